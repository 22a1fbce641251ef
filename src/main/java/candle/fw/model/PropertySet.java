package candle.fw.model;

import java.util.LinkedHashMap;

/**
 * The plain set of named properties, the default model object of a reply.
 */
public class PropertySet extends MutablePBased
{
	public PropertySet()
	{
	}

	public PropertySet(int capacity)
	{
		// A capacity of 0 or less still gives 2; doubling keeps that many entries under the 0.75
		// load factor.
		_properties = new LinkedHashMap(Math.max(capacity, 1) * 2);
	}

	public int size()
	{
		return _properties.size();
	}

	public boolean isEmpty()
	{
		return _properties.isEmpty();
	}
}
