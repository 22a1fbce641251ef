// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui.action;

import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.gui.IlvSDMDocumentController;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * An action of a document controller that works on its active document.
 */
public abstract class IlvSDMAction extends AbstractAction
{
    private IlvSDMDocumentController _controller;

    /**
     * @param name     the action's name (its key in the controller)
     * @param text     its tool tip
     * @param iconName the URL of its icon, or null
     */
    public IlvSDMAction(String name, String text, String iconName, IlvSDMDocumentController controller)
    {
        super(name);
        putValue(SHORT_DESCRIPTION, text);
        _controller = controller;
        try
        {
            if (iconName != null)
                putValue(SMALL_ICON, new ImageIcon(new URL(iconName)));
        }
        catch (java.net.MalformedURLException e)
        {
        }
    }

    public IlvSDMDocument getDocument()
    {
        return _controller.getActiveDocument();
    }
}
