package candle.kjr.model;

/**
 * Model peer of the target of a link (what the link opens); the link wizard
 * gets it from its context.
 */
public interface LinkTargetPeer
                            extends Identifiable
{
   final static long serialVersionUID = 0x40000L;
}
