// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

import ilog.views.interactor.IlvSelectInteractor;

import java.awt.AWTEvent;

/**
 * The application a document controller works for.
 */
public interface IlvSDMApplicationInterface
{
    /** The style sheet of new documents (style sheets are not interpreted by this stand-in). */
    String getDefaultStylesheet();

    /** The select interactor of each new grapher view. */
    IlvSelectInteractor createSelectInteractor();

    void activeDocumentViewChanged(AWTEvent event);

    void updateActions(AWTEvent event);
}
