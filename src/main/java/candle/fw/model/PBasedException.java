package candle.fw.model;

/**
 * Thrown when a property based (PBased) object cannot be processed.
 */
public class PBasedException extends Exception
{
  /**
   * Creates the exception.
   *
   * @param message the reason
   */
  public PBasedException( String message )
  {
    // The message is all it carries; no cause is kept.
    super( message );
  }
}
