package candle.fw.pres;

import java.util.EventObject;

/**
 * An action of an ActionAdapter, identified by the adapter's action id.
 */
public class ActionAdapterEvent extends EventObject
{
  private int _actionID;

  /**
   * @param source   the ActionAdapter
   * @param actionID its action id
   */
  public ActionAdapterEvent( Object source, int actionID )
  {
    // EventObject rejects a null source, so an adapter must always be passed.
    super( source );
    _actionID = actionID;
  }

  /**
   * @return the action id
   */
  public int getActionID()
  {
    return _actionID;
  }
}
