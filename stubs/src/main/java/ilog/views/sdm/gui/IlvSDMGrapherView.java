// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.IlvSDMView;
import ilog.views.swing.IlvJScrollManagerView;
import ilog.views.swing.IlvToolTipManager;

/**
 * A view of a document's diagram in an internal frame, using the application's select interactor.
 */
public class IlvSDMGrapherView implements IlvSDMDocumentViewInterface
{
    private IlvSDMDocument _document;
    private IlvSDMInternalFrame _frame;
    private IlvSDMView _view;

    public IlvSDMGrapherView(IlvSDMDocument document, IlvSDMInternalFrame frame)
    {
        _document = document;
        _frame = frame;
        _view = new IlvSDMView(document.getEngine());
        _view.setInteractor(document.getDocumentController().getApplication().createSelectInteractor());
        IlvToolTipManager.registerView(_view);
        frame.setContentPane(new IlvJScrollManagerView(_view));
        frame.setDocumentView(this);
        document.addDocumentView(this);
        frame.setTitle(document.getFilename());
    }

    public IlvSDMView getView()
    {
        return _view;
    }

    public IlvSDMDocument getDocument()
    {
        return _document;
    }

    public IlvSDMInternalFrame getFrame()
    {
        return _frame;
    }
}
