// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

import java.util.Enumeration;

/**
 * A position in an Array.
 */
public class ArrayIterator implements Enumeration
{
    private Array _array;
    private int _index;

    public ArrayIterator(Array array, int index)
    {
        _array = array;
        _index = index;
    }

    public boolean atEnd()
    {
        return _index >= _array.size();
    }

    public void advance()
    {
        _index++;
    }

    public Object get()
    {
        return _array.at(_index);
    }

    public boolean hasMoreElements()
    {
        return !atEnd();
    }

    public Object nextElement()
    {
        return _array.at(_index++);
    }
}
