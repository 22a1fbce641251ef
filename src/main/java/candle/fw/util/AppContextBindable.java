package candle.fw.util;

/**
 * Implemented by objects bound to the CNPAppContext of a CNP window.
 */
public interface AppContextBindable
{
  /**
   * Binds the object to the given context.
   *
   * @param theAppContext the context
   * @return true if bound
   */
  public boolean bindAppContext( CNPAppContext theAppContext );

  /**
   * Detaches the object from the given context.
   *
   * @param theAppContext the context
   * @return true if the object was bound to it
   */
  public boolean detachAppContext( CNPAppContext theAppContext );

  /**
   * Tells the object that the given context has changed.
   *
   * @param theAppContext the context
   * @return true if the update was accepted
   */
  public boolean updateAppContext( CNPAppContext theAppContext );

  /**
   * @return the context the object is bound to, or null
   */
  public CNPAppContext getAppContext();
}
