/*
 * Typesafe constants for the trace class of a monitor entry: each public instance wraps one int
 * code from the underscore constants. The private constructor keeps the set fixed, and value() and
 * toString() expose the code and its name.
 */
package candle.kjr.trace;

/**
 * Enumeration for the class of monitor entry
 */
public final class classOf
{
    /**
     * _EveryTrace (0xFF) spans the low eight bits, so it holds Detail, Error, Flow, Metrics,
     * Output, State and Time; _All (0xFFF) adds _Any (0x100) but not _ResponseTime (0x1000).
     */
    public final static int _EveryTrace = 0xFF;
    public final static int _None = 0;
    public final static int _All = 0xFFF;
    public final static int _Time = 0x80;
    public final static int _State = 0x40;
    public final static int _Output = 0x20;
    /**
     * _Input is 0x05, the bits of _Detail and _Flow together, not a bit of its own.
     */
    public final static int _Input = 0x05;

    public final static int _Detail = 0x01;
    public final static int _Error = 0x02;
    public final static int _Flow = 0x04;
    public final static int _Metrics = 0x10;
    public final static int _Any = 0x100;
    public final static int _ResponseTime = 0x1000;

    public final static classOf EveryTrace = new classOf(_EveryTrace);
    public final static classOf Error = new classOf(_Error);
    public final static classOf Flow = new classOf(_Flow);
    public final static classOf Time = new classOf(_Time);
    public final static classOf State = new classOf(_State);
    public final static classOf Input = new classOf(_Input);
    public final static classOf Output = new classOf(_Output);
    public final static classOf Metrics = new classOf(_Metrics);
    public final static classOf Detail = new classOf(_Detail);
    public final static classOf Any = new classOf(_Any);
    public final static classOf None = new classOf(_None);
    public final static classOf All = new classOf(_All);
    public final static classOf ResponseTime = new classOf(_ResponseTime);

    private int numericValue;

    private classOf(int value)
    {
        numericValue = value;
    }

    public int value()
    {
        return numericValue;
    }

    /**
     * returns the name of this class value
     */
    public String toString()
    {
        String prefix = "classOf.";
        switch (numericValue)
        {
            case _EveryTrace:
                return prefix + "EveryTrace";
            case _Error:
                return prefix + "Error";
            case _Flow:
                return prefix + "Flow";
            case _Time:
                return prefix + "Time";
            case _State:
                return prefix + "State";
            case _Input:
                return prefix + "Input";
            case _Output:
                return prefix + "Output";
            case _Metrics:
                return prefix + "Metrics";
            case _Detail:
                return prefix + "Detail";
            case _Any:
                return prefix + "Any";
            case _None:
                return prefix + "None";
            case _All:
                return prefix + "All";
            case _ResponseTime:
                return prefix + "ResponseTime";
            default:
                // Only exact codes match, so a combined mask such as 0x06 (Error with Flow) yields
                // Undefined: 6.
                return "Undefined: " + numericValue;
        }
    }
}
