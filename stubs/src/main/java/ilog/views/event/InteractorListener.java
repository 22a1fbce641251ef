// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.event;

import java.util.EventListener;

public interface InteractorListener extends EventListener
{
    void interactorChanged(InteractorChangedEvent event);
}
