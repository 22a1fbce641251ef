// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.event;

import java.util.EventObject;

/**
 * Sent when objects are added to or removed from a grapher.
 */
public class ManagerContentChangedEvent extends EventObject
{
    public ManagerContentChangedEvent(Object grapher)
    {
        super(grapher);
    }
}
