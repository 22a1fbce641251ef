package candle.fw.pres;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.dialogs.workflow.WorkflowEditorDialog;
import candle.fw.resources.KfwBundle;
import candle.fw.util.CNPAppContext;
import candle.kjr.JR_AppContext;
import candle.kjr.JR_Utility;
import candle.kjr.help.DefaultBrowserLoader;
import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Client;
import candle.kjr.trace.Function;
import candle.kjr.trace.TraceOptionsDialog;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.MnemonicString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Manages the CNP windows of the client. Each CMWApplet gets a CNPAppContext and a
 * Workspace; stand-alone, the applet is shown in a CNP window: a frame with the menus
 * File > Trace Options... and File > Exit. Closing the window or Exit ends the program.
 */
public class CNPClientMgr
{
  static Unit unit = null;

  static
  {
    unit = new Unit("CNPClientMgr", "candle.fw.pres", "1.1");
  }

  /**
   * Seconds a stopping browser applet waits for the next applet of its window to
   * take over; 0 means no wait.
   */
  public static int CNPAppletOverlapTime = 0;

  /**
   * One workspace per context, for browser and stand-alone applets alike. The keys are never null,
   * because Hashtable rejects null keys; every lookup below checks for null first.
   */
  private static Hashtable _workspaces = new Hashtable();
  /**
   * Only stand-alone contexts have an entry here. For browser contexts, the show, hide and dispose
   * calls find no window and do nothing.
   */
  private static Hashtable _windows = new Hashtable();
  private static URL _resourceBaseURL = null;

  /**
   * Creates the context of an applet and binds the applet to it, starts help and,
   * stand-alone, builds the CNP window holding the applet (not yet shown).
   *
   * @param applet  the applet
   * @param browser true when the applet runs in a browser
   * @param args    the command-line arguments (none are used)
   */
  public static void initApplet( CMWApplet applet, boolean browser, String[] args )
  {
    Function f = unit.entry( entryOf.Public, "initApplet(CMWApplet,boolean,String[])" );
    CNPAppContext appContext = new CNPAppContext( applet, applet.getAppletID() );
    applet.bindAppContext( appContext );
    // The workspace is registered before the window is built, so the Workflow menu item can look
    // it up through getWorkspace.
    _workspaces.put( appContext, new Workspace( appContext ) );
    if ( browser )
    {
      JR_AppContext.setApplet( applet );
    }
    JR_Utility.setResourceBaseURL( getResourceBaseURL() );
    HelpManager.initialize( new DefaultBrowserLoader() );
    Affinity.loadApplicationMap( "candle/fw/properties", "products.properties", "productids.properties" );
    if ( !browser )
    {
      // The window is built here but not shown; startApplet shows it.
      _windows.put( appContext, makeCNPWindow( applet, appContext ) );
    }
    f.exit();
  }

  /**
   * Builds the CNP window of a stand-alone applet.
   */
  private static JFrame makeCNPWindow( CMWApplet applet, final CNPAppContext appContext )
  {
    Bundle bundle = KfwBundle.getBundle();
    final JFrame frame = new JFrame( bundle.getString( "KFWa0001" ) );
    // Closing the window must go through terminate, which stops the applet and exits. With the
    // default close operation, the frame would only hide and the program would keep running.
    frame.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
    frame.getContentPane().add( applet, BorderLayout.CENTER );
    JMenu file = (JMenu) label( new JMenu(), bundle, "KFWa0002" );
    JMenuItem traceOptions = (JMenuItem) label( new JMenuItem(), bundle, "KFWa0003" );
    traceOptions.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        // The false makes the dialog non-modal, so the CNP window stays usable while it is open.
        TraceOptionsDialog dialog = new TraceOptionsDialog( frame, false );
        dialog.setLocationRelativeTo( frame );
        dialog.setVisible( true );
      }
    } );
    file.add( traceOptions );
    JMenuItem exit = (JMenuItem) label( new JMenuItem(), bundle, "KFWa0004" );
    exit.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        terminate( appContext );
      }
    } );
    file.add( exit );
    JMenu edit = (JMenu) label( new JMenu(), bundle, "KFWa0006" );
    JMenuItem workflow = (JMenuItem) label( new JMenuItem(), bundle, "KFWa0007" );
    workflow.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        // The workspace is looked up when the item is chosen, not when the menu is built. It is
        // null once destroyApplet has run for this context.
        new WorkflowEditorDialog( frame, (JComponent) frame.getContentPane(), new PBasedPanelDataPool(), getWorkspace( appContext ) );
      }
    } );
    edit.add( workflow );
    JMenuBar menuBar = new JMenuBar();
    menuBar.add( file );
    menuBar.add( edit );
    frame.setJMenuBar( menuBar );
    frame.addWindowListener( new java.awt.event.WindowAdapter()
    {
      public void windowClosing( WindowEvent e )
      {
        terminate( appContext );
      }
    } );
    frame.setSize( 800, 600 );
    // A null component centres the frame on the screen.
    frame.setLocationRelativeTo( null );
    return frame;
  }

  /**
   * Sets a menu's text and mnemonic from a bundle.
   */
  private static AbstractButton label( AbstractButton button, Bundle bundle, String id )
  {
    MnemonicString text = bundle.getMnemonicString( id );
    button.setText( text.toString() );
    button.setMnemonic( text.getMnemonic() );
    return button;
  }

  /**
   * Shows the CNP window of a context.
   *
   * @param appContext the context, or null
   */
  public static void startApplet( CNPAppContext appContext )
  {
    showCNPWindow( appContext, true );
  }

  /**
   * Hides the CNP window of a context.
   *
   * @param appContext the context, or null
   */
  public static void stopApplet( CNPAppContext appContext )
  {
    showCNPWindow( appContext, false );
  }

  private static void showCNPWindow( CNPAppContext appContext, boolean show )
  {
    Function f = unit.entry( entryOf.Public, "showCNPWindow(CNPAppContext,boolean)" );
    JFrame frame = getCNPWindow( appContext );
    if ( frame != null )
    {
      frame.setVisible( show );
    }
    f.exit();
  }

  /**
   * Releases the CNP window and the workspace of a context.
   *
   * @param appContext the context, or null
   */
  public static void destroyApplet( CNPAppContext appContext )
  {
    Function f = unit.entry( entryOf.Public, "destroyApplet(CNPAppContext)" );
    JFrame frame = getCNPWindow( appContext );
    if ( frame != null )
    {
      frame.dispose();
      // The window is disposed before its entry is removed.
      _windows.remove( appContext );
    }
    // The workspace is removed whether or not a window existed, so browser contexts release theirs
    // too.
    if ( appContext != null )
    {
      _workspaces.remove( appContext );
    }
    f.exit();
  }

  /**
   * The browser's Stop: the window stops waiting, its busy state is cleared.
   *
   * @param appContext the context
   */
  public static void stopCNPWindow( CNPAppContext appContext )
  {
    UIFeedbackMgr.setCNPWindowBusy( "CNPClientMgr.stopCNPWindow", appContext, false );
  }

  /**
   * @param appContext the context
   * @return the workspace of the context's window, or null
   */
  public static Workspace getWorkspace( CNPAppContext appContext )
  {
    return appContext == null ? null : (Workspace) _workspaces.get( appContext );
  }

  /**
   * The workspace layer tells that it can build its workplace. The stand-alone
   * workspace has no workplace to build.
   *
   * @param appContext the context
   * @param reporter   reports the progress
   */
  public static void initWorkspaceAppletWorkplace( CNPAppContext appContext, StatusReporter reporter )
  {
    Function f = unit.entry( entryOf.Public, "initWorkspaceAppletWorkplace(CNPAppContext,StatusReporter)" );
    if ( f.isTracing( classOf.Detail ) )
    {
      // A null context prints as "null".
      f.print( "No workplace to build for " + ( appContext == null ? null : appContext.getWindowName() ) );
    }
    f.exit();
  }

  /**
   * Ends the program: stops and destroys the applet, closes the window and exits.
   *
   * @param appContext the context
   */
  public static void terminate( CNPAppContext appContext )
  {
    terminate( appContext, true, true );
  }

  /**
   * Ends the CNP window of a context.
   *
   * @param appContext the context, or null
   * @param stopApplet true to stop and destroy the applet first (false when it is already stopping)
   * @param exit       true to end the program: trace is ended, then System.exit(0)
   */
  public static void terminate( CNPAppContext appContext, boolean stopApplet, boolean exit )
  {
    Function f = unit.entry( entryOf.Public, "terminate(CNPAppContext,boolean,boolean)" );
    CMWApplet applet = appContext == null ? null : (CMWApplet) appContext.getApplet();
    if ( applet != null )
    {
      if ( stopApplet )
      {
        applet.stop();
        applet.destroy();
      }
      // The applet is marked terminated even when stopApplet is false.
      applet.setWindowTerminated();
    }
    // This runs even when the context has no applet, so the window and workspace are always
    // released.
    destroyApplet( appContext );
    // Tracing of this call ends first, because System.exit does not return. Client.terminate ends
    // tracing before the JVM stops.
    f.exit();
    if ( exit )
    {
      Client.terminate();
      System.exit( 0 );
    }
  }

  /**
   * The URL of the client's resources: the root of the class path holding the
   * candle packages (ends with '/').
   *
   * @return the URL
   */
  public static URL getResourceBaseURL()
  {
    // Computed once; later calls return the same URL.
    if ( _resourceBaseURL == null )
    {
      try
      {
        // The class file sits three directories below the root, in candle/fw/pres. For example,
        // file:/app/classes/candle/fw/pres/CNPClientMgr.class resolves to file:/app/classes/.
        _resourceBaseURL = new URL( CNPClientMgr.class.getResource( "CNPClientMgr.class" ), "../../../" );
      }
      catch ( MalformedURLException e )
      {
        // This also happens if the class file can't be found as a resource: a null context leaves
        // "../../../" without a protocol.
        throw new IllegalStateException( e.toString() );
      }
    }
    return _resourceBaseURL;
  }

  private static JFrame getCNPWindow( CNPAppContext appContext )
  {
    return appContext == null ? null : (JFrame) _windows.get( appContext );
  }
}
