/*
 * Factory for tracing handles: entry takes a level and a function name and returns a Function.
 * CandleUnit is the implementation shown.
 */
package com.ibm.tivoli.monitoring.deployment.config.trace;

public interface Unit {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems5724-C04Copyright Acme Systems 2005 All Rights ReservedUS Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract withAcme Systems.";

    /**
     * Each call starts tracing for one function and returns the handle whose exit or print methods
     * must later be called for it.
     */
    public abstract Function entry(int level, String functionName);
}
