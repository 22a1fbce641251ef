// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm;

import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Enumeration;

/**
 * A model of nodes and links, each with properties, for the SDM engine.
 */
public interface IlvSDMModel
{
    Object createNode(String tag);

    void addObject(Object object, Object parent, Object before);

    void removeObject(Object object);

    Enumeration getObjects();

    Object getObjectProperty(Object object, String name);

    void setObjectProperty(Object object, String name, Object value);

    boolean isLink(Object object);

    Object getFrom(Object link);

    Object getTo(Object link);

    void setFrom(Object link, Object node);

    void setTo(Object link, Object node);

    boolean isEditable();

    void addSDMModelListener(SDMModelListener listener);

    void removeSDMModelListener(SDMModelListener listener);

    void addSDMPropertyChangeListener(SDMPropertyChangeListener listener);

    void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener);
}
