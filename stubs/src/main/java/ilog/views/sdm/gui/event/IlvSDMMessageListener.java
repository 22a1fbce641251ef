// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui.event;

import java.util.EventListener;

/**
 * Told the messages of a document controller or tool bar.
 */
public interface IlvSDMMessageListener extends EventListener
{
    void showMessage(String message);
}
