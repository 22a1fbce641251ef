// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

import java.util.Enumeration;

/**
 * A position in a Sequence: what ArrayIterator and SListIterator share.
 */
abstract class SequenceIterator implements Enumeration
{
    private Sequence _sequence;
    private int _index;

    SequenceIterator(Sequence sequence, int index)
    {
        _sequence = sequence;
        _index = index;
    }

    public boolean atEnd()
    {
        return _index >= _sequence.size();
    }

    public void advance()
    {
        _index++;
    }

    public Object get()
    {
        return _sequence.at(_index);
    }

    public boolean hasMoreElements()
    {
        return !atEnd();
    }

    public Object nextElement()
    {
        return _sequence.at(_index++);
    }
}
