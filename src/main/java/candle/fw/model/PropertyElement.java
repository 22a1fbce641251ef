/*
 * Pairs a fixed name with a value that setValue replaces in place, so every object holding the
 * element sees the new value.
 */
package candle.fw.model;

import java.io.Serializable;

/**
 * One named property of a PBased object.
 */
public class PropertyElement implements Serializable
{
	private String _name;
	private Object _value;

	public PropertyElement(String name, Object value)
	{
		_name = name;
		_value = value;
	}

	public String getName()
	{
		return _name;
	}

	public Object getValue()
	{
		return _value;
	}

	public void setValue(Object value)
	{
		_value = value;
	}

	public String toString()
	{
		return _name + "=" + _value;
	}
}
