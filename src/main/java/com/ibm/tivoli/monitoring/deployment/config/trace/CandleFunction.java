/*
 * Adapts the trace Function interface to candle.kjr.trace. The constructor opens an entry on the
 * CandleUnit's underlying unit, with an entry type derived from the level. Every exit and print
 * call then goes to that one candle function object.
 */
package com.ibm.tivoli.monitoring.deployment.config.trace;

import candle.kjr.trace.entryOf;

/**
 * A Function that traces through a candle.kjr.trace.Function.
 */
class CandleFunction implements Function {
    private candle.kjr.trace.Function m_candleFunction = null;

    CandleFunction(int level, String functionName, CandleUnit unit) {
        // Because the entry opens during construction, each CandleFunction stands for one traced
        // call, which one of the exit methods ends.
        m_candleFunction = unit.getCandleUnit().entry(entryOf(level), functionName);
    }

    /** The entry type of a level (Public, Restricted, Private; others are not traced). */
    private static entryOf entryOf(int level) {
        // Public, Restricted and Private are the interface's level constants. Any other int, for
        // example an unknown level, maps to entryOf.NoTrace instead of failing.
        switch (level) {
            case Public:
                return entryOf.Public;
            case Restricted:
                return entryOf.Restricted;
            case Private:
                return entryOf.Private;
            default:
                return entryOf.NoTrace;
        }
    }

    public void exit() {
        m_candleFunction.exit();
    }

    /**
     * The no-argument exit goes to exit. Each valued overload passes its argument to exitFunction
     * with the same static type, so Java's overload resolution picks the matching candle overload.
     */
    public void exit(Object obj) {
        m_candleFunction.exitFunction(obj);
    }

    public void exit(int value) {
        m_candleFunction.exitFunction(value);
    }

    public void exit(short value) {
        m_candleFunction.exitFunction(value);
    }

    public void exit(byte value) {
        m_candleFunction.exitFunction(value);
    }

    public void exit(long value) {
        m_candleFunction.exitFunction(value);
    }

    public void exit(float value) {
        m_candleFunction.exitFunction(value);
    }

    public void exit(double value) {
        m_candleFunction.exitFunction(value);
    }

    public void exit(boolean flag) {
        m_candleFunction.exitFunction(flag);
    }

    public void exit(char value) {
        m_candleFunction.exitFunction(value);
    }

    public void exit(Object obj, boolean flag) {
        m_candleFunction.exitFunction(obj, flag);
    }

    public void print(Exception exception, boolean flag) {
        m_candleFunction.print(exception, flag);
    }

    public void print(String s) {
        m_candleFunction.print(s);
    }
}
