// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.event;

import java.util.EventListener;

public interface ManagerContentChangedListener extends EventListener
{
    void contentsChanged(ManagerContentChangedEvent event);
}
