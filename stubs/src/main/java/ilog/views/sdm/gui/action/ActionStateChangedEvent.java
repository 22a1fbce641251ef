// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui.action;

import java.util.EventObject;

/**
 * Sent to the notified actions of a document controller when their state may have changed.
 */
public class ActionStateChangedEvent extends EventObject
{
    public ActionStateChangedEvent(Object controller)
    {
        super(controller);
    }
}
