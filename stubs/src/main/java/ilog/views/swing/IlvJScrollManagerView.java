// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.swing;

import ilog.views.IlvManagerView;

import javax.swing.JScrollPane;

/**
 * A scroll pane around a manager view.
 */
public class IlvJScrollManagerView extends JScrollPane
{
    private IlvManagerView _view;

    public IlvJScrollManagerView(IlvManagerView view)
    {
        super(view);
        _view = view;
    }

    public IlvManagerView getView()
    {
        return _view;
    }

    public void setHorizontalScrollBarVisible(boolean visible)
    {
        setHorizontalScrollBarPolicy(visible ? HORIZONTAL_SCROLLBAR_AS_NEEDED : HORIZONTAL_SCROLLBAR_NEVER);
    }
}
