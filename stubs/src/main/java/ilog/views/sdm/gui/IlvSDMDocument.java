// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.swing.IlvSDMUndoManager;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/**
 * A document of a controller: an engine, its file name, its views and undo manager, and whether it
 * changed since it was saved. As a listener of its model it notes each change.
 */
public class IlvSDMDocument implements SDMModelListener, SDMPropertyChangeListener
{
    private IlvSDMDocumentController _controller;
    private IlvSDMEngine _engine = new IlvSDMEngine();
    private IlvSDMUndoManager _undoManager = new IlvSDMUndoManager();
    private Vector _views = new Vector();
    private String _filename;
    private boolean _changed;
    private boolean _editable = true;

    /** @param base where the document's files are found (not used: its files are named in full) */
    public IlvSDMDocument(IlvSDMDocumentController controller, URL base)
    {
        _controller = controller;
        controller.addDocument(this);
    }

    public IlvSDMDocumentController getDocumentController()
    {
        return _controller;
    }

    public IlvSDMEngine getEngine()
    {
        return _engine;
    }

    public IlvSDMUndoManager getUndoManager()
    {
        return _undoManager;
    }

    public String getFilename()
    {
        return _filename;
    }

    /** Sets the file name, the title of the document's frames. */
    public void setFilename(String filename)
    {
        _filename = filename;
        for (int i = 0; i < _views.size(); i++)
            ((IlvSDMDocumentViewInterface)_views.get(i)).getFrame().setTitle(filename);
    }

    public boolean isDocumentChanged()
    {
        return _changed;
    }

    public void setDocumentChanged(boolean changed)
    {
        _changed = changed;
        _controller.updateActions(null);
    }

    public boolean isEditable()
    {
        return _editable;
    }

    public void setEditable(boolean editable)
    {
        _editable = editable;
    }

    /** True when the document changed and its engine has a connector to save it through. */
    public boolean isSaveXMLEnabled()
    {
        return _changed && _engine.getXMLConnector() != null;
    }

    /** Saves through the engine's connector; the document is unchanged after, else the failure is told. */
    public void saveXML()
    {
        try
        {
            _engine.getXMLConnector().writeXML(_engine, _filename);
            setDocumentChanged(false);
            _controller.fireMessage(_filename + " saved");
        }
        catch (IOException e)
        {
            _controller.fireMessage(e.getMessage());
        }
    }

    public Vector getDocumentViews()
    {
        return _views;
    }

    void addDocumentView(IlvSDMDocumentViewInterface view)
    {
        _views.add(view);
    }

    /** Removes a closed view; the document goes from the controller with its last view. */
    void removeDocumentView(IlvSDMDocumentViewInterface view)
    {
        _views.remove(view);
        if (_views.isEmpty())
            _controller.removeDocument(this);
    }

    public void objectAdded(SDMModelEvent event)
    {
        setDocumentChanged(true);
    }

    public void objectRemoved(SDMModelEvent event)
    {
        setDocumentChanged(true);
    }

    public void linkChanged(SDMModelEvent event)
    {
        setDocumentChanged(true);
    }

    public void propertyChanged(SDMPropertyChangeEvent event)
    {
        setDocumentChanged(true);
    }
}
