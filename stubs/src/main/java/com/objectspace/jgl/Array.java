// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A growable sequence of objects. <code>new Array(n)</code> holds n null slots that
 * <code>put</code> fills.
 */
public class Array implements Sequence
{
    private ArrayList _items;

    public Array()
    {
        _items = new ArrayList();
    }

    public Array(int size)
    {
        this(size, null);
    }

    public Array(int size, Object fill)
    {
        _items = new ArrayList(Collections.nCopies(size, fill));
    }

    public Array(Object[] objects)
    {
        this();
        for (int i = 0; i < objects.length; i++)
            _items.add(objects[i]);
    }

    public Array(Array array)
    {
        _items = new ArrayList(array._items);
    }

    public Object clone()
    {
        return new Array(this);
    }

    public Object add(Object object)
    {
        _items.add(object);
        return null;
    }

    public void pushBack(Object object)
    {
        _items.add(object);
    }

    public void pushFront(Object object)
    {
        _items.add(0, object);
    }

    public Object popFront()
    {
        // An empty array gives null here, unlike JGL, whose Array throws an
        // InvalidOperationException when there is nothing to pop; popBack below does the same.
        return _items.isEmpty() ? null : _items.remove(0);
    }

    public Object popBack()
    {
        return _items.isEmpty() ? null : _items.remove(_items.size() - 1);
    }

    public Object front()
    {
        return _items.get(0);
    }

    public Object back()
    {
        return _items.get(_items.size() - 1);
    }

    public Object at(int index)
    {
        return _items.get(index);
    }

    public void put(int index, Object object)
    {
        _items.set(index, object);
    }

    public void insert(int index, Object object)
    {
        _items.add(index, object);
    }

    public Object remove(int index)
    {
        return _items.remove(index);
    }

    /** Removes every element equal to the object; returns how many were removed. */
    public int remove(Object object)
    {
        int count = 0;
        while (_items.remove(object))
            count++;
        return count;
    }

    public int indexOf(Object object)
    {
        return _items.indexOf(object);
    }

    public boolean contains(Object object)
    {
        return _items.contains(object);
    }

    public void clear()
    {
        _items.clear();
    }

    public boolean isEmpty()
    {
        return _items.isEmpty();
    }

    public int size()
    {
        return _items.size();
    }

    public Enumeration elements()
    {
        // The enumeration walks a copy made at this call, so later changes to the array never show
        // in it, unlike JGL, whose elements() walks the array itself.
        return Collections.enumeration(new ArrayList(_items));
    }

    public ArrayIterator begin()
    {
        return new ArrayIterator(this, 0);
    }

    public void copyTo(Object[] objects)
    {
        for (int i = 0; i < objects.length && i < _items.size(); i++)
            objects[i] = _items.get(i);
    }

    public boolean equals(Object object)
    {
        return object instanceof Array && _items.equals(((Array) object)._items);
    }

    public int hashCode()
    {
        return _items.hashCode();
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer("Array(");
        for (int i = 0; i < _items.size(); i++)
            b.append(i == 0 ? " " : ", ").append(_items.get(i));
        return b.append(" )").toString();
    }
}
