/*
 * Adapts the Unit interface to the candle.kjr.trace library by wrapping a candle.kjr.trace.Unit
 * built from the three constructor strings. entry produces a CandleFunction bound to this adapter.
 * Code holding the adapter can reach the wrapped library unit through getCandleUnit.
 */
package com.ibm.tivoli.monitoring.deployment.config.trace;

class CandleUnit implements Unit {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems5724-C04Copyright Acme Systems 2005 All Rights ReservedUS Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract withAcme Systems.";
    private candle.kjr.trace.Unit m_candleUnit = null;

    public CandleUnit(String first, String second, String third) {
        m_candleUnit = new candle.kjr.trace.Unit(first, second, third);
    }

    public Function entry(int level, String functionName) {
        // A new function object is created on every call, carrying the level, the name and this
        // adapter.
        return new CandleFunction(level, functionName, this);
    }

    public candle.kjr.trace.Unit getCandleUnit() {
        return m_candleUnit;
    }
}
