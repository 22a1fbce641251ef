// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.event;

import java.util.EventObject;

/**
 * Sent when an object is added to or removed from a model, or when a link's ends change.
 */
public class SDMModelEvent extends EventObject
{
    private Object _object;

    public SDMModelEvent(Object model, Object object)
    {
        super(model);
        _object = object;
    }

    public Object getObject()
    {
        return _object;
    }
}
