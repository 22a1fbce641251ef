/*
 * Typesafe constants for the type of a trace entry, each wrapping an int bit code; value() returns
 * the code and toString() its name, and the private constructor limits instances to those declared
 * here.
 */
package candle.kjr.trace;

/**
 * enumeration for the type of entry
 */
public final class entryOf
{
    public final static int _NoTrace = 0;
    /**
     * Each shift doubles the base: Restricted is 0x400, Private 0x800, Minor 0x1000, so
     * _EveryEntry is 0x1E00. These sit above classOf._EveryTrace's 0xFF, though _Minor equals
     * classOf._ResponseTime.
     */
    public final static int _Public = 0x200;
    public final static int _Restricted = _Public << 1;
    public final static int _Private = _Public << 2;
    public final static int _Minor = _Public << 3;
    public final static int _EveryEntry = _Public | _Restricted | _Private | _Minor;

    public final static entryOf EveryEntry = new entryOf(_EveryEntry);
    public final static entryOf Minor = new entryOf(_Minor);
    public final static entryOf Private = new entryOf(_Private);
    public final static entryOf Restricted = new entryOf(_Restricted);
    public final static entryOf Public = new entryOf(_Public);
    public final static entryOf NoTrace = new entryOf(_NoTrace);

    private int numericValue;

    private entryOf(int value)
    {
        numericValue = value;
    }

    public int value()
    {
        return numericValue;
    }

    /**
     * returns the name of this entry type
     */
    public String toString()
    {
        String prefix = "entryOf.";
        switch (numericValue)
        {
            case _EveryEntry:
                return prefix + "EveryEntry";
            case _Minor:
                return prefix + "Minor";
            case _Private:
                return prefix + "Private";
            case _Restricted:
                return prefix + "Restricted";
            case _Public:
                return prefix + "Public";
            case _NoTrace:
                return prefix + "NoTrace";
            default:
                return "Undefined: " + numericValue;
        }
    }
}
