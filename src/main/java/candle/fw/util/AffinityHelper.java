package candle.fw.util;

import candle.fw.model.PBased;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestMgr;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.util.Enumeration;

/**
 * Gets affinities from the portal server: the masks named by tags and the
 * installed applications.
 */
public final class AffinityHelper
{
	/**
	 * Only static methods, so no instances.
	 */
	private AffinityHelper()
	{
	}

	/**
	 * @param tag an affinity tag such as AFF_CMS
	 * @return the affinity mask the tag names, or null if there is none
	 */
	public static Affinity getAffinityMask(String tag)
	{
		// The request carries one property: the tag under "-1020".
		PropertySet parms = new PropertySet(1);
		parms.putProperty("-1020", tag);
		try
		{
			Array tags = (Array)RequestMgr.makeRequest("AFFINITY", 0, "", parms);
			// Only the first returned entry is used, and an empty answer gives null.
			return tags.isEmpty() ? null : new Affinity((String)((PBased)tags.at(0)).getProperty("-1032"));
		}
		catch (Exception e)
		{
			// Any failure, including a bad cast or a bad affinity string, gives the same null as
			// "no mask".
			return null;
		}
	}

	/**
	 * @return a Pair (name, affinity string) for each installed application
	 * @exception Exception if the server does not answer
	 */
	public static Array getInstalledApplicationMap() throws Exception
	{
		Array map = new Array();
		// Unlike getAffinityMask, failures of the request reach the caller.
		Array apps = (Array)RequestMgr.makeRequest("APPLICATION", 0, "", null);
		for (Enumeration e = apps.elements(); e.hasMoreElements(); )
		{
			PBased app = (PBased)e.nextElement();
			// There is one Pair per application, in the server's order, and duplicates are kept.
			map.add(new Pair(app.getProperty("-1020"), app.getProperty("-1032")));
		}
		return map;
	}
}
