// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * The internal frame of a document view.
 */
public class IlvSDMInternalFrame extends JInternalFrame
{
    private IlvSDMDocumentViewInterface _view;

    public IlvSDMInternalFrame()
    {
        super("", true, true, true, true);
        setSize(500, 350);
    }

    public IlvSDMDocumentViewInterface getDocumentView()
    {
        return _view;
    }

    void setDocumentView(IlvSDMDocumentViewInterface view)
    {
        _view = view;
    }

    /** Closes or reopens the frame; a vetoed change is left undone. */
    public void setClosed(boolean closed)
    {
        try
        {
            setClosed2(closed);
        }
        catch (PropertyVetoException e)
        {
        }
    }

    /** Closes or reopens the frame, throwing when a listener vetoes it. */
    public void setClosed2(boolean closed) throws PropertyVetoException
    {
        super.setClosed(closed);
    }
}
