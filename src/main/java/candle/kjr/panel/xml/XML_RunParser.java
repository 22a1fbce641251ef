package candle.kjr.panel.xml;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

/**
 *  XML_RunParser.java
 *  XML_RunParser
 *  This class loads and xml file and creates a tree which
 *	can then be turned into a CPanel or a CPanelDialog.
 */
public class XML_RunParser {

	private CPanelDialog xDi = null;
	/**
	 * Starts as true and is only ever set to false, by a failed load.
	 */
	private boolean workedOk = true;

	public XML_RunParser(InputStream is)
	{
		this(is, null, false, false);
	}
	// flag = is ROOT panel
	public XML_RunParser(InputStream is, boolean flag)
	{
		this(is, null, flag, false);
	}

	/**
	 *
	 * @param is XML file as a Stream of something else
	 * @param table required for root windows
	 * @param frame true if am a root frame
	 */
	public XML_RunParser(InputStream is, Hashtable table, boolean frame)
	{
		this(is, table, frame, false);
	}

	public XML_RunParser(InputStream is,
							Hashtable table,
							boolean frame,
							boolean isSerialized)
	{
		if (isSerialized)
			_runWithSerializedStream(is, table, frame);
		else
			_runWithInputStream(is, table, frame);
	}

	private void _runWithSerializedStream(InputStream is,
											Hashtable table,
											boolean root)
	{
		try
		{
			ObjectInputStream ois = new ObjectInputStream(is);
			// get our dialog
			try
			{
				xDi = (CPanelDialog)ois.readObject();
				// make our components
				xDi.create(table, root);
				ois.close();
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				// On failure, getDialog and getPanel return null.
				workedOk = false;
			}
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
			workedOk = false;
		}

	}

	private void _runWithInputStream(InputStream is,
									Hashtable table,
									boolean root)
	{
		// our parser class
		XML_DOMParserAdapter parser = new XML_DOMParserAdapter();
		// get a panel
		xDi = parser.xmlToCPanelDialog(is, table, root);
		// The adapter returns null when the XML does not give a dialog.
		if (xDi == null)
			workedOk = false;
	}

	private void _runWithFileName(String url, Hashtable table, boolean root)
	{
		// our parser class
		XML_DOMParserAdapter parser = new XML_DOMParserAdapter();
		// get a panel
		xDi = parser.xmlToCPanelDialog(url, table, root);
		if (xDi == null)
			workedOk = false;
	}

	/**
	 *
	 * @param url full file name to parse
	 */
	public XML_RunParser(String url)
	{
		_runWithFileName(url, null, false);
	}
	// flag = is ROOT panel
	public XML_RunParser(String url, boolean flag)
	{
		_runWithFileName(url, null, flag);
	}

	/**
	 * @param url the full file name to parse
	 * @param table required for root windows
	 * @param frame true if am a root frame
	 */
	public XML_RunParser(String url, Hashtable table, boolean frame)
	{
		_runWithFileName(url, table, frame);
	}

	/**
	 * this returns true if things were ok
	 */
	public boolean parseWasSuccessful()
	{
		return workedOk;
	}

	public CPanelDialog getDialog()
	{
		// After any failure this returns null, even if a dialog object was read.
		if (workedOk == false)
			return null;
		return xDi;
	}
	// get the actual panel
	public CPanel getPanel()
	{
		if (workedOk == true && xDi != null)
		{
			// The top panel of the dialog, and only when the load succeeded.
			return xDi.getTopPanel();
		}
		return null;
	}

} // end of class
