package candle.kjr.model;

/**
 * Model peer of a filter a link applies to its target (LinkPeer
 * addFilter/getFilter).
 */
public interface FilterPeer
                            extends Identifiable
{
   final static long serialVersionUID = 0x40000L;
}
