package candle.fw.pres;

import java.util.EventObject;

/**
 * Passed to the edit callbacks of a DialogAdapter (editOK, editCancel,
 * editApply, editHelp).
 */
public class EditEvent extends EventObject
{
  /**
   * @param source the dialog whose button was pressed
   */
  public EditEvent( Object source )
  {
    // EventObject rejects a null source, so the dialog must always be passed.
    super( source );
  }
}
