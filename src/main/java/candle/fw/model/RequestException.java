package candle.fw.model;

/**
 * A request the server refused; the reply's properties tell why (for example
 * -1072, the objects that still refer to the one to delete).
 */
public class RequestException extends Exception
{
	private PBased _reply;

	public RequestException(String message, PBased reply)
	{
		super(message);
		_reply = reply;
	}

	/** @return the named property of the server's reply, or null */
	public Object getProperty(String name)
	{
		// The reply is null when the refusal carried no details; then every property reads as
		// null.
		return (_reply == null) ? null : _reply.getProperty(name);
	}
}
