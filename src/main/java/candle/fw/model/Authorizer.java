package candle.fw.model;

import candle.fw.util.FailedOperationException;

import java.awt.Component;
import java.net.ConnectException;

/**
 * Implemented by objects that authorize commands before they are run.
 */
public interface Authorizer
{
  /**
   * Authorizes a command.
   *
   * @param command the command to authorize
   * @return the command to run
   */
  public Object authorize( Object command )
    throws SecurityException, FailedOperationException, ConnectException, PBasedException;

  /**
   * Authorizes a command, using the given component as parent of any prompt.
   *
   * @param command the command to authorize
   * @param parent  parent component of prompts, or null
   * @return the command to run
   */
  public Object authorize( Object command, Component parent )
    throws SecurityException, FailedOperationException, ConnectException, PBasedException;
}
