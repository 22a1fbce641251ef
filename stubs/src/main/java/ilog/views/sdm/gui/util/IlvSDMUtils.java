// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui.util;

import ilog.views.sdm.IlvSDMEngine;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Finds the files of an application.
 */
public class IlvSDMUtils
{
    /**
     * The URL of a path: a resource of the class, else relative to the base URL, else a file that
     * exists; null when none is found.
     */
    public static URL findURL(URL base, Class c, String path) throws MalformedURLException
    {
        URL url = c.getResource(path);
        if (url == null && base != null)
            url = new URL(base, path);
        if (url == null && new File(path).exists())
            url = new File(path).toURI().toURL();
        return url;
    }

    /** Style sheets are not interpreted by this stand-in: the engine keeps drawing as it does. */
    public static void openCSS(String css, IlvSDMEngine engine, Class c, URL base)
    {
    }
}
