package candle.fw.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * A model object made of named properties, kept in the order they were first put.
 */
public abstract class PBased implements Serializable
{
	/** The properties: name to PropertyElement. */
	protected LinkedHashMap _properties = new LinkedHashMap();

	/**
	 * @return the value of the named property, or null if there is none
	 */
	public Object getProperty(String name)
	{
		PropertyElement pe = getPropertyElement(name);
		// A property that is present with a null value also gives null; containsProperty tells the
		// two apart.
		return (pe == null) ? null : pe.getValue();
	}

	/**
	 * @return the value of the named property, or defaultValue if it is absent or null
	 */
	public Object getProperty(String name, Object defaultValue)
	{
		Object value = getProperty(name);
		return (value == null) ? defaultValue : value;
	}

	public PropertyElement getPropertyElement(String name)
	{
		return (PropertyElement)_properties.get(name);
	}

	public boolean containsProperty(String name)
	{
		return _properties.containsKey(name);
	}

	/** @return the PropertyElements in the order they were put */
	public Enumeration propertyElements()
	{
		// This enumerates a copy, so properties may be put or removed meanwhile; the elements
		// themselves are shared.
		return Collections.enumeration(new ArrayList(_properties.values()));
	}

	/** @return the property names in the order they were put */
	public Enumeration propertyNames()
	{
		return Collections.enumeration(new ArrayList(_properties.keySet()));
	}

	public String toString()
	{
		// For example "candle.fw.model.PropertySet[-1020=5, -1021=Attribute]".
		return getClass().getName() + _properties.values();
	}
}
