// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views;

import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds the nodes and links of a diagram, their selection, and the views that show them.
 */
public class IlvGrapher
{
    private List _nodes = new ArrayList();
    private List _links = new ArrayList();
    private List _selection = new ArrayList();
    private List _views = new ArrayList();
    private Vector _listeners = new Vector();

    public void addNode(IlvGraphic node)
    {
        _nodes.add(node);
        contentsChanged();
    }

    public void addLink(IlvLinkImage link)
    {
        _links.add(link);
        contentsChanged();
    }

    public void removeObject(IlvGraphic object)
    {
        // Links that end at a removed node stay in the link list here, unlike JViews, whose
        // grapher removes a node's links along with the node.
        _nodes.remove(object);
        _links.remove(object);
        _selection.remove(object);
        contentsChanged();
    }

    /** Links first, then nodes: the order they are drawn in. */
    public IlvGraphicEnumeration getObjects()
    {
        List all = new ArrayList(_links);
        all.addAll(_nodes);
        return new IlvGraphicEnumeration(all);
    }

    /** The topmost node, else link, at a point given in the coordinates of the view. */
    public IlvGraphic getObject(IlvPoint p, IlvManagerView view)
    {
        IlvPoint q = view.toManager(p);
        for (int i = _nodes.size() - 1; i >= 0; i--)
            if (((IlvGraphic)_nodes.get(i)).contains(q, view))
                return (IlvGraphic)_nodes.get(i);
        for (int i = _links.size() - 1; i >= 0; i--)
            if (((IlvGraphic)_links.get(i)).contains(q, view))
                return (IlvGraphic)_links.get(i);
        return null;
    }

    private List links(IlvGraphic node, boolean from)
    {
        List found = new ArrayList();
        for (int i = 0; i < _links.size(); i++)
        {
            IlvLinkImage link = (IlvLinkImage)_links.get(i);
            if ((from ? link.getFrom() : link.getTo()) == node)
                found.add(link);
        }
        return found;
    }

    public IlvGraphicEnumeration getLinksFrom(IlvGraphic node)
    {
        return new IlvGraphicEnumeration(links(node, true));
    }

    public IlvGraphicEnumeration getLinksTo(IlvGraphic node)
    {
        return new IlvGraphicEnumeration(links(node, false));
    }

    public int getLinksFromCount(IlvGraphic node)
    {
        return links(node, true).size();
    }

    public int getLinksToCount(IlvGraphic node)
    {
        return links(node, false).size();
    }

    /** True when a link goes from the first node to the second. */
    public boolean isLinkBetween(IlvGraphic from, IlvGraphic to)
    {
        List out = links(from, true);
        for (int i = 0; i < out.size(); i++)
            if (((IlvLinkImage)out.get(i)).getTo() == to)
                return true;
        return false;
    }

    public void setSelected(IlvGraphic object, boolean selected)
    {
        _selection.remove(object);
        if (selected && object != null)
            _selection.add(object);
        reDraw();
    }

    public boolean isSelected(IlvGraphic object)
    {
        return _selection.contains(object);
    }

    public void deSelectAll()
    {
        _selection.clear();
        reDraw();
    }

    public IlvGraphicEnumeration getSelectedObjects()
    {
        return new IlvGraphicEnumeration(new ArrayList(_selection));
    }

    public void addManagerContentChangedListener(ManagerContentChangedListener listener)
    {
        _listeners.add(listener);
    }

    private void contentsChanged()
    {
        ManagerContentChangedEvent event = new ManagerContentChangedEvent(this);
        for (int i = 0; i < _listeners.size(); i++)
            ((ManagerContentChangedListener)_listeners.get(i)).contentsChanged(event);
        reDraw();
    }

    /** Lays out and repaints every view of this grapher. */
    public void reDraw()
    {
        for (int i = 0; i < _views.size(); i++)
        {
            IlvManagerView view = (IlvManagerView)_views.get(i);
            view.revalidate();
            view.repaint();
        }
    }

    /** The first view of this grapher; null for none. */
    public IlvManagerView getView()
    {
        return _views.isEmpty() ? null : (IlvManagerView)_views.get(0);
    }

    void addView(IlvManagerView view)
    {
        _views.add(view);
    }
}
