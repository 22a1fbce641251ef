// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;

/**
 * True when the two objects are equal.
 */
public class EqualTo implements BinaryPredicate
{
    public boolean execute(Object first, Object second)
    {
        return first == null ? second == null : first.equals(second);
    }
}
