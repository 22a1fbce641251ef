package candle.fw;

/**
 * National language settings of the framework.
 */
public final class FW_i18n
{
	/** The code page of the text the portal server sends as bytes. */
	private static final String DECODE_CP = "UTF-8";

	private FW_i18n()
	{
	}

	/**
	 * @return the name of the code page to decode the server's string bytes with
	 */
	public static String getDecodeCPId()
	{
		// Every caller decoding the server's bytes shares this one name.
		return DECODE_CP;
	}
}
