// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.model;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A model holding IlvDefaultSDMNode and IlvDefaultSDMLink objects by ID. It tells its listeners of
 * each object added or removed, each link end set and each property changed.
 */
public class IlvDefaultSDMModel implements IlvSDMModel
{
    private List _objects = new ArrayList();
    private Hashtable _byID = new Hashtable();
    private boolean _editable = true;
    private Vector _modelListeners = new Vector();
    private Vector _propertyListeners = new Vector();

    public boolean isEditable()
    {
        return _editable;
    }

    public void setEditable(boolean editable)
    {
        _editable = editable;
    }

    public Object createNode(String tag)
    {
        return new IlvDefaultSDMNode(tag);
    }

    /** A new ID: the prefix followed by the first number no object has. */
    public String allocID(String prefix)
    {
        int n = 1;
        while (_byID.containsKey(prefix + n))
            n++;
        return prefix + n;
    }

    public void addObject(Object object, Object parent, Object before)
    {
        addObjectImpl(object, parent, before);
        fire(object, 0);
    }

    /** Adds the object, giving it an ID from its tag when it has none. */
    protected void addObjectImpl(Object object, Object parent, Object before)
    {
        IlvDefaultSDMNode node = (IlvDefaultSDMNode)object;
        if (node.getID() == null)
            node.setID(allocID(node.getTag()));
        _objects.add(node);
        _byID.put(node.getID(), node);
    }

    /** Removes the object, and the links to and from it when it is a node. */
    public void removeObject(Object object)
    {
        if (!_objects.contains(object))
            return;
        for (Object o : new ArrayList(_objects))
            if (o instanceof IlvDefaultSDMLink
                && (getFrom(o) == object || getTo(o) == object))
                removeObject(o);
        _objects.remove(object);
        _byID.remove(((IlvDefaultSDMNode)object).getID());
        fire(object, 1);
    }

    public Enumeration getObjects()
    {
        return new Vector(_objects).elements();
    }

    public Object getObject(String id)
    {
        return _byID.get(id);
    }

    public Object getObjectProperty(Object object, String name)
    {
        return ((IlvDefaultSDMNode)object).getProperty(name);
    }

    public void setObjectProperty(Object object, String name, Object value)
    {
        IlvDefaultSDMNode node = (IlvDefaultSDMNode)object;
        Object old = node.getProperty(name);
        node.setProperty(name, value);
        if (old == null ? value == null : old.equals(value))
            return;
        SDMPropertyChangeEvent event = new SDMPropertyChangeEvent(this, object, name, old, value);
        for (Object l : new ArrayList(_propertyListeners))
            ((SDMPropertyChangeListener)l).propertyChanged(event);
    }

    public boolean isLink(Object object)
    {
        return object instanceof IlvDefaultSDMLink;
    }

    public Object getFrom(Object link)
    {
        return ((IlvDefaultSDMLink)link).getFrom();
    }

    public Object getTo(Object link)
    {
        return ((IlvDefaultSDMLink)link).getTo();
    }

    public void setFrom(Object link, Object node)
    {
        ((IlvDefaultSDMLink)link).setFrom((IlvDefaultSDMNode)node);
        fire(link, 2);
    }

    public void setTo(Object link, Object node)
    {
        ((IlvDefaultSDMLink)link).setTo((IlvDefaultSDMNode)node);
        fire(link, 2);
    }

    /** Tells the model listeners: 0 added, 1 removed, 2 link ends changed. */
    private void fire(Object object, int what)
    {
        SDMModelEvent event = new SDMModelEvent(this, object);
        for (Object o : new ArrayList(_modelListeners))
        {
            SDMModelListener l = (SDMModelListener)o;
            if (what == 0)
                l.objectAdded(event);
            else if (what == 1)
                l.objectRemoved(event);
            else
                l.linkChanged(event);
        }
    }

    public void addSDMModelListener(SDMModelListener listener)
    {
        _modelListeners.add(listener);
    }

    public void removeSDMModelListener(SDMModelListener listener)
    {
        _modelListeners.remove(listener);
    }

    public void addSDMPropertyChangeListener(SDMPropertyChangeListener listener)
    {
        _propertyListeners.add(listener);
    }

    public void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener)
    {
        _propertyListeners.remove(listener);
    }
}
