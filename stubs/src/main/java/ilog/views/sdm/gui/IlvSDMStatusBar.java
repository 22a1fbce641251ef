// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;
import ilog.views.sdm.gui.event.IlvSDMMessageListener;

import java.awt.AWTEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Shows the last message, or the name of the document that became active.
 */
public class IlvSDMStatusBar extends JLabel
    implements IlvSDMActiveDocumentViewListener, IlvSDMMessageListener
{
    private IlvSDMDocumentController _controller;

    public IlvSDMStatusBar(IlvSDMDocumentController controller)
    {
        super(" ");
        _controller = controller;
        setBorder(BorderFactory.createEtchedBorder());
    }

    public void showMessage(String message)
    {
        setText(message == null || message.length() == 0 ? " " : message);
    }

    public void activeDocumentViewChanged(AWTEvent event)
    {
        IlvSDMDocument document = _controller.getActiveDocument();
        showMessage(document == null ? null : document.getFilename());
    }
}
