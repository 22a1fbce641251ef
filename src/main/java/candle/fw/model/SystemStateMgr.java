package candle.fw.model;

/**
 * The state of the client's connection to the portal server.
 */
public final class SystemStateMgr
{
	private SystemStateMgr()
	{
	}

	/**
	 * @return true if the portal server answers (its version request)
	 */
	public static boolean isServerConnected()
	{
		// A null answer and any exception both count as not connected.
		try
		{
			return RequestMgr.makeRequest("POLICY", 0, "16907", null) != null;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
