package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.Enumeration;

/**
 * An attribute of an attribute group: -1020 id, -1022 name, -16000 group,
 * -16002 table, -16009 column, -16030 application, -16050 NLS enabled.
 * The portal server's replies mark attributes with -1021 "Attribute", so
 * Decoder makes them through ObjectFactory.
 */
public class Attribute extends PropertySet
{
	/**
	 * Copies the source's properties in their order, so the attribute keeps the reply's property
	 * order.
	 */
	public Attribute(PBased source)
	{
		for (Enumeration e = source.propertyElements(); e.hasMoreElements(); )
		{
			PropertyElement pe = (PropertyElement)e.nextElement();
			putProperty(pe.getName(), pe.getValue());
		}
	}

	/**
	 * @param connection unused (the one portal server)
	 * @param group the group's name or table
	 * @param name the attribute's id or name
	 * @return the attribute, or null if there is none
	 */
	public static Attribute getAttribute(Object connection, String group, String name)
	{
		for (Enumeration e = _inGroup(group).elements(); e.hasMoreElements(); )
		{
			Attribute a = (Attribute)e.nextElement();
			// The first attribute of the group whose id or name equals name wins.
			if (name.equals(a.getProperty("-1020")) || name.equals(a.getProperty("-1022")))
				return a;
		}
		return null;
	}

	/** @return the Attributes of the table */
	public static Array getAttributesInGroup(Object connection, String table)
	{
		return _query("-16002", table);
	}

	/** @return the names of the attributes of the group (named or by table) */
	public static Array getAttributeNames(Object connection, String group)
	{
		Array names = new Array();
		for (Enumeration e = _inGroup(group).elements(); e.hasMoreElements(); )
			names.add(((Attribute)e.nextElement()).getProperty("-1022"));
		return names;
	}

	/**
	 * @param constraints unused
	 * @return the names of the attribute groups of the application
	 */
	public static Array getAttributeGroupNamesWithConstraints(String application, Object connection,
			boolean constraints)
	{
		// These are the distinct group names (-16000) of the application's attributes, in the
		// order the server returned them.
		return distinctValues(_query("-16030", application), "-16000");
	}

	/**
	 * @param attributes Attributes
	 * @param key a property key
	 * @return the values of the property in the attributes, each once, in order
	 */
	static Array distinctValues(Array attributes, String key)
	{
		Array values = new Array();
		for (Enumeration e = attributes.elements(); e.hasMoreElements(); )
		{
			Object value = ((Attribute)e.nextElement()).getProperty(key);
			// contains compares with equals, so a value shared by several attributes is listed
			// once; a missing property adds null once.
			if (!values.contains(value))
				values.add(value);
		}
		return values;
	}

	private static Array _inGroup(String group)
	{
		// The group is looked up by name first; it is taken as a table (-16002) only if no
		// attribute names it as its group.
		Array attrs = _query("-16000", group);
		return attrs.isEmpty() ? _query("-16002", group) : attrs;
	}

	/** @return the attributes whose property key is value (empty if the server does not answer) */
	private static Array _query(String key, String value)
	{
		PropertySet parms = new PropertySet(1);
		parms.putProperty(key, value);
		try
		{
			// This is a get-property request with an empty property id; a reply that is not an
			// Array fails the cast and also ends in an empty Array.
			return (Array)RequestMgr.makeRequest("ATTRIBUTE", 0, "", parms);
		}
		catch (Exception e)
		{
			// Any failure, a refusal included, reads as no attributes, so an unknown group looks
			// like a server that does not answer.
			return new Array();
		}
	}
}
