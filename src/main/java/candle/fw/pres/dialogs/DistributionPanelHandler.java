package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;

/**
 * The handler of the distribution panel (panels/distributionpanel): moves
 * managed systems and managed system lists between the available list and
 * the assigned list. Each entry is a Pair of the name and a flag (Integer 1
 * for a managed system list, 0 for a managed system). Pool keys:
 * ASSIGNED_LIST, MS_LIST, MSL_LIST (initial values); ASSIGNED_LIST (current value).
 */
public class DistributionPanelHandler extends CPanelBaseHandler
{
  static Unit unit = new Unit( "DistributionPanelHandler", "candle.fw.pres.dialogs", "1.0" );

  private PanelDataPool _pool;
  private JList _available;
  private JList _assigned;
  private DefaultListModel _availableModel = new DefaultListModel();
  private DefaultListModel _assignedModel = new DefaultListModel();

  /**
   * Adds to a list the names of the given items that are not assigned yet.
   *
   * @param list     receives a Pair (name, flag) for each item
   * @param items    PBased items, named by -1020
   * @param assigned the assigned Pairs
   * @param isMS     true for managed systems (flag 0), false for managed system lists (flag 1)
   */
  public static void populateAvailableList( Array list, Sequence items, Array assigned, boolean isMS )
  {
    // The flag tells the two kinds apart: 0 for a managed system, 1 for a managed system list.
    Integer flag = new Integer( isMS ? 0 : 1 );
    for ( Enumeration e = items.elements(); e.hasMoreElements(); )
    {
      // The item name is trimmed but assigned names are compared as stored, so "A" matches an
      // assigned "A" but not "A ". A missing name throws NullPointerException.
      String name = ((String)((PBased)e.nextElement()).getProperty( "-1020" )).trim();
      boolean isAssigned = false;
      for ( int i = 0; i < assigned.size() && !isAssigned; i++ )
        isAssigned = name.equals( ((Pair)assigned.at( i )).first );
      if ( !isAssigned )
        list.add( new Pair( name, flag ) );
    }
  }

  public void afterPanelBuilt()
  {
    Function f = unit.entry( entryOf.Public, "afterPanelBuilt()" );
    // The panel must hold components of these names and types, or the cast throws
    // ClassCastException.
    _available = (JList)tPanel.getComponent( "AvailableList" );
    _assigned = (JList)tPanel.getComponent( "AssignedList" );
    // The lists show the handler's own models, so moves and setData appear in the panel directly.
    _available.setModel( _availableModel );
    _assigned.setModel( _assignedModel );
    // One renderer serves both lists; every entry is a Pair shown by its name.
    DefaultListCellRenderer renderer = new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent( JList list, Object value, int index, boolean selected, boolean focus )
      {
        return super.getListCellRendererComponent( list, ((Pair)value).first, index, selected, focus );
      }
    };
    _available.setCellRenderer( renderer );
    _assigned.setCellRenderer( renderer );
    ((JButton)tPanel.getComponent( "AddButton" )).addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        _move( _available, _availableModel, _assignedModel );
      }
    } );
    ((JButton)tPanel.getComponent( "RemoveButton" )).addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        _move( _assigned, _assignedModel, _availableModel );
      }
    } );
    f.exit();
  }

  /** Moves the selected entries of one list to the other. */
  private static void _move( JList from, DefaultListModel fromModel, DefaultListModel toModel )
  {
    // The selection is read before any removal, so removing entries cannot shift what gets moved.
    Object[] selected = from.getSelectedValues();
    for ( int i = 0; i < selected.length; i++ )
    {
      fromModel.removeElement( selected[i] );
      toModel.addElement( selected[i] );
    }
  }

  public void setData( Object data )
  {
    Function f = unit.entry( entryOf.Public, "setData(Object)" );
    _pool = (PanelDataPool)data;
    // Cleared first, so each setData call replaces the entries rather than adding to them.
    _assignedModel.clear();
    _availableModel.clear();
    _fill( _assignedModel, "ASSIGNED_LIST" );
    // Lists are added before systems, so managed system lists show above managed systems in the
    // available list.
    _fill( _availableModel, "MSL_LIST" );
    _fill( _availableModel, "MS_LIST" );
    f.exit();
  }

  private void _fill( DefaultListModel model, String key )
  {
    // A key with no value gives null and leaves the model unchanged.
    Array list = (Array)_pool.getInitialValue( key );
    for ( int i = 0; list != null && i < list.size(); i++ )
      model.addElement( list.at( i ) );
  }

  public void getData()
  {
    // Saves the assigned entries in their shown order; the available list is never written back.
    _pool.setCurrentValue( "ASSIGNED_LIST", new Array( _assignedModel.toArray() ) );
  }
}
