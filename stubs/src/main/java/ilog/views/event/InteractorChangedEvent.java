// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.event;

import java.util.EventObject;

/**
 * Sent by a view when its interactor changes.
 */
public class InteractorChangedEvent extends EventObject
{
    private Object _oldValue;
    private Object _newValue;

    public InteractorChangedEvent(Object view, Object oldValue, Object newValue)
    {
        super(view);
        _oldValue = oldValue;
        _newValue = newValue;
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
