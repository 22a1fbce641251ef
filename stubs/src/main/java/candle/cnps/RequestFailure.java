// Stand-in for the portal server (TEPS), which can't be had: the exception its requests fail with.
package candle.cnps;

import org.omg.CORBA.Any;
import org.omg.CORBA.UserException;

/**
 * A request the portal server stand-in refused.
 */
public final class RequestFailure extends UserException
{
	/** Details of the refusal as a property sequence, or null. */
	public Any details;

	public RequestFailure(String reason, Any details)
	{
		super(reason);
		this.details = details;
	}
}
