package candle.fw.pres;

import candle.fw.util.CNPAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Shows the user that the client is busy: the wait cursor, and optionally
 * a window that takes no input.
 */
public class UIFeedbackMgr
{
  static Unit unit = null;

  static
  {
    unit = new Unit("UIFeedbackMgr", "candle.fw.pres", "1.1");
  }

  /**
   * Sets or clears the busy state of a component.
   *
   * @param component   the component; null is ignored
   * @param busy        true to show the wait cursor, false to restore the normal one
   * @param wholeWindow true to apply the state to the window holding the component
   * @param disable     true to also disable the component (or window) while busy
   */
  public static void setForegroundBusy( Component component, boolean busy, boolean wholeWindow, boolean disable )
  {
    Function f = unit.entry( entryOf.Public, "setForegroundBusy(Component,boolean,boolean,boolean)" );
    Component target = component;
    // A Window is its own target. Any other component is replaced by its window, which is null
    // when it is not yet in a window; nothing changes then.
    if ( wholeWindow && component != null && !( component instanceof Window ) )
    {
      target = SwingUtilities.getWindowAncestor( component );
    }
    if ( target != null )
    {
      // A null cursor makes the target inherit its parent's cursor again, which ends the wait
      // cursor.
      target.setCursor( busy ? Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) : null );
      if ( disable )
      {
        // Only applied when disable is set, so the call that clears busy must also pass disable to
        // enable the target again.
        target.setEnabled( !busy );
      }
    }
    f.exit();
  }

  /**
   * Sets or clears the busy state of the CNP window of a context.
   *
   * @param reason     who asks, for the trace
   * @param appContext the window's context; null is ignored
   * @param busy       true for busy
   */
  public static void setCNPWindowBusy( String reason, CNPAppContext appContext, boolean busy )
  {
    Function f = unit.entry( entryOf.Public, "setCNPWindowBusy(String,CNPAppContext,boolean)" );
    // The trace text is only built when detail tracing is on.
    if ( f.isTracing( classOf.Detail ) )
    {
      f.print( reason + ": busy " + busy );
    }
    if ( appContext != null )
    {
      // The applet's whole window gets the wait cursor but is never disabled, so input stays
      // possible while busy.
      setForegroundBusy( appContext.getApplet(), busy, true, false );
    }
    f.exit();
  }
}
