package candle.kjr.trace;

/**
 * Reports that the application has ended without terminating trace,
 * then terminates the trace client.
 */
public class ShutdownWatcher extends Thread {
private static final String IBMCopyright =
"""

Licensed Materials - Property of Acme
5724-C04
Copyright Acme Ltd. 2005 All Rights Reserved
US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with
Acme Ltd.
""";

/**
 * The unit used for this thread's own trace output.
 */
static Unit unit = new Unit("ShutdownWatcher","candle.kjr.trace","%I%");

public void run() {
	// Logged through the normal trace path before Client.terminate() ends tracing, so the message
	// is written first.
	unit.entry(entryOf.Public, "run").print("ERROR! The application has terminated unexpectedly (without terminating trace).");
	Client.terminate();
}
}
