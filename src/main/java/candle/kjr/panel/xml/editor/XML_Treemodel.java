/*
 * DefaultTreeModel with a setRoot overload for CPanelTreeNode that sets the root field directly,
 * without firing events, so callers must reload afterwards.
 */
package candle.kjr.panel.xml.editor;

import candle.kjr.panel.CPanelTreeNode;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class
XML_Treemodel
    extends DefaultTreeModel {
    
    public
    XML_Treemodel(
	    TreeNode toCopy
    ) {
	    super(toCopy);
	}

    /**
     * Replaces the root node without firing any events.
     */
    public void
    setRoot(
        CPanelTreeNode toCopy
    ) {
        root = toCopy;
    }
}
