package candle.fw.pres.dialogs.workflow;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.swing.IlvSDMUndoManager;
import ilog.views.sdm.util.IlvXMLConnector;

import java.io.IOException;

/**
 * Saves a workflow diagram: instead of writing XML it validates the policy model behind the
 * engine and records its activities as the policy's workflow (WorkflowPolicyModel.recordModelChanges),
 * which the editor sends to the server with the policy.
 */
public class WorkflowXMLConnector extends IlvXMLConnector
{
    /**
     * Trace unit for the entry and exit records of this class.
     */
    static Unit unit = new Unit("WorkflowXMLConnector", "candle.fw.pres.dialogs.workflow", "1.1");

    /**
     * @param handler the editor whose diagrams this connector saves; each model knows its editor
     *                (recordModelChanges reports to it), so the connector keeps nothing of it
     */
    public WorkflowXMLConnector(WorkflowEditorPanelHandler handler)
    {
    }

    /**
     * Validates and records the workflow of the engine's model.
     * @param filename the policy name (the document's file name)
     * @exception IOException when the workflow is not valid; the document stays changed
     */
    public void writeXML(IlvSDMEngine engine, String filename) throws IOException
    {
        // Every path out of this method calls f.exit, so entry and exit records pair up.
        Function f = unit.entry(entryOf.Public, "writeXML( IlvSDMEngine , String )");
        // The engine's model must be the undo manager's wrapper around a WorkflowPolicyModel;
        // otherwise the casts throw ClassCastException.
        WorkflowPolicyModel model = (WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)engine.getModel())
            .getFilteredModel();
        // False means the workflow is not valid; throwing makes the save fail, so the document is
        // not marked saved.
        if (!model.recordModelChanges(engine))
        {
            // Exit is traced before the throw, because nothing traces it afterwards.
            f.exit();
            // The message ends with the policy name in angle brackets.
            throw new IOException(WorkflowPolicyModel.msgBundle.getString("WF_MSG_DLGSTATUS_VALIDATE_ERR_TEXT")
                + " <" + filename + ">");
        }
        f.exit();
    }
}
