// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.event;

import java.util.EventObject;

/**
 * Sent when a property of a model object changes.
 */
public class SDMPropertyChangeEvent extends EventObject
{
    private Object _object;
    private String _propertyName;
    private Object _oldValue;
    private Object _newValue;

    public SDMPropertyChangeEvent(Object model, Object object, String propertyName, Object oldValue,
        Object newValue)
    {
        super(model);
        _object = object;
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
    }

    public Object getObject()
    {
        return _object;
    }

    public String getPropertyName()
    {
        return _propertyName;
    }

    public Object getOldValue()
    {
        return _oldValue;
    }

    public Object getNewValue()
    {
        return _newValue;
    }
}
