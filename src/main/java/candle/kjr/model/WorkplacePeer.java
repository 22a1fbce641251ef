package candle.kjr.model;

/**
 * Model peer of the workplace a link belongs to; the link wizard
 * gets it from its context.
 */
public interface WorkplacePeer
                            extends Identifiable
{
   final static long serialVersionUID = 0x40000L;
}
