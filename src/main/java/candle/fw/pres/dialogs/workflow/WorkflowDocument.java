package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMDocumentViewInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URL;

import javax.swing.JInternalFrame;

/**
 * The diagram of one policy's workflow. When the user closes its frame a changed workflow is
 * validated and recorded first (saveXML); the frame stays open when that fails and the workflow
 * may not be left unvalidated (a new policy's first workflow). Closing the frames of a policy from
 * the editor (setAutoCloseInProgress) asks nothing.
 */
public class WorkflowDocument extends IlvSDMDocument implements VetoableChangeListener
{
    private boolean _autoCloseInProgress = false;
    private boolean _okToCloseUnvalidated = true;

    public WorkflowDocument(IlvSDMDocumentController controller, URL base)
    {
        super(controller, base);
    }

    /** @param inProgress true while the editor itself closes the frames of this document */
    public void setAutoCloseInProgress(boolean inProgress)
    {
        _autoCloseInProgress = inProgress;
    }

    /** @param ok false when the frame may close only once the workflow is valid */
    public void setOKToCloseUnvalidated(boolean ok)
    {
        _okToCloseUnvalidated = ok;
    }

    /** Names the document; its frames, all made by now, are watched from here on. */
    public void setFilename(String filename)
    {
        super.setFilename(filename);
        // Removing before adding keeps exactly one listener per frame when setFilename is called
        // more than once.
        for (int i = 0; i < getDocumentViews().size(); i++)
        {
            JInternalFrame frame = ((IlvSDMDocumentViewInterface)getDocumentViews().get(i)).getFrame();
            frame.removeVetoableChangeListener(this);
            frame.addVetoableChangeListener(this);
        }
    }

    /** Validates a changed (or not yet validated) workflow before its frame closes. */
    public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
    {
        // Only an attempt to close the frame is checked. Closes made by the editor, read-only
        // documents and unchanged documents that may close unvalidated all pass without a save.
        if (!JInternalFrame.IS_CLOSED_PROPERTY.equals(e.getPropertyName()) || !Boolean.TRUE.equals(e.getNewValue())
            || _autoCloseInProgress || !isEditable() || (!isDocumentChanged() && _okToCloseUnvalidated))
            return;
        // Forcing the flag to true means that, after saveXML, a false value can only come from a
        // successful save.
        setDocumentChanged(true);
        saveXML();
        // The close is refused only when the save failed and the workflow may not stay
        // unvalidated. After a successful save, saveXML has already set _okToCloseUnvalidated.
        if (isDocumentChanged() && !_okToCloseUnvalidated)
            throw new PropertyVetoException(getFilename(), e);
    }

    /** Validates and records the workflow; once that succeeded the frame may close without it. */
    public void saveXML()
    {
        super.saveXML();
        if (!isDocumentChanged())
            _okToCloseUnvalidated = true;
    }
}
