package candle.fw.model;

import candle.cnps.PortalServer;
import candle.cnps.RequestFailure;
import candle.fw.corba.Decoder;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import org.omg.CORBA.Any;

/**
 * Sends requests to the portal server and decodes its replies with Decoder.
 */
public final class RequestMgr
{
	static Unit unit = new Unit("RequestMgr", "candle.fw.model", "1.0");

	private RequestMgr()
	{
	}

	/**
	 * Asks the portal server.
	 * @param objectId the kind of object asked about (POLICY, SITUATION, ...)
	 * @param kind 0 gets a property, 1 performs an operation
	 * @param propId the property or operation id
	 * @param parms the request's parameters, or null
	 * @return the decoded reply (null for none)
	 * @exception RequestException if the server refused the request
	 * @exception Exception if the server can't be reached or its reply decoded
	 */
	public static Object makeRequest(String objectId, int kind, String propId, PBased parms)
			throws Exception
	{
		// The refusal path calls exit before throwing; the normal path ends with exitFunction.
		Function f = unit.entry(entryOf.Public, "makeRequest(String,int,String,PBased)");
		Any reply = null;
		try
		{
			// Failures other than RequestFailure pass through unchanged.
			reply = PortalServer.getServer().request(objectId, kind, propId, parms);
		}
		catch (RequestFailure e)
		{
			if (f.isTracing(classOf.Error))
				f.print("Request " + objectId + "," + kind + "," + propId + " refused: " + e.getMessage());
			// The details are decoded like a reply and must decode to a PBased.
			PBased details = (e.details == null) ? null : (PBased)Decoder.anyToObject(e.details);
			f.exit();
			throw new RequestException(e.getMessage(), details);
		}
		Object out = Decoder.anyToObject(reply);
		// Decoder gives Void.TYPE for a reply without a value; callers get null instead.
		return f.exitFunction(out == Void.TYPE ? null : out);
	}
}
