package candle.fw.pres.dialogs.workflow;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Lets the user type the tag by hand: each key typed in the tag field validates it again and
 * redraws its picture.
 */
class WorkflowEditorXMLTagTyping extends KeyAdapter
{
    private final WorkflowEditorXMLTagPanelHandler handler;

    WorkflowEditorXMLTagTyping(WorkflowEditorXMLTagPanelHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Uses the release rather than the typed event: by release time the field already holds the
     * new character.
     */
    public void keyReleased(KeyEvent e)
    {
        handler._redrawGraphic();
    }
}
