// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

import java.util.Enumeration;

/**
 * A position in an SList.
 */
public class SListIterator implements Enumeration
{
    private SList _list;
    private int _index;

    public SListIterator(SList list)
    {
        _list = list;
    }

    public boolean atEnd()
    {
        return _index >= _list.size();
    }

    public void advance()
    {
        _index++;
    }

    public Object get()
    {
        return _list.at(_index);
    }

    public boolean hasMoreElements()
    {
        return !atEnd();
    }

    public Object nextElement()
    {
        return _list.at(_index++);
    }
}
