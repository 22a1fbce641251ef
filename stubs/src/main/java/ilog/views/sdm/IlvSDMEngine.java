// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManagerView;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.graphic.IlvGeneralLink;
import ilog.views.sdm.graphic.IlvGeneralNode;
import ilog.views.sdm.model.IlvDefaultSDMModel;
import ilog.views.sdm.swing.IlvSDMUndoManager;
import ilog.views.sdm.util.IlvXMLConnector;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a grapher in step with a model: one graphic for each node and link of the model. Node
 * positions are the model properties "x" and "y".
 */
public class IlvSDMEngine implements SDMModelListener, SDMPropertyChangeListener
{
    private IlvSDMModel _model;
    private IlvGrapher _grapher = new IlvGrapher();
    private Map _graphics = new IdentityHashMap();
    private Map _objects = new IdentityHashMap();
    private boolean _opaqueMove;
    private IlvXMLConnector _connector = new IlvXMLConnector();

    public IlvSDMEngine()
    {
        setModel(new IlvDefaultSDMModel());
    }

    public IlvSDMModel getModel()
    {
        return _model;
    }

    /** Shows another model: the graphics of the old one go, one is made for each object of the new. */
    public void setModel(IlvSDMModel model)
    {
        if (_model != null)
        {
            _model.removeSDMModelListener(this);
            _model.removeSDMPropertyChangeListener(this);
            for (Object g : new ArrayList(_objects.keySet()))
                _grapher.removeObject((IlvGraphic)g);
            _graphics.clear();
            _objects.clear();
        }
        _model = model;
        model.addSDMModelListener(this);
        model.addSDMPropertyChangeListener(this);
        for (Enumeration e = model.getObjects(); e.hasMoreElements();)
            addGraphic(e.nextElement());
    }

    public IlvGrapher getGrapher()
    {
        return _grapher;
    }

    public IlvGraphic getGraphic(Object object, boolean inSubgraphs)
    {
        return (IlvGraphic)_graphics.get(object);
    }

    public Object getObject(IlvGraphic graphic)
    {
        return _objects.get(graphic);
    }

    private void addGraphic(Object object)
    {
        if (_graphics.containsKey(object))
            return;
        // Every link becomes an IlvGeneralLink and every other object an IlvGeneralNode, because
        // this stub reads no style sheets; the JViews engine instead builds each graphic through
        // its renderers from the style sheets set on it.
        IlvGraphic g = _model.isLink(object) ? new IlvGeneralLink(this, object) : new IlvGeneralNode(this, object);
        _graphics.put(object, g);
        _objects.put(g, object);
        if (g instanceof IlvGeneralLink)
        {
            linkChanged(new SDMModelEvent(_model, object));
            _grapher.addLink((IlvGeneralLink)g);
        }
        else
            _grapher.addNode(g);
    }

    public void objectAdded(SDMModelEvent event)
    {
        addGraphic(event.getObject());
    }

    public void objectRemoved(SDMModelEvent event)
    {
        IlvGraphic g = (IlvGraphic)_graphics.remove(event.getObject());
        if (g != null)
        {
            _objects.remove(g);
            _grapher.removeObject(g);
        }
    }

    public void linkChanged(SDMModelEvent event)
    {
        IlvGeneralLink link = (IlvGeneralLink)_graphics.get(event.getObject());
        if (link == null)
            return;
        link.setFrom(getGraphic(_model.getFrom(event.getObject()), false));
        link.setTo(getGraphic(_model.getTo(event.getObject()), false));
        _grapher.reDraw();
    }

    public void propertyChanged(SDMPropertyChangeEvent event)
    {
        _grapher.reDraw();
    }

    public void setSelected(Object object, boolean selected)
    {
        _grapher.setSelected(getGraphic(object, false), selected);
    }

    /** The model objects selected in the views of this engine. */
    public Enumeration getSelectedObjects()
    {
        List selected = new ArrayList();
        for (IlvGraphicEnumeration e = _grapher.getSelectedObjects(); e.hasMoreElements();)
            selected.add(getObject(e.nextElement()));
        return java.util.Collections.enumeration(selected);
    }

    public boolean isOpaqueMove()
    {
        return _opaqueMove;
    }

    public void setOpaqueMove(boolean opaque)
    {
        _opaqueMove = opaque;
    }

    public IlvXMLConnector getXMLConnector()
    {
        return _connector;
    }

    public void setXMLConnector(IlvXMLConnector connector)
    {
        _connector = connector;
    }

    /** Moves a node through the model, as one undoable edit when the model records edits. */
    public void moveObject(Object object, float x, float y)
    {
        IlvSDMUndoManager.UndoSDMModel undo =
            _model instanceof IlvSDMUndoManager.UndoSDMModel && !((IlvSDMUndoManager.UndoSDMModel)_model)
                .isAdjusting() ? (IlvSDMUndoManager.UndoSDMModel)_model : null;
        if (undo != null)
            undo.setAdjusting(true);
        setPosition(_model, object, x, y);
        if (undo != null)
            undo.setAdjusting(false);
    }

    private static void setPosition(IlvSDMModel model, Object object, float x, float y)
    {
        model.setObjectProperty(object, "x", String.valueOf(Math.round(x)));
        model.setObjectProperty(object, "y", String.valueOf(Math.round(y)));
    }

    /**
     * Places the nodes left to right by their depth along the links, each depth in a column as wide as
     * its widest node (not an undoable edit).
     */
    public void performNodeLayout()
    {
        // The JViews engine lays nodes out with the graph layout set on it, whereas this stub
        // always uses its own fixed column layout by link depth, whatever layout was configured.
        IlvSDMModel model = _model instanceof IlvSDMUndoManager.UndoSDMModel
            ? ((IlvSDMUndoManager.UndoSDMModel)_model).getFilteredModel() : _model;
        List nodes = new ArrayList();
        List links = new ArrayList();
        for (Enumeration e = model.getObjects(); e.hasMoreElements();)
        {
            Object o = e.nextElement();
            (model.isLink(o) ? links : nodes).add(o);
        }
        Map depth = new IdentityHashMap();
        for (int i = 0; i < nodes.size(); i++)
            depth.put(nodes.get(i), Integer.valueOf(0));
        for (int pass = 0; pass < nodes.size(); pass++)
            for (int i = 0; i < links.size(); i++)
            {
                Integer from = (Integer)depth.get(model.getFrom(links.get(i)));
                Object to = model.getTo(links.get(i));
                if (from != null && depth.containsKey(to)
                    && ((Integer)depth.get(to)).intValue() <= from.intValue())
                    depth.put(to, Integer.valueOf(Math.min(from.intValue() + 1, nodes.size())));
            }
        int columns = 0;
        for (int i = 0; i < nodes.size(); i++)
            columns = Math.max(columns, ((Integer)depth.get(nodes.get(i))).intValue() + 1);
        double[] width = new double[columns];
        IlvManagerView view = _grapher.getView();
        for (int i = 0; i < nodes.size(); i++)
        {
            int d = ((Integer)depth.get(nodes.get(i))).intValue();
            IlvGraphic g = getGraphic(nodes.get(i), false);
            width[d] = Math.max(width[d], view == null || g == null ? 100 : g.boundingBox(view).getWidth());
        }
        double[] x = new double[columns];
        int[] rows = new int[columns];
        for (int d = 0; d < columns; d++)
            x[d] = (d == 0 ? 20 : x[d - 1] + width[d - 1] / 2 + 120) + width[d] / 2;
        for (int i = 0; i < nodes.size(); i++)
        {
            int d = ((Integer)depth.get(nodes.get(i))).intValue();
            setPosition(model, nodes.get(i), (float)x[d], 50 + 100 * rows[d]++);
        }
    }
}
