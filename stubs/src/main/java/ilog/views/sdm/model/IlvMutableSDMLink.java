// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.model;

/**
 * A link whose ends can be set.
 */
public interface IlvMutableSDMLink
{
    void setFrom(IlvDefaultSDMNode node);

    void setTo(IlvDefaultSDMNode node);
}
