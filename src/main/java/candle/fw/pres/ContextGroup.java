package candle.fw.pres;

/**
 * The requests a workspace issues to restore its views. Threads waiting for
 * them wait on the group itself.
 */
public class ContextGroup
{
  /**
   * The stand-alone workspace restores no views, so it expects no requests.
   *
   * @return true when every expected request has completed
   */
  public boolean isExpectedRequestsComplete()
  {
    // Threads waiting on the group never block, because no request is ever outstanding.
    return true;
  }
}
