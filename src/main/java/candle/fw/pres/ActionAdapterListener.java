package candle.fw.pres;

import java.util.EventListener;

/**
 * Receives the actions of ActionAdapters.
 */
public interface ActionAdapterListener extends EventListener
{
  /**
   * @param e the action, with its id
   */
  public void actionPerformed( ActionAdapterEvent e );
}
