package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.Enumeration;

/**
 * A list of values; as a table row it has a row id (-1020) and its class name (-1021).
 */
public class PBasedArray extends PBasedList
{
	public PBasedArray()
	{
	}

	/**
	 * The row id and class name become properties; the values become elements, in their given
	 * order.
	 */
	public PBasedArray(Integer id, String className, Array values)
	{
		putProperty("-1020", id);
		putProperty("-1021", className);
		for (Enumeration e = values.elements(); e.hasMoreElements(); )
			add(e.nextElement());
	}
}
