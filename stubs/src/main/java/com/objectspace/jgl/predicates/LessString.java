// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;

/**
 * True when the first object's string comes before the second's.
 */
public class LessString implements BinaryPredicate
{
    public boolean execute(Object first, Object second)
    {
        return first.toString().compareTo(second.toString()) < 0;
    }
}
