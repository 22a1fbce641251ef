/*
 * Tracing handle for one function call, obtained from Unit.entry. The exit overloads mark the end
 * of the call, either with no result or with a result of an object or any primitive type. The
 * print methods emit an exception or a message while the call is in progress. Callers pick the
 * exit overload that matches the traced method's return type.
 */
package com.ibm.tivoli.monitoring.deployment.config.trace;

public interface Function {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems5724-C04Copyright Acme Systems 2005 All Rights ReservedUS Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract withAcme Systems.";
    public static final int Public = 512;
    public static final int Restricted = 1024;
    public static final int Private = 2048;

    public abstract void exit();

    public abstract void exit(Object obj);

    public abstract void exit(int value);

    public abstract void exit(short value);

    public abstract void exit(byte value);

    public abstract void exit(long value);

    public abstract void exit(float value);

    public abstract void exit(double value);

    public abstract void exit(boolean flag);

    public abstract void exit(char value);

    public abstract void exit(Object obj, boolean flag);

    public abstract void print(Exception exception, boolean flag);

    public abstract void print(String s);
}
