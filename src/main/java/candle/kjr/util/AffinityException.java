package candle.kjr.util;

/**
 * Thrown when a string is not a valid affinity.
 */
public class AffinityException extends Exception
{
    /**
     * Carries only a message naming the problem; no cause is chained.
     */
    public AffinityException(String message)
    {
        super(message);
    }
}
