package candle.fw.pres.dialogs;

import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestMgr;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.Workspace;
import candle.fw.resources.KfwBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.awt.Container;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits the managed system lists of the portal server: the lists on the left,
 * the managed systems on the right with the selected list's members selected.
 * OK saves the lists whose members were changed.
 */
public class ManagedSystemListDialog extends DialogAdapter
{
  static Unit unit = new Unit( "ManagedSystemListDialog", "candle.fw.pres.dialogs", "1.0" );

  private Workspace _ws;
  private JList _lists = new JList();
  private JList _systems = new JList();
  private String[] _systemNames;
  /** list name to its members (Vector of String), as edited */
  private HashMap _members = new HashMap();
  /**
   * Name to new members of each list edited since init; editOK saves only these.
   */
  private HashMap _changed = new HashMap();
  /** true while _showMembers sets the selection of the managed systems */
  private boolean _showing = false;

  private ManagedSystemListDialog( Container parent, Workspace ws, boolean modal )
  {
    super( parent, modal, 3, false );
    _ws = ws;
  }

  /**
   * @param parent a component of the owner window
   * @param ws     the workspace
   * @param modal  true for a modal dialog
   * @return the dialog, to init() and run()
   */
  public static ManagedSystemListDialog make( JPanel parent, Workspace ws, boolean modal )
  {
    return new ManagedSystemListDialog( parent, ws, modal );
  }

  /**
   * Fetches the lists and managed systems and lays out the dialog.
   */
  public void init()
  {
    Function f = unit.entry( entryOf.Public, "init()" );
    setTitle( KfwBundle.getBundle().getString( "KFWmsl001" ) );
    // A null answer leaves both lists empty.
    PBased all = ManagedSystemListHelper.GetManagedSystemLists( "-16600", null );
    Vector listNames = new Vector();
    Vector systems = new Vector();
    if ( all != null )
    {
      // "NODELIST" holds the lists and "-1043" the managed systems; if either is missing,
      // NullPointerException is thrown.
      for ( Enumeration e = ((Sequence)all.getProperty( "NODELIST" )).elements(); e.hasMoreElements(); )
      {
        PBased list = (PBased)e.nextElement();
        Vector members = new Vector();
        Sequence seq = (Sequence)list.getProperty( "MEMBER" );
        // A list without "MEMBER" gets an empty member Vector.
        for ( Enumeration m = (seq == null) ? new Vector().elements() : seq.elements(); m.hasMoreElements(); )
          members.add( m.nextElement() );
        listNames.add( list.getProperty( "-1020" ) );
        // List names are the keys, so two lists of the same name share one entry and the later one
        // wins.
        _members.put( list.getProperty( "-1020" ), members );
      }
      for ( Enumeration e = ((Sequence)all.getProperty( "-1043" )).elements(); e.hasMoreElements(); )
        systems.add( ((PBased)e.nextElement()).getProperty( "-1020" ) );
    }
    _systemNames = (String[])systems.toArray( new String[0] );
    _lists.setListData( listNames );
    _lists.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    _systems.setListData( _systemNames );
    _lists.addListSelectionListener( new ListSelectionListener()
    {
      public void valueChanged( ListSelectionEvent e )
      {
        _showMembers();
      }
    } );
    _systems.addListSelectionListener( new ListSelectionListener()
    {
      public void valueChanged( ListSelectionEvent e )
      {
        // _showing skips the events of _showMembers' own selection; events during a drag are
        // skipped until it ends; without a selected list nothing is recorded.
        if ( !_showing && !e.getValueIsAdjusting() && _lists.getSelectedValue() != null )
        {
          Vector members = new Vector( _systems.getSelectedValuesList() );
          // Vector.equals compares in order, so the same members in another order count as a
          // change.
          if ( !members.equals( _members.get( _lists.getSelectedValue() ) ) )
          {
            _members.put( _lists.getSelectedValue(), members );
            // A list stays in _changed even when the user restores its original members, so it is
            // still saved.
            _changed.put( _lists.getSelectedValue(), members );
          }
        }
      }
    } );
    JPanel p = new JPanel( new GridLayout( 1, 2, 5, 5 ) );
    p.add( new JScrollPane( _lists ) );
    p.add( new JScrollPane( _systems ) );
    getClientPane().add( p );
    // Packed first, so the dialog's size is known when it is centred on its owner.
    getWindow().pack();
    dialog.setLocationRelativeTo( dialog.getOwner() );
    // Selecting the first list runs _showMembers, so its members are shown on opening.
    if ( listNames.size() > 0 )
      _lists.setSelectedIndex( 0 );
    f.exit();
  }

  /** Selects the members of the selected list. */
  private void _showMembers()
  {
    Vector members = (Vector)_members.get( _lists.getSelectedValue() );
    Vector indices = new Vector();
    // Members that are not among the managed systems get no index, so they are left out once the
    // list is edited.
    for ( int i = 0; i < _systemNames.length; i++ )
      if ( members != null && members.contains( _systemNames[i] ) )
        indices.add( new Integer( i ) );
    int[] sel = new int[indices.size()];
    for ( int i = 0; i < sel.length; i++ )
      sel[i] = ((Integer)indices.get( i )).intValue();
    // Reset in finally, so a failing selection cannot leave the user's later edits ignored.
    _showing = true;
    try
    {
      _systems.setSelectedIndices( sel );
    }
    finally
    {
      _showing = false;
    }
  }

  /**
   * Shows the dialog; a modal one returns when it is closed.
   */
  public void run()
  {
    setVisible( true );
  }

  /**
   * Saves the changed lists (MANAGEDSYSTEMS operation -16602: -1020 the list, MEMBER its members).
   */
  public void editOK( EditEvent e )
  {
    Function f = unit.entry( entryOf.Public, "editOK(EditEvent)" );
    // One request per changed list, sent in HashMap order, which is not fixed.
    for ( java.util.Iterator i = _changed.keySet().iterator(); i.hasNext(); )
    {
      String name = (String)i.next();
      PropertySet ps = new PropertySet();
      ps.putProperty( "-1020", name );
      ps.putProperty( "MEMBER", new Array( ((Vector)_changed.get( name )).toArray() ) );
      try
      {
        RequestMgr.makeRequest( "MANAGEDSYSTEMS", 1, "-16602", ps );
      }
      catch ( Exception ex )
      {
        JOptionPane.showMessageDialog( getComponent(), ex.getMessage(), getWindow().getName(), JOptionPane.ERROR_MESSAGE );
      }
    }
    end();
    f.exit();
  }

  public void editCancel( EditEvent e )
  {
    // Cancel sends nothing; the edits only ever lived in this dialog.
    end();
  }
}
