// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A container whose elements are kept in order and reached by index.
 */
public interface Sequence extends Cloneable, Serializable
{
    Enumeration elements();
    int size();
    boolean isEmpty();
    Object at(int index);
    void put(int index, Object object);
    Object add(Object object);
}
