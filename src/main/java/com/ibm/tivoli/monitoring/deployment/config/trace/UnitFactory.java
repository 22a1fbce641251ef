package com.ibm.tivoli.monitoring.deployment.config.trace;

/**
 * Gives the trace units of the configuration classes.
 */
public class UnitFactory {

    /**
     * The unit of a file in a component, traced through candle.kjr.trace.
     */
    public static Unit getUnit(String file, String component, String revision) {
        // Every call builds a new CandleUnit, with no caching, so callers keep the unit in a
        // static field, as AgentConfigPanel does.
        return new CandleUnit(file, component, revision);
    }
}
