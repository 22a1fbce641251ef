package candle.fw.model;

import com.objectspace.jgl.Sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A table: its column descriptions and its rows (PBased, usually PBasedArray).
 */
public class PBasedTable extends MutablePBased
{
	/**
	 * The columns are null until setColumns is called; rows are not checked against them.
	 */
	private Sequence _columns;
	private ArrayList _rows = new ArrayList();

	public void setColumns(Sequence columns)
	{
		_columns = columns;
	}

	public Sequence getColumns()
	{
		return _columns;
	}

	/** Makes room for count more rows. */
	public void ensureRowCapacity(int count)
	{
		// Only the capacity grows and the size is unchanged; a count of 0 or less does nothing.
		_rows.ensureCapacity(_rows.size() + count);
	}

	public void add(PBased row)
	{
		_rows.add(row);
	}

	public Enumeration rows()
	{
		// Adding rows while enumerating makes the enumeration throw
		// ConcurrentModificationException.
		return Collections.enumeration(_rows);
	}
}
