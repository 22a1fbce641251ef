// Stand-in for the portal server (TEPS), which can't be had: reads and holds the stand-in's data.
package candle.cnps;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The portal server stand-in's data, read from its plain data file:
 * <pre>
 * [kind name]          a new record in the list of that kind (the name is optional)
 * key = value          a property of the record (a String)
 * key:short = 3        a typed property (:short, :int, :bool)
 * key += value         appends value to the list property key
 * - key                a new record appended to the list property key of the record
 *                      above; its own lines are indented deeper
 * # ...                a comment line
 * </pre>
 */
final class PortalData
{
	/** A record: its properties in file order, and the name its header gave. */
	static final class Record extends LinkedHashMap
	{
		final String name;

		Record(String name)
		{
			this.name = name;
		}
	}

	/** kind to List of Records. */
	private final LinkedHashMap _kinds = new LinkedHashMap();

	/** @return the records of a kind (a live list, empty if there are none) */
	List records(String kind)
	{
		List list = (List)_kinds.get(kind);
		if (list == null)
		{
			list = new ArrayList();
			_kinds.put(kind, list);
		}
		return list;
	}

	/** @return the first record of a kind whose property key equals value, or null */
	Record find(String kind, String key, Object value)
	{
		for (Object r : records(kind))
		{
			if (value != null && value.equals(((Record)r).get(key)))
				return (Record)r;
		}
		return null;
	}

	/** @return the list property key of the record, made when absent */
	static List list(Record record, String key)
	{
		Object value = record.get(key);
		if (!(value instanceof List))
		{
			value = new ArrayList();
			record.put(key, value);
		}
		return (List)value;
	}

	static PortalData load(InputStream in) throws IOException
	{
		PortalData data = new PortalData();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		ArrayList indents = new ArrayList();
		ArrayList open = new ArrayList();
		String line;
		for (int n = 1; (line = reader.readLine()) != null; n++)
		{
			String t = line.trim();
			if (t.length() == 0 || t.startsWith("#"))
				continue;
			int indent = line.indexOf(t.charAt(0));
			if (t.startsWith("[") && t.endsWith("]"))
			{
				String[] head = t.substring(1, t.length() - 1).trim().split("\\s+", 2);
				Record r = new Record(head.length > 1 ? head[1] : null);
				data.records(head[0]).add(r);
				indents.clear();
				open.clear();
				indents.add(Integer.valueOf(-1));
				open.add(r);
				continue;
			}
			if (open.isEmpty())
				throw new IOException("line " + n + ": no [record] above");
			while (((Integer)indents.get(indents.size() - 1)).intValue() >= indent)
			{
				indents.remove(indents.size() - 1);
				open.remove(open.size() - 1);
			}
			Record top = (Record)open.get(open.size() - 1);
			int eq = t.indexOf('=');
			if (t.startsWith("- "))
			{
				Record child = new Record(null);
				list(top, t.substring(2).trim()).add(child);
				indents.add(Integer.valueOf(indent));
				open.add(child);
			}
			else if (eq > 0)
			{
				boolean append = t.charAt(eq - 1) == '+';
				String key = t.substring(0, append ? eq - 1 : eq).trim();
				Object value = t.substring(eq + 1).trim();
				int colon = key.indexOf(':');
				if (colon > 0)
				{
					String type = key.substring(colon + 1);
					key = key.substring(0, colon);
					if (type.equals("short"))
						value = Short.valueOf((String)value);
					else if (type.equals("int"))
						value = Integer.valueOf((String)value);
					else if (type.equals("bool"))
						value = Boolean.valueOf((String)value);
					else
						throw new IOException("line " + n + ": unknown type " + type);
				}
				if (append)
					list(top, key).add(value);
				else
					top.put(key, value);
			}
			else
			{
				throw new IOException("line " + n + ": neither [record], - key nor key = value");
			}
		}
		return data;
	}
}
