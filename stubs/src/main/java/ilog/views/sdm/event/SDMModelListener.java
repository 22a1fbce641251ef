// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.event;

import java.util.EventListener;

public interface SDMModelListener extends EventListener
{
    void objectAdded(SDMModelEvent event);

    void objectRemoved(SDMModelEvent event);

    /** The from or to end of a link changed. */
    void linkChanged(SDMModelEvent event);
}
