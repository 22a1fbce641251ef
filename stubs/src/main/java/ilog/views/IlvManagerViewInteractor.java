// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * Handles the mouse in a view: the view hands it every mouse event while it is the view's interactor.
 */
public class IlvManagerViewInteractor
{
    private IlvManagerView _view;

    public IlvManagerView getManagerView()
    {
        return _view;
    }

    protected void attach(IlvManagerView view)
    {
        _view = view;
    }

    protected void detach()
    {
        _view = null;
    }

    /** Handles a mouse or mouse motion event given in view coordinates. */
    protected void processEvent(MouseEvent e)
    {
    }

    /** Draws, in manager coordinates, what the interactor shows while the mouse moves. */
    protected void drawGhost(Graphics2D g)
    {
    }
}
