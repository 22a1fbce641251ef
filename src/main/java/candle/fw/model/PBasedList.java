package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.Enumeration;

/**
 * A model object that holds a list of elements besides its properties.
 */
public class PBasedList extends MutablePBased
{
	/**
	 * Elements are kept apart from properties; size counts elements only.
	 */
	protected Array _elements = new Array();

	public void add(Object element)
	{
		_elements.add(element);
	}

	public Enumeration elements()
	{
		return _elements.elements();
	}

	public int size()
	{
		return _elements.size();
	}
}
