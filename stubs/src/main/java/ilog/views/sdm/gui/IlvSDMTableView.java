// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

/**
 * A view of a document as a table, in its own internal frame; nothing in the workflow editor opens
 * one, so it shows no table, only closes.
 */
public class IlvSDMTableView implements IlvSDMDocumentViewInterface
{
    private IlvSDMDocument _document;
    private IlvSDMInternalFrame _frame;
    private boolean _shared;

    /** @param shared true when the view is shared by the documents */
    public IlvSDMTableView(IlvSDMDocument document, IlvSDMInternalFrame frame, boolean shared)
    {
        _document = document;
        _frame = frame;
        _shared = shared;
        frame.setDocumentView(this);
        document.addDocumentView(this);
    }

    public IlvSDMDocument getDocument()
    {
        return _document;
    }

    public IlvSDMInternalFrame getFrame()
    {
        return _frame;
    }

    public boolean isShared()
    {
        return _shared;
    }

    /** Closes the view's frame, and with it the view. */
    public void close()
    {
        _frame.setClosed(true);
    }
}
