package candle.fw.pres;

import candle.fw.resources.KfwBundle;
import candle.fw.util.CNPAppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import javax.swing.JOptionPane;

/**
 * The workspace of a CNP window.
 */
public class Workspace
{
  static Unit unit = null;

  static
  {
    unit = new Unit("Workspace", "candle.fw.pres", "1.1");
  }

  private CNPAppContext _appContext;
  /**
   * Each workspace gets its own ContextGroup, created with it and never replaced.
   */
  private ContextGroup _contextGroup = new ContextGroup();

  /**
   * Creates the workspace of a CNP window.
   *
   * @param appContext the window's context
   */
  public Workspace( CNPAppContext appContext )
  {
    // Not checked here; handleSwitchWorkspace needs it non-null to reach the applet.
    _appContext = appContext;
  }

  /**
   * @return the context of the window
   */
  public CNPAppContext getAppContext()
  {
    return _appContext;
  }

  /**
   * @return the group of the workspace's requests
   */
  public ContextGroup getContextGroup()
  {
    return _contextGroup;
  }

  /**
   * Asks the user to confirm leaving the workspace (log off).
   *
   * @return JOptionPane.OK_OPTION to leave, JOptionPane.CANCEL_OPTION (2) to stay
   */
  public int handleSwitchWorkspace()
  {
    Function f = unit.entry( entryOf.Public, "handleSwitchWorkspace()" );
    Bundle bundle = KfwBundle.getBundle();
    // Modal: returns once the user answers. Closing the dialog gives JOptionPane.CLOSED_OPTION
    // (-1), which callers have to treat like cancel.
    int result = JOptionPane.showConfirmDialog( _appContext.getApplet(), bundle.getString( "KFWa0005" ),
                                                bundle.getString( "KFWa0001" ), JOptionPane.OK_CANCEL_OPTION );
    return f.exitFunction( result );
  }
}
