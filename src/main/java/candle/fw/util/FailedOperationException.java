package candle.fw.util;

/**
 * Thrown when a client operation cannot be completed.
 * It is unchecked, so that it can be raised from methods that declare no exceptions.
 */
public class FailedOperationException extends RuntimeException
{
  /**
   * Creates the exception.
   *
   * @param message the reason the operation failed
   */
  public FailedOperationException( String message )
  {
    // The message becomes getMessage(). No cause is attached.
    super( message );
  }
}
