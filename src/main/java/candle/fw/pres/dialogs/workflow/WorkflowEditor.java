package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;
import candle.fw.model.RequestMgr;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

/**
 * The workflow editor's gateway to the portal server.
 */
final class WorkflowEditor
{
	static Unit unit = new Unit("WorkflowEditor", "candle.fw.pres.dialogs.workflow", "1.0");

	/**
	 * No instances; only the static request method is used.
	 */
	private WorkflowEditor()
	{
	}

	/**
	 * Asks the portal server; the reply is decoded with Decoder.
	 * @param objectId POLICY, SITUATION or MANAGEDSYSTEMS
	 * @param kind 0 gets a property, 1 performs an operation
	 * @param propId the property or operation id (16900 the policy list, 16911 delete, ...)
	 * @param parms the request's parameters (16941 the policy name, ...), or null
	 * @return the decoded reply; null for an operation
	 * @exception candle.fw.model.RequestException if the server refused the request
	 *   (a refused delete: -1072, the policies that name the policy)
	 */
	static Object makeRequest(String objectId, int kind, String propId, PropertySet parms)
			throws Exception
	{
		Function f = unit.entry(entryOf.Public, "makeRequest(String,int,String,PropertySet)");
		// Every request is traced on entry, and its reply on exit.
		return f.exitFunction(RequestMgr.makeRequest(objectId, kind, propId, parms));
	}
}
