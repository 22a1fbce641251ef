// Replacement for ObjectSpace JGL (served by no registry): written from the project's callers.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two objects held together.
 */
public class Pair implements Serializable
{
    public Object first;
    public Object second;

    public Pair()
    {
    }

    public Pair(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }

    public Pair(Pair pair)
    {
        this(pair.first, pair.second);
    }

    public boolean equals(Object object)
    {
        return object instanceof Pair && Objects.equals(first, ((Pair) object).first)
            && Objects.equals(second, ((Pair) object).second);
    }

    public int hashCode()
    {
        return Objects.hash(first, second);
    }

    public String toString()
    {
        return "Pair( " + first + ", " + second + " )";
    }
}
