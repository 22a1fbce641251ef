package candle.fw.pres.dialogs.workflow;

/**
 * Describes one column of the policy details table: its header, the policy
 * property it shows, the class of its cells (made from the property's String),
 * the default values for saved and new policies, and its renderer and editor classes.
 */
class ColumnDescription
{
	/**
	 * All fields are final, so one description can be shared by any number of tables.
	 */
	private final String _header;
	private final String _keyName;
	private final Class _colClass;
	private final String _defaultValue;
	private final String _defaultNewValue;
	private final Class _cellRenderer;
	private final Class _cellEditor;

	/**
	 * The renderer and editor are passed as classes, not instances; null stands for the table
	 * default or no editing.
	 */
	ColumnDescription(String header, String keyName, Class colClass, String defaultValue,
		String defaultNewValue, Class cellRenderer, Class cellEditor)
	{
		_header = header;
		_keyName = keyName;
		_colClass = colClass;
		_defaultValue = defaultValue;
		_defaultNewValue = defaultNewValue;
		_cellRenderer = cellRenderer;
		_cellEditor = cellEditor;
	}

	Class getColClass()
	{
		return _colClass;
	}

	/** @return the policy property id of the column */
	String getKeyName()
	{
		return _keyName;
	}

	/** @return the value used when a listed policy lacks the property */
	String getDefaultValue()
	{
		return _defaultValue;
	}

	/** @return the value of the column in a new policy */
	String getDefaultNewValue()
	{
		return _defaultNewValue;
	}

	/** @return the renderer class, or null for the table's default */
	Class getCellRenderer()
	{
		return _cellRenderer;
	}

	/** @return the editor class, or null if the column can't be edited */
	Class getCellEditor()
	{
		return _cellEditor;
	}

	/** @return the column header */
	public String toString()
	{
		return _header;
	}
}
