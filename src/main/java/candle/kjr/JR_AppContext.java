package candle.kjr;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.SingletonManager;

/**
 * Single <code>java.applet.Applet</code> instance for an Autonomous fat client if
 * that client was launched from a browser.
 */
public class JR_AppContext
{
    static Unit unit = null;

    /**
     * Holds the last non-null applet given to setApplet; it stays null when the client was not
     * started as an applet.
     */
    private static java.applet.Applet appInstance = null;

    static
    {
        unit = new Unit("JR_AppContext", "candle.kjr", "1.1");
    }

    /**
     * Returns this Applet instance for which this application was launched. Will return <code>null</code> if this was not launched as an Applet.
     *
     * @return
     *      The Applet object for which this Autonomous fat client was started.
     */
    public static java.applet.Applet getApplet()
    {
        Function f = unit.entry(entryOf.Public, "getApplet()");
        // exitFunction returns Object, so the stored applet is cast back to Applet on the way out.
        return (java.applet.Applet) f.exitFunction(appInstance);
    }

    /**
     * Sets this Applet instance for which this application was launched. Will
     * only be set if this was launched as an Applet.
     *
     * @param applet
     *      The Applet object.
     */
    public static void setApplet(java.applet.Applet applet)
    {
        Function f = null;
        f = unit.entry(entryOf.Public, "setApplet()");
        // A null argument leaves any earlier applet in place and registers nothing; every non-null
        // call adds the given applet to SingletonManager again.
        if (applet != null)
        {
            appInstance = applet;

            //
            // Add the Applet instance as a singleton to the SingletonManager.
            //
            SingletonManager.add(appInstance);
        }
        // Reached on both paths, so every traced entry is paired with an exit.
        f.exit();
    }
}
