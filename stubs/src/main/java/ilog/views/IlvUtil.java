// Stand-in for ILOG JViews (served by no registry): the members CMWApplet calls.
package ilog.views;

import java.util.Vector;

/**
 * JViews utilities: license keys and the version (5.5.0.0 stands in for JViews 5.5).
 */
public class IlvUtil
{
    private static Vector _keys = new Vector();

    /** Records a license key; the stand-in checks nothing. */
    public static void registerKey(String key)
    {
        _keys.add(key);
    }

    public static int GetVersion()
    {
        // Fixed here; JViews reports its loaded version.
        return 5;
    }

    public static int GetMinorVersion()
    {
        return 5;
    }

    public static int GetSubMinorVersion()
    {
        return 0;
    }

    public static int GetPatchLevel()
    {
        return 0;
    }
}
