package candle.fw.model;

/**
 * A PBased object whose properties can be put and removed.
 */
public abstract class MutablePBased extends PBased
{
	/**
	 * Sets the named property; a new name is added after the others.
	 */
	public void putProperty(String name, Object value)
	{
		// An existing element is updated in place, so it keeps its position and anyone holding it
		// sees the new value.
		PropertyElement pe = getPropertyElement(name);
		if (pe == null)
			_properties.put(name, new PropertyElement(name, value));
		else
			pe.setValue(value);
	}

	/** Puts the element itself under its name. */
	public void putPropertyElement(PropertyElement pe)
	{
		// This replaces any element of that name; a replaced name keeps its old position in the
		// LinkedHashMap.
		_properties.put(pe.getName(), pe);
	}

	/** @return the removed value, or null */
	public Object removeProperty(String name)
	{
		PropertyElement pe = (PropertyElement)_properties.remove(name);
		return (pe == null) ? null : pe.getValue();
	}
}
