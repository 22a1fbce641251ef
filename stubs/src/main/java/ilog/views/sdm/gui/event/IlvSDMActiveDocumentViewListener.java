// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui.event;

import java.awt.AWTEvent;
import java.util.EventListener;

public interface IlvSDMActiveDocumentViewListener extends EventListener
{
    void activeDocumentViewChanged(AWTEvent event);
}
