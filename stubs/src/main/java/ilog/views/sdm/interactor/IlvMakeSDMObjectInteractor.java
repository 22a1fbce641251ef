// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.awt.Cursor;

/**
 * An interactor that creates copies of a prototype object, with a cross-hair cursor.
 */
public abstract class IlvMakeSDMObjectInteractor extends IlvManagerViewInteractor
{
    private Object _prototype;

    public Object getPrototypeObject()
    {
        return _prototype;
    }

    public void setPrototypeObject(Object prototype)
    {
        _prototype = prototype;
    }

    protected void attach(IlvManagerView view)
    {
        super.attach(view);
        view.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    protected void detach()
    {
        getManagerView().setCursor(null);
        super.detach();
    }

    /** Gives a new object the properties of the prototype. */
    IlvDefaultSDMNode copyPrototype(IlvDefaultSDMNode copy)
    {
        IlvDefaultSDMNode prototype = (IlvDefaultSDMNode)_prototype;
        String[] names = prototype.getPropertyNames();
        for (int i = 0; i < names.length; i++)
            copy.setProperty(names[i], prototype.getProperty(names[i]));
        return copy;
    }
}
