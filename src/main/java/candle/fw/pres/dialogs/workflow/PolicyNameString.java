/*
 * Holds a policy's name as a table cell value; toString shows it, and ObjToProp writes it under
 * the column's key.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

/**
 * The name of a policy in the policy details table.
 */
class PolicyNameString implements ObjectToPropertyInterface
{
	private String _name;

	public PolicyNameString(String name)
	{
		_name = name;
	}

	void setPolicyName(String name)
	{
		_name = name;
	}

	public String toString()
	{
		return _name;
	}

	public boolean ObjToProp(PropertySet props, String key)
	{
		props.putProperty(key, _name);
		// Returns false for an empty name, after the name has already been put under key.
		return _name.length() > 0;
	}

	public void ResetAfterSave()
	{
	}
}
