// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;
import ilog.views.sdm.gui.event.IlvSDMMessageListener;

import java.awt.AWTEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A tool bar of controller actions; the tool tip of the button under the mouse goes to its message
 * listeners.
 */
public class IlvSDMToolBar extends JToolBar implements IlvSDMActiveDocumentViewListener
{
    private IlvSDMDocumentController _controller;
    private Vector _messageListeners = new Vector();

    public IlvSDMToolBar(IlvSDMDocumentController controller)
    {
        _controller = controller;
        setFloatable(false);
    }

    public void addActionCommand(final Action action)
    {
        JButton button = add(action);
        button.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                for (Object l : new ArrayList(_messageListeners))
                    ((IlvSDMMessageListener)l).showMessage((String)action.getValue(Action.SHORT_DESCRIPTION));
            }
        });
    }

    private void addActions(boolean separator, String[] names)
    {
        if (separator)
            addSeparator();
        for (int i = 0; i < names.length; i++)
            addActionCommand(_controller.getAction(names[i]));
    }

    /** Adds Undo, Redo and Delete, after a separator when asked. */
    public void createEditToolsButtons(boolean separator)
    {
        addActions(separator, new String[] {"Undo", "Redo", "Delete"});
    }

    /** Adds Select and Layout, after a separator when asked. */
    public void createSDMToolsButtons(boolean separator)
    {
        addActions(separator, new String[] {"Select", "Layout"});
    }

    /** Adds Zoom In and Zoom Out. */
    public void createViewToolsButtons()
    {
        addActions(false, new String[] {"Zoom In", "Zoom Out"});
    }

    public void addMessageListener(IlvSDMMessageListener listener)
    {
        _messageListeners.add(listener);
    }

    public void removeMessageListener(IlvSDMMessageListener listener)
    {
        _messageListeners.remove(listener);
    }

    /** The buttons follow their actions, which the controller updates for the active document. */
    public void activeDocumentViewChanged(AWTEvent event)
    {
    }
}
