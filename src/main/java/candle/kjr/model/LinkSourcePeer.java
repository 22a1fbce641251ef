package candle.kjr.model;

/**
 * Model peer of the source of a link (where the user starts it); the link wizard
 * gets it from its context.
 */
public interface LinkSourcePeer
                            extends Identifiable
{
   final static long serialVersionUID = 0x40000L;
}
