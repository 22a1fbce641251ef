// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.gui;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.gui.action.ActionStateChangedEvent;
import ilog.views.sdm.gui.action.IlvSDMAction;
import ilog.views.sdm.gui.action.IlvSDMNotifiedAction;
import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;
import ilog.views.sdm.gui.event.IlvSDMMessageListener;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the documents of an application, the active document view, and the actions on the active
 * document; tells its listeners when the active view changes and its message listeners its messages.
 */
public class IlvSDMDocumentController
{
    private IlvSDMApplicationInterface _application;
    private Vector _documents = new Vector();
    private IlvSDMGrapherView _activeView;
    private Hashtable _actions = new Hashtable();
    private Hashtable _documentClasses = new Hashtable();
    private Vector _viewListeners = new Vector();
    private Vector _messageListeners = new Vector();

    public IlvSDMDocumentController(IlvSDMApplicationInterface application)
    {
        _application = application;
    }

    public IlvSDMApplicationInterface getApplication()
    {
        return _application;
    }

    /** Adds the standard actions: Undo, Redo, Delete, Select, Layout, Zoom In and Zoom Out. */
    public void initActions()
    {
        String[] names = {"Undo", "Redo", "Delete", "Select", "Layout", "Zoom In", "Zoom Out"};
        for (int i = 0; i < names.length; i++)
        {
            final int which = i;
            addAction(new IlvSDMAction(names[i], names[i], null, this)
            {
                public void actionPerformed(ActionEvent e)
                {
                    perform(which);
                }
            }, IlvSDMDocument.class);
        }
    }

    private void perform(int action)
    {
        IlvSDMDocument document = getActiveDocument();
        IlvSDMView view = _activeView.getView();
        if (action == 0 && document.getUndoManager().canUndo() && document.isEditable())
            document.getUndoManager().undo();
        else if (action == 1 && document.getUndoManager().canRedo() && document.isEditable())
            document.getUndoManager().redo();
        else if (action == 2 && document.isEditable())
            for (Enumeration e = view.getSDMEngine().getSelectedObjects(); e.hasMoreElements();)
                view.getModel().removeObject(e.nextElement());
        else if (action == 3)
            view.setCreationPrototype(null);
        else if (action == 4)
            view.getSDMEngine().performNodeLayout();
        else if (action > 4)
            view.zoom(action == 5 ? 1.25 : 0.8);
    }

    /** Adds an action for the documents of a class, under its name. */
    public void addAction(IlvSDMAction action, Class documentClass)
    {
        _actions.put(action.getValue(IlvSDMAction.NAME), action);
        _documentClasses.put(action, documentClass);
        updateActions(null);
    }

    public IlvSDMAction getAction(String name)
    {
        return (IlvSDMAction)_actions.get(name);
    }

    /**
     * Sets the state of the actions: a notified action sets its own, the others are enabled for an
     * active document of their class.
     */
    public void updateActions(AWTEvent event)
    {
        IlvSDMDocument document = getActiveDocument();
        for (Enumeration e = _actions.elements(); e.hasMoreElements();)
        {
            IlvSDMAction action = (IlvSDMAction)e.nextElement();
            if (action instanceof IlvSDMNotifiedAction)
                ((IlvSDMNotifiedAction)action).updateState(new ActionStateChangedEvent(this));
            else
                action.setEnabled(((Class)_documentClasses.get(action)).isInstance(document));
        }
        _application.updateActions(event);
    }

    void addDocument(IlvSDMDocument document)
    {
        _documents.add(document);
    }

    void removeDocument(IlvSDMDocument document)
    {
        _documents.remove(document);
    }

    public IlvSDMDocument[] getAllDocuments()
    {
        return (IlvSDMDocument[])_documents.toArray(new IlvSDMDocument[0]);
    }

    public boolean areDocumentsChanged()
    {
        for (int i = 0; i < _documents.size(); i++)
            if (((IlvSDMDocument)_documents.get(i)).isDocumentChanged())
                return true;
        return false;
    }

    public IlvSDMGrapherView getActiveDocumentView()
    {
        return _activeView;
    }

    public IlvSDMDocument getActiveDocument()
    {
        return _activeView == null ? null : _activeView.getDocument();
    }

    public IlvSDMEngine getActiveDocumentViewEngine()
    {
        return _activeView == null ? null : _activeView.getView().getSDMEngine();
    }

    /** Makes a view the active one (null: none), telling the listeners when it changes. */
    public void setActiveDocumentView(IlvSDMGrapherView view)
    {
        if (view != _activeView)
        {
            _activeView = view;
            fireActiveDocumentViewChanged(null);
        }
    }

    public void addActiveDocumentViewListener(IlvSDMActiveDocumentViewListener listener)
    {
        _viewListeners.add(listener);
    }

    public void removeActiveDocumentViewListener(IlvSDMActiveDocumentViewListener listener)
    {
        _viewListeners.remove(listener);
    }

    public void fireActiveDocumentViewChanged(AWTEvent event)
    {
        for (Object l : new ArrayList(_viewListeners))
            ((IlvSDMActiveDocumentViewListener)l).activeDocumentViewChanged(event);
        _application.activeDocumentViewChanged(event);
        updateActions(event);
    }

    public void addMessageListener(IlvSDMMessageListener listener)
    {
        _messageListeners.add(listener);
    }

    public void removeMessageListener(IlvSDMMessageListener listener)
    {
        _messageListeners.remove(listener);
    }

    public void fireMessage(String message)
    {
        for (Object l : new ArrayList(_messageListeners))
            ((IlvSDMMessageListener)l).showMessage(message);
    }
}
