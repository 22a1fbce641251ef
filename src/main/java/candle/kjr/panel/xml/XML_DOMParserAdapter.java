package candle.kjr.panel.xml;

import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *  XML_DOMParserAdapter.java
 *  XML_DOMParserAdapter
 *  This is the one true class to do the Xerces stuff, if there
 *	any changes the need to be made this is the place to do it.
 */
public class XML_DOMParserAdapter
{

	/**
	 * One parser serves every call on this adapter, and each parse replaces the document that
	 * getDocument returns. Because the field is transient, it is not serialized.
	 */
	private transient DOMParser parser;
	// static data that is shared between all objects in this class.
	// needed because there is not a unique identifier that is global
	// to multiple components.  The only way to get it is to scan every
	// component and then add one.
	private static int lastResnum = -1;

	public XML_DOMParserAdapter()
	{
		parser = new DOMParser();
		// do not resolve external entities
		try
		{
			// If a feature cannot be set, the exception is only printed and the parser keeps its
			// default setting for it.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Build a CPanelDialog object from an xml stream.
	 */
	public CPanelDialog xmlToCPanelDialog(InputStream is,
										  Hashtable table,
										  boolean root)
	{
		try
		{
			// Any parse failure returns null, so a partly built dialog is never created.
			parser.parse(new InputSource(is));
		}
		catch (SAXException sax)
		{
			sax.printStackTrace();
			return null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		// getDocument returns the tree of the parse just done, so building must follow the parse
		// before another call reuses the parser.
		return (_build(parser.getDocument(), table, root));
	}

	/**
	 *  Build a CPanelDialog object using an xml file.
	 * @param url full file name
	 * @param table a history table that can have preset values
	 *		for the panel.
	 * @param root true if this is the top levelpanel, sets focus.
	 * @return null if an error, or the crated dialog.
	 */
	public CPanelDialog xmlToCPanelDialog(String url,
										  Hashtable table,
										  boolean root)
	{
		try
		{
			// The string is passed to the parser as a system identifier. FileNotFoundException is
			// caught before IOException because it is a subclass and needs its own message.
			parser.parse(url);
		}
		catch (FileNotFoundException fno)
		{
			System.out.println("File '" + url + "' not found");
			return null;
		}
		catch (SAXException sax)
		{
			sax.printStackTrace();
			return null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		return _build(parser.getDocument(), table, root);

	}

	/**
	 *
	 * @param doc the document to create the panel from.
	 * @param table a history table that can have preset values
	 * @param root true if this is the very top of the panel
	 * @return null is error, CPanelDialog of the doc.
	 */
	private CPanelDialog _build(Document doc,
								Hashtable table,
								boolean root)
	{
		CPanelDialog dialog = buildCPanel(doc);
		if (dialog != null)
			dialog.create(table, root);
		return dialog;
	}

	protected CPanelDialog buildCPanel(Document doc)
	{
		// Only direct children of the root element are examined. Text and comment nodes match none
		// of the names and are skipped.
		Element traverse = doc.getDocumentElement();
		// build our new dialog (sort of a container for
		// the CPanelTreeNode objects)
		CPanelDialog result = new CPanelDialog();
		NodeList childNodes = traverse.getChildNodes();
		// get the node count
		int count = childNodes.getLength();
		for (int i = 0; i < count; i++)
		{
			// get an item from the list
			Node node = childNodes.item(i);
			// get its name (and the first part of its tag)
			String nName = node.getNodeName();
			// Names are matched exactly and are case sensitive. If a tag appears twice, the later
			// one overwrites the earlier values.
			if (nName.compareTo("HandlerClass")==0)
			{
				NamedNodeMap nm = node.getAttributes();
				if (nm != null)
				{
					Node n = nm.getNamedItem("className");
					if (n != null)
					{
						result.setHandlerClassName(n.getNodeValue());
					}
				}
			}
			if (nName.compareTo("PanelName")==0)
			{
				NamedNodeMap nm = node.getAttributes();
				if (nm != null)
				{
					Node n = nm.getNamedItem("pName");
					if (n != null)
					{
						String s = n.getNodeValue();
						result.setName(s);
					}
				}
			}
			if (nName.compareTo("PrefixName")==0)
			{
				NamedNodeMap nm = node.getAttributes();
				if (nm != null)
				{
					Node n = nm.getNamedItem("name");
					if (n != null)
					{
						String s = n.getNodeValue();
						result.setPrefixName(s);
					}
					// during the Component mode the last resnum is
					// set to the current maxresnum, this gives you the
					// chance to make a good value for new Components.
					Node n1 = nm.getNamedItem("maxresnum");
					if (n1 != null)
					{
						result.setMaxResnum(n1.getNodeValue());
					}
				}
			}
			if (nName.compareTo("ToolTipText")==0)
			{
				NamedNodeMap nm = node.getAttributes();
				if (nm != null)
				{
					Node n = nm.getNamedItem("pText");
					if (n != null)
					{
						String s = n.getNodeValue();
						result.setLongName(s);
					}
				}
			}
			if (nName.compareTo("PanelIcon")==0)
			{
				NamedNodeMap nm = node.getAttributes();
				if (nm != null)
				{
					Node n = nm.getNamedItem("iconID");
					if (n != null)
					{
						String s = n.getNodeValue();
						result.setIconID(s);
					}
				}
			}
			// look for the Component
			if (nName.compareTo("Component")==0)
			{
				// Recursivly build the tree
				lastResnum = result.getMaxResnum();
				// Every Component child replaces the main window, so the last one in the document
				// wins.
				CPanelTreeNode  newNode = buildTree(node, null, result);
				// set the main window (you always have one, at least
				// I hope you do!)
				result.setMainWindow(newNode);

			}
		}
		return result;
	}

	public void cleanup()
	{
		// Once cleanup has run, further xmlToCPanelDialog calls reach a null parser, so cleanup
		// must be the last call.
		parser = null;
	}
	/**
	 * Recursively converts a Component node and its children
	 * into a CPanelTreeNode tree.
	 */
	private static CPanelTreeNode  buildTree(Node node,
											 CPanelTreeNode tnParent,
											 CPanelDialog dlg)
	{
		CPanelTreeNode tnNode = null;
		// get the name (and the first part of its tag)
		String nName = node.getNodeName();
		// this better be the start of a component :-L
		if (nName.compareTo("Component")!=0)
			return null;
		// Nodes that are not Components, including whitespace text, return null above and are
		// never added. Only nested Component elements form the tree.
		tnNode = new CPanelTreeNode();
		NamedNodeMap theMap = node.getAttributes();
		if (theMap !=null)
		{
			int count = theMap.getLength();
			for (int i=0; i<count; i++)
			{
				Node t = theMap.item(i);
				if (t!=null)
				{
					// Attributes are copied in NamedNodeMap order, which DOM does not define.
					tnNode.addAttribute( /* name */ t.getNodeName(),
										/* value */ t.getNodeValue());
				}
			}
		}
		// check the resource number out, if < 1 or is higher than the
		// current max then make it ourself
		int resnum = tnNode.getResnum();
		// Example: with lastResnum 5, a node with no usable resnum (less than 1) gets 6. A node
		// with resnum 10 raises lastResnum to 10, so the next unnumbered node gets 11. A resnum
		// from 1 to lastResnum is kept as it is.
		if (resnum<1)
		{
			lastResnum++;
			tnNode.setResnum(lastResnum);
			dlg.setMaxResnum(lastResnum);
		}
		else if (resnum > lastResnum)
		{
			lastResnum = resnum;
			dlg.setMaxResnum(lastResnum);
		}

		// get the tag's sub nodes
		NodeList nodes = node.getChildNodes();
		// get how many
		int count = nodes.getLength();
		// step through all of them
		for (int i=0; i<count; i++)
		{
			// get one
			Node i2 = nodes.item(i);
			// is the node valid?
			if (i2 != null)
			{
				// return any new children
				CPanelTreeNode ret = buildTree(i2, tnNode, dlg);
				// if the child is valid add to the node
				if (ret != null)
				{
					// Children are added in document order.
					tnNode.add(ret);
				}
			}
		}
		// return the child
		return tnNode;
	}
}
