package candle.fw.model;

/**
 * Gets managed systems and managed system lists from the portal server.
 */
public final class ManagedSystemListHelper
{
	private ManagedSystemListHelper()
	{
	}

	/**
	 * @param listId -16601 for the managed systems (-1043), -16600 also for
	 *   the managed system lists (NODELIST)
	 * @param affinity only managed systems of this affinity (-1032), or null for all
	 * @return the reply, or null if the server does not answer
	 */
	public static PBased GetManagedSystemLists(String listId, String affinity)
	{
		// Without an affinity no parameter set is sent at all, not an empty one.
		PropertySet parms = null;
		if (affinity != null)
		{
			parms = new PropertySet(1);
			parms.putProperty("-1032", affinity);
		}
		try
		{
			return (PBased)RequestMgr.makeRequest("MANAGEDSYSTEMS", 0, listId, parms);
		}
		catch (Exception e)
		{
			// Refusals, decode failures and replies that are not PBased also give null.
			return null;
		}
	}
}
