// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

/**
 * A view of a document, shown in an internal frame.
 */
public interface IlvSDMDocumentViewInterface
{
    IlvSDMInternalFrame getFrame();

    IlvSDMDocument getDocument();
}
