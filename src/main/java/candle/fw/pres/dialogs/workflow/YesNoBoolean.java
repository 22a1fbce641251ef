package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

/**
 * A yes/no policy flag, kept in the form the server gave it
 * ("*YES"/"*NO" or "Y"/"N").
 */
class YesNoBoolean implements ObjectToPropertyInterface, Cloneable
{
	private boolean _value;
	private final boolean _starred;

	/**
	 * @param value "*YES", "*NO", "Y", "N" or empty (no)
	 */
	public YesNoBoolean(String value)
	{
		// The form is remembered, so toString writes the flag back in the style it came in.
		_starred = value.startsWith("*");
		// Only "*YES" and "Y" are true, so lower case and empty mean no; a null value throws.
		_value = value.equals("*YES") || value.equals("Y");
	}

	boolean isTrue()
	{
		return _value;
	}

	void setValue(boolean value)
	{
		_value = value;
	}

	/** @return a copy, so an edit leaves the saved value alone */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}

	public String toString()
	{
		// For example, "Y" set false gives "N", and "*NO" set true gives "*YES".
		return _starred ? (_value ? "*YES" : "*NO") : (_value ? "Y" : "N");
	}

	public boolean ObjToProp(PropertySet props, String key)
	{
		props.putProperty(key, toString());
		return true;
	}

	public void ResetAfterSave()
	{
	}
}
