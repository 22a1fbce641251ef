package candle.fw.pres.dialogs.workflow;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Follows the typing in the attribute fields of the graphic builder: the attribute value filter can
 * be used only once an attribute name filter is given; then the tag is built again.
 */
class WorkflowEditorXMLTagAttributeTyping extends KeyAdapter
{
    private final WorkflowEditorXMLTagPanelHandler handler;

    WorkflowEditorXMLTagAttributeTyping(WorkflowEditorXMLTagPanelHandler handler)
    {
        this.handler = handler;
    }

    public void keyReleased(KeyEvent e)
    {
        // A name made only of blanks counts as no name.
        boolean named = handler._attrFilterName.getText().trim().length() > 0;
        handler._attrFilterValueCB.setEnabled(named);
        // The value panel is enabled only when both a name is given and its check box is ticked.
        handler._enablePanel(handler._attrFilterValuePanel, named && handler._attrFilterValueCB.isSelected());
        handler._buildTag();
    }
}
