// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.model;

/**
 * A model link from one node to another, with a tag, an ID and properties like a node.
 */
public class IlvDefaultSDMLink extends IlvDefaultSDMNode implements IlvMutableSDMLink
{
    private IlvDefaultSDMNode _from;
    private IlvDefaultSDMNode _to;

    public IlvDefaultSDMLink(String tag)
    {
        super(tag);
    }

    public IlvDefaultSDMNode getFrom()
    {
        return _from;
    }

    public IlvDefaultSDMNode getTo()
    {
        return _to;
    }

    public void setFrom(IlvDefaultSDMNode node)
    {
        _from = node;
    }

    public void setTo(IlvDefaultSDMNode node)
    {
        _to = node;
    }
}
