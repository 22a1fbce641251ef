// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;

/**
 * Sorts containers with a "less than" predicate.
 */
public final class Sorting
{
    private Sorting()
    {
    }

    public static void sort(Array array, BinaryPredicate less)
    {
        Object[] items = new Object[array.size()];
        array.copyTo(items);
        java.util.Arrays.sort(items, (a, b) -> less.execute(a, b) ? -1 : less.execute(b, a) ? 1 : 0);
        for (int i = 0; i < items.length; i++)
            array.put(i, items[i]);
    }
}
