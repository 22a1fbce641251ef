// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui.action;

/**
 * An action that sets its own state when the controller's documents change.
 */
public interface IlvSDMNotifiedAction
{
    void updateState(ActionStateChangedEvent event);
}
