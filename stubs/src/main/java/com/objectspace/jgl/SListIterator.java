// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

/**
 * A position in an SList.
 */
public class SListIterator extends SequenceIterator
{
    public SListIterator(SList list)
    {
        super(list, 0);
    }
}
