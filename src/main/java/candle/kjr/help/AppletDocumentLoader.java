/*
 * Shows help topics in the browser that runs the applet: the three-argument loadTopic joins the
 * anchor to the URL and passes it to the two-argument one, which asks the applet's context to open
 * it. Each call is traced between an entry and an exit of the class's trace unit, and failures are
 * traced instead of thrown.
 */
package candle.kjr.help;

import candle.kjr.JR_AppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads HTML topics into the Web browser that runs the applet, through the
 * applet's <code>AppletContext</code> (applet from <code>JR_AppContext</code>).
 */
public class AppletDocumentLoader implements HelpLoader
{
    static Unit unit = null;

    /**
     * The "_blank" target makes the browser open each topic in a new window, so the applet's own
     * page stays loaded.
     */
    private final static String helpTarget = "_blank";

    static
    {
        unit = new Unit("AppletDocumentLoader", "candle.kjr.help", "1.1");
    }

    /* (non-Javadoc)
     * @see candle.kjr.help.HelpLoader#loadTopic(java.lang.String, java.lang.String)
     */
    public void loadTopic(String url, String summary)
    {
        Function f = unit.entry(entryOf.Public, "loadTopic(String,String)");

        // With no applet there is no browser context to ask, so the topic is only traced.
        Applet applet = JR_AppContext.getApplet();
        try {
            if (applet != null)
                applet.getAppletContext().showDocument(new URL(url), helpTarget);
            else
                f.print("No applet to show " + url);
        }
        catch (MalformedURLException e) {
            // A malformed URL is traced, not rethrown, so callers never see the failure.
            f.print("Bad help URL " + e);
        }

        f.exit();
    }

    /* (non-Javadoc)
     * @see candle.kjr.help.HelpLoader#loadTopic(java.lang.String, java.lang.String, java.lang.String)
     */
    public void loadTopic(String url, String anchor, String summary)
    {
        Function f = unit.entry(entryOf.Public, "loadTopic(String,String,String)");

        // For example, url "help/a.htm" with anchor "sec2" becomes "help/a.htm#sec2"; a null
        // anchor leaves the URL unchanged.
        loadTopic(anchor != null ? url + "#" + anchor : url, summary);

        f.exit();
    }
}
