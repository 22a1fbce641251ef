package candle.kjr.help;

import candle.kjr.trace.Client;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.io.IOException;

/**
 * This is <it>the</it> default loader for loading HTML topics into a Web browser.
 * The browser is started with the Runtime exec method.
 */
public class DefaultBrowserLoader implements HelpLoader
{
    static Unit unit = null;

    private final static String copyright = "\nLicensed Materials - Property of Example\n5724-C04\nCopyright Example Corp. 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

    /**
     * "start" takes its first quoted argument as the window title, so the empty "" keeps the
     * quoted URL from being used as the title.
     */
    private final static String winCommand = "cmd /c start \"\" ";
    private final static String linuxCommand;

    static
    {
        unit = new Unit("DefaultBrowserLoader", "candle.kjr.help", "1.4");
        // The browser command is read once, at class load. When it is null, topics on non-Windows
        // systems are ignored without any trace.
        linuxCommand = Client.getDefaultBrowser();
    }

    /* (non-Javadoc)
     * @see candle.kjr.help.HelpLoader#loadTopic(java.lang.String, java.lang.String)
     */
    public void loadTopic(String url, String summary)
    {
        Function f = null;
        f = unit.entry(entryOf.Public, "loadTopic(String,String)");

        // Any os.name that contains "Windows" takes the cmd path.
        String os = System.getProperty("os.name");
        Runtime r = Runtime.getRuntime();

        try {
            if (os.indexOf("Windows") >= 0)
            {
                // The URL is quoted here, so cmd receives it as one argument.
                r.exec(winCommand + "\"" + url +"\"");
            }
            else
            {
                if (linuxCommand != null)
                    r.exec(linuxCommand + " " + url);
            }
        }
        catch (IOException e) {
            // Only starting the process can fail here. The browser process is neither waited for
            // nor checked.
            f.print("Runtime command failed " + e);
        }

        f.exit();
    }
    /* (non-Javadoc)
     * @see candle.kjr.help.HelpLoader#loadTopic(java.lang.String, java.lang.String, java.lang.String)
     */
    public void loadTopic(String url, String anchor, String summary)
    {
        Function f =  null;
        f = unit.entry(entryOf.Public, "loadTopic(String,String,String)");

        //
        // Don't know how to load a page and position it to an anchor.  Just
        // load the page.
        //
        loadTopic(url, anchor);

        f.exit();
    }
}
