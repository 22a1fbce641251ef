package candle.fw.model;

import candle.fw.util.SituationFormula;

import com.objectspace.jgl.Array;

/**
 * Gets situations from the portal server.
 */
public final class SituationHelper
{
	private SituationHelper()
	{
	}

	/**
	 * @param connection unused (the one portal server)
	 * @param unused unused
	 * @return the situations: -1020 name, -1022 display name, -17007a formula
	 */
	public static Array GetSituationNames(Object connection, boolean unused) throws Exception
	{
		// A null parameter set asks for every situation; GetSituationGroupNames sends the same
		// request narrowed by -1020.
		return (Array)RequestMgr.makeRequest("SITUATION", 0, "", null);
	}

	/**
	 * @param situation a situation name
	 * @param alias true for the groups' names instead of their tables
	 * @return the attribute groups the situation's formula uses
	 * @exception Exception if there is no such situation or its formula does not compile
	 */
	public static Array GetSituationGroupNames(String situation, boolean alias) throws Exception
	{
		PropertySet parms = new PropertySet(1);
		parms.putProperty("-1020", situation);
		Array sits = (Array)RequestMgr.makeRequest("SITUATION", 0, "", parms);
		// Filtering by name can return nothing, so an empty result is reported here rather than
		// failing on at(0).
		if (sits.isEmpty())
			throw new Exception("No situation " + situation);
		// A situation without a formula gets the empty string, which must then compile.
		String formula = (String)((PBased)sits.at(0)).getProperty("-17007a", "");
		SituationFormula sf = new SituationFormula(situation, formula);
		if (!sf.compileFormula())
			throw new Exception("Formula of situation " + situation + " does not compile: " + formula);
		// Each group appears once, by name (-16000) or by table (-16002).
		return Attribute.distinctValues(sf.getAttributes(), alias ? "-16000" : "-16002");
	}
}
