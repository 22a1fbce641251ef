// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.swing;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Enumeration;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * The undo manager of a document; its UndoSDMModel records the property changes made through it.
 */
public class IlvSDMUndoManager extends UndoManager
{
    /**
     * A model that passes everything to the model it filters and records each property change made
     * through it as an undoable edit. The changes made while it is adjusting form one edit.
     */
    public static class UndoSDMModel implements IlvSDMModel
    {
        private IlvSDMModel _model;
        private IlvSDMUndoManager _manager;
        private CompoundEdit _group;

        public UndoSDMModel(IlvSDMModel filtered, IlvSDMUndoManager manager)
        {
            _model = filtered;
            _manager = manager;
        }

        public IlvSDMModel getFilteredModel()
        {
            return _model;
        }

        public boolean isAdjusting()
        {
            return _group != null;
        }

        /** Starts grouping the changes, or ends the group as one edit. */
        public void setAdjusting(boolean adjusting)
        {
            if (adjusting && _group == null)
                _group = new CompoundEdit();
            else if (!adjusting && _group != null)
            {
                _group.end();
                _manager.addEdit(_group);
                _group = null;
            }
        }

        public void setObjectProperty(final Object object, final String name, Object value)
        {
            final Object old = _model.getObjectProperty(object, name);
            _model.setObjectProperty(object, name, value);
            final Object now = _model.getObjectProperty(object, name);
            if (old == null ? now == null : old.equals(now))
                return;
            AbstractUndoableEdit edit = new AbstractUndoableEdit()
            {
                public void undo()
                {
                    super.undo();
                    _model.setObjectProperty(object, name, old);
                }

                public void redo()
                {
                    super.redo();
                    _model.setObjectProperty(object, name, now);
                }
            };
            if (_group != null)
                _group.addEdit(edit);
            else
                _manager.addEdit(edit);
        }

        public Object createNode(String tag)
        {
            return _model.createNode(tag);
        }

        public void addObject(Object object, Object parent, Object before)
        {
            _model.addObject(object, parent, before);
        }

        public void removeObject(Object object)
        {
            _model.removeObject(object);
        }

        public Enumeration getObjects()
        {
            return _model.getObjects();
        }

        public Object getObjectProperty(Object object, String name)
        {
            return _model.getObjectProperty(object, name);
        }

        public boolean isLink(Object object)
        {
            return _model.isLink(object);
        }

        public Object getFrom(Object link)
        {
            return _model.getFrom(link);
        }

        public Object getTo(Object link)
        {
            return _model.getTo(link);
        }

        public void setFrom(Object link, Object node)
        {
            _model.setFrom(link, node);
        }

        public void setTo(Object link, Object node)
        {
            _model.setTo(link, node);
        }

        public boolean isEditable()
        {
            return _model.isEditable();
        }

        public void addSDMModelListener(SDMModelListener listener)
        {
            _model.addSDMModelListener(listener);
        }

        public void removeSDMModelListener(SDMModelListener listener)
        {
            _model.removeSDMModelListener(listener);
        }

        public void addSDMPropertyChangeListener(SDMPropertyChangeListener listener)
        {
            _model.addSDMPropertyChangeListener(listener);
        }

        public void removeSDMPropertyChangeListener(SDMPropertyChangeListener listener)
        {
            _model.removeSDMPropertyChangeListener(listener);
        }
    }
}
