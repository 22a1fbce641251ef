// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.event;

import java.util.EventListener;

public interface SDMPropertyChangeListener extends EventListener
{
    void propertyChanged(SDMPropertyChangeEvent event);
}
