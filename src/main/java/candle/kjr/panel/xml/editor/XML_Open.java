package candle.kjr.panel.xml.editor;

import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.panel.xml.XML_RunParser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

/**
 *  XML_Open.java
 *  XML_Open
 *  Loads an xml panel file into an XML_Tree.
 */
public class XML_Open {

	/**
	 *  XMLOnly
	 *  File filter that shows directories and .xml files.
	 */
	private static class XMLOnly extends FileFilter {

        public String getDescription() { return "XML"; }

        public boolean accept (File f) {
            if (f.isDirectory())
                return true;
            String nm = f.getAbsolutePath();
            // At least four characters are needed before taking the last four; the match ignores
            // case, so ".XML" and ".Xml" pass as well.
            if ((nm.length() > 3) &&
                    nm.substring(nm.length()-4).equalsIgnoreCase(".xml"))
                    return true;
            return false;
        }
    }

    /** Holds value of property handlerClass. */
    private String handlerClass = null;
    /**
     * These names, like handlerClass, stay null until a parse yields a dialog.
     */
    private String shortName = null;
    private String longName = null;
    private String iconName = null;
    private String prefixName = null;

	/**
	 * Static, so every chooser opened after the first starts in the directory of the last file
	 * picked.
	 */
	private static String nextStartingPoint = ".\\"; // set the default point to start at.

    
    public XML_Open(XML_Tree tree, String fiName)
    {
    	try
    	{
    		File f = new File(fiName);
    		// take the file name and convert it to the URL string.
    		String minusDrive = "file://localhost/" + f.getAbsolutePath();
    		minusDrive = minusDrive.replace('\\', '/');
    		runParser(tree, minusDrive, fiName);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    /**
     * Creates new Open
     * @param tree the tree component that the tree is to be
     *		inserted into if the open is sucessful.
     */
    public XML_Open(XML_Tree tree)
    {
        // different way to load the file...
        JFileChooser fileChooser = new JFileChooser(new File(nextStartingPoint));
        fileChooser.setFileFilter(new XMLOnly());
        int returnVal = fileChooser.showOpenDialog(null);
        File f = null;
        /* If OK */
        if (returnVal != JFileChooser.APPROVE_OPTION)
            return;

        f = fileChooser.getSelectedFile();
        // get the new current directory to start from

        try {
            // Any exception here leaves the previous starting directory in place.
            nextStartingPoint = f.getParent();
        }
        catch (Exception e)
		{
				/*ignore */
		}

		if (f != null)
		{
			String minusDrive = "file://localhost/" + f.getAbsolutePath();
			// take the file name and convert it to the URL string.
			minusDrive = minusDrive.replace('\\', '/');
			// run the parser
			runParser(tree, minusDrive, f.getPath() );
		}
    }

	/**
	 *
	 * @param tree our window tree we wish to load
	 * @param minusDrive our special path to pass to the parser
	 * @param plainFileName the plain fi name to set into tree
	 */
	private void runParser(XML_Tree tree, String minusDrive, String plainFileName)
	{
		// A null dialog or any exception leaves the tree, its file name and every name getter
		// unchanged.
		try
    	{
			/* open the selected panel */
    		CPanelDialog dlg = new XML_RunParser(minusDrive).getDialog();
			/* we only do things in here if an XML file has been set */
			if (dlg != null)
			{
				// build the panel
				dlg.getTopPanel();
				CPanelTreeNode  rootNode = dlg.getMainWindow();
				XML_Treemodel tModel = (XML_Treemodel)tree.getModel();
				// this changes th root to be the new node
				tModel.setRoot(rootNode);
				// reload the tree and set selection
				tModel.reload(rootNode);
				// set the name of the current file
				tree.setXMLFileName( plainFileName );
				// set the dialog
				tree.setDialog(dlg);
				// select the component
				TreePath tPath = new TreePath(rootNode);
				// Selecting the new root notifies the tree's selection listener, so the attribute
				// panel loads the root's values.
				tree.setSelectionPath(tPath);
				// save the name of our handler
				handlerClass = dlg.getHandlerClassName();
				// grab all the other names
				shortName = dlg.getName();
				longName = dlg.getLongName();
				iconName = dlg.getIconId();
				prefixName = dlg.getPrefixName();
			}
		} catch (Exception e)
    	{
    		e.printStackTrace();
    	}
	}

	/** Getter for property handlerClass.
     * @return Value of property handlerClass.
     */
    public String getHandlerClassName()
    {
        return handlerClass;
    }

	public String getPrefixName()
	{
		return prefixName;
	}

	public String getShortName()
	{
		return shortName;
	}

	public String getLongName()
	{
		return longName;
	}

	public String getIconName()
	{
		return iconName;
	}

    
}
