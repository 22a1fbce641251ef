// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

import javax.swing.JDesktopPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * The desktop of the document frames. As a listener of each frame it makes the controller's active
 * view follow the selected frame, and removes the view of a closed frame from its document.
 */
public class IlvSDMDesktopPane extends JDesktopPane implements InternalFrameListener
{
    private IlvSDMDocumentController _controller;

    public IlvSDMDesktopPane(IlvSDMDocumentController controller)
    {
        _controller = controller;
    }

    private static IlvSDMDocumentViewInterface viewOf(InternalFrameEvent e)
    {
        return e.getInternalFrame() instanceof IlvSDMInternalFrame
            ? ((IlvSDMInternalFrame)e.getInternalFrame()).getDocumentView() : null;
    }

    public void internalFrameActivated(InternalFrameEvent e)
    {
        if (viewOf(e) instanceof IlvSDMGrapherView)
            _controller.setActiveDocumentView((IlvSDMGrapherView)viewOf(e));
    }

    public void internalFrameClosed(InternalFrameEvent e)
    {
        IlvSDMDocumentViewInterface view = viewOf(e);
        if (view == null)
            return;
        view.getDocument().removeDocumentView(view);
        if (_controller.getActiveDocumentView() == view)
            _controller.setActiveDocumentView(null);
    }

    public void internalFrameOpened(InternalFrameEvent e)
    {
    }

    public void internalFrameClosing(InternalFrameEvent e)
    {
    }

    public void internalFrameIconified(InternalFrameEvent e)
    {
    }

    public void internalFrameDeiconified(InternalFrameEvent e)
    {
    }

    public void internalFrameDeactivated(InternalFrameEvent e)
    {
    }
}
