/*
 * Describes an activity that supplies attribute data: it is identified by activity name, and it
 * carries that activity's attribute groups and whether the data is situation or XML data.
 */
package candle.fw.pres.dialogs.workflow;

import com.objectspace.jgl.Array;

/**
 * <code>DataProvider</code> models attribute data pool for Activity on WorkflowEditor canvas.
 */

class DataProvider {
	private static final String copyright = "\nLicensed Materials - Property of Example Vendor\n5724-C04\nCopyright Example Vendor 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";

	/*
	 * Kinds of data a provider supplies.
	 */
	public static final int SITUATION_DATA = 1;
	public static final int XML_DATA = 2;

	private String 	_activityName;
	private Array 	_groups;
	private int 	_dataType;

	/**
	 * The groups come from the activity's getProvidedAttrGroups with a null argument. Web services
	 * activities are the only ones marked XML_DATA.
	 */
	public DataProvider(ActivityNodeBase activity) {

		_activityName = activity.getID();

		// update attribute groups from the Activities.
		_groups = activity.getProvidedAttrGroups(null);

		// set the correct dataProviderType
		_dataType = (activity instanceof WebServicesActivityNode) ? XML_DATA : SITUATION_DATA;

	}

	/**
	 * A provider built from a name alone has no groups and is always SITUATION_DATA.
	 */
	public DataProvider(String activityName) {

		_activityName 	= activityName;
		_groups 		= null;
		_dataType 		= SITUATION_DATA;

	}

	public String activityName() {
		return _activityName;
	}

	public Array groups() {
		return _groups;
	}

	public int dataType() {
		return _dataType;
	}

	public String toString() {
		return _activityName;
	}

	/**
	 * Equality uses only the activity name. A provider equals another provider or a plain String
	 * with the same name, whatever its groups or type; any other object falls back to Object
	 * identity.
	 */
	public boolean equals(Object o) {
		if (o == this) return true;

		if (o instanceof DataProvider) {
			return ((DataProvider) o)._activityName.equals(_activityName);
		} else if (o instanceof String) { return ((String) o).equals(_activityName);

		} else return super.equals(o);
	}
}
