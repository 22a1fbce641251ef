// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;

/**
 * A singly linked list.
 */
public class SList implements Sequence
{
    LinkedList _items = new LinkedList();

    public Object clone()
    {
        SList copy = new SList();
        copy._items.addAll(_items);
        return copy;
    }

    public void pushBack(Object object)
    {
        _items.addLast(object);
    }

    public void pushFront(Object object)
    {
        _items.addFirst(object);
    }

    public Object popFront()
    {
        // An empty list gives null here and in popBack, unlike JGL, whose SList throws an
        // InvalidOperationException when there is nothing to pop.
        return _items.isEmpty() ? null : _items.removeFirst();
    }

    public Object popBack()
    {
        return _items.isEmpty() ? null : _items.removeLast();
    }

    public Object add(Object object)
    {
        pushBack(object);
        return null;
    }

    public Object at(int index)
    {
        return _items.get(index);
    }

    public void put(int index, Object object)
    {
        _items.set(index, object);
    }

    public int size()
    {
        return _items.size();
    }

    public boolean isEmpty()
    {
        return _items.isEmpty();
    }

    public Enumeration elements()
    {
        return Collections.enumeration(new LinkedList(_items));
    }

    public SListIterator begin()
    {
        return new SListIterator(this);
    }

    public boolean equals(Object object)
    {
        return object instanceof SList && _items.equals(((SList) object)._items);
    }

    public int hashCode()
    {
        return _items.hashCode();
    }
}
