// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

import java.util.LinkedList;

/**
 * A first-in, first-out queue.
 */
public class Queue implements java.io.Serializable
{
    private LinkedList _items = new LinkedList();

    public void push(Object object)
    {
        _items.addLast(object);
    }

    public Object add(Object object)
    {
        push(object);
        return null;
    }

    /** Removes and returns the oldest element, or null when empty. */
    public Object pop()
    {
        return _items.isEmpty() ? null : _items.removeFirst();
    }

    public boolean isEmpty()
    {
        return _items.isEmpty();
    }

    public int size()
    {
        return _items.size();
    }
}
