// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

/**
 * A position in an Array.
 */
public class ArrayIterator extends SequenceIterator
{
    public ArrayIterator(Array array, int index)
    {
        super(array, index);
    }
}
