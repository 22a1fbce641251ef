// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views;

import java.util.Iterator;
import java.util.List;

/**
 * An enumeration of graphic objects.
 */
public class IlvGraphicEnumeration
{
    private Iterator _items;

    IlvGraphicEnumeration(List items)
    {
        _items = items.iterator();
    }

    public boolean hasMoreElements()
    {
        return _items.hasNext();
    }

    public IlvGraphic nextElement()
    {
        return (IlvGraphic)_items.next();
    }
}
