// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.model;

import java.util.Hashtable;

/**
 * A model node: a tag (its type), an ID and named properties.
 */
public class IlvDefaultSDMNode
{
    private String _tag;
    private String _id;
    private Hashtable _properties = new Hashtable();

    public IlvDefaultSDMNode(String tag)
    {
        _tag = tag;
    }

    public String getTag()
    {
        return _tag;
    }

    public String getID()
    {
        return _id;
    }

    public void setID(String id)
    {
        _id = id;
    }

    public Object getProperty(String name)
    {
        return _properties.get(name);
    }

    /** Sets a property; a null value removes it. */
    public void setProperty(String name, Object value)
    {
        if (value == null)
            _properties.remove(name);
        else
            _properties.put(name, value);
    }

    public String[] getPropertyNames()
    {
        return (String[])_properties.keySet().toArray(new String[0]);
    }

    public String toString()
    {
        return _tag + " " + _id;
    }
}
