// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

/**
 * A test on two objects.
 */
public interface BinaryPredicate extends java.io.Serializable
{
    boolean execute(Object first, Object second);
}
