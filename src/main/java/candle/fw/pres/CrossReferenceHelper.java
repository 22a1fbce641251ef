package candle.fw.pres;

import candle.fw.model.PBased;
import candle.fw.resources.KfwBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Handles the server's refusal to delete an object that other objects name
 * (the cross-references, -1072): shows which objects name it. The object
 * can't be deleted while they do, so the user's action is CANCEL.
 */
public class CrossReferenceHelper
{
  static Unit unit = new Unit( "CrossReferenceHelper", "candle.fw.pres", "1.0" );

  /**
   * The value is CANCEL even before any refusal has been processed.
   */
  private String _userAction = "CANCEL";

  /**
   * Shows the objects that name the one being deleted.
   *
   * @param parent the component the message belongs to
   * @param name   the name of the object being deleted
   * @param xrefs  the referring objects: PBased with -1020 (name) and -1021 (type)
   */
  public void processXRefIntegrityException( JComponent parent, String name, Array xrefs )
  {
    Function f = unit.entry( entryOf.Public, "processXRefIntegrityException(JComponent,String,Array)" );
    // An empty array still shows the dialog, with an empty list.
    String[] lines = new String[xrefs.size()];
    for ( int i = 0; i < lines.length; i++ )
    {
      PBased xref = (PBased)xrefs.at( i );
      // Each line is the type, two spaces, then the name.
      lines[i] = xref.getProperty( "-1021" ) + "  " + xref.getProperty( "-1020" );
    }
    JList list = new JList( lines );
    // The list shows between 1 and 8 rows; longer lists scroll. For example, 0 references give 1
    // row, 3 give 3, and 20 give 8.
    list.setVisibleRowCount( Math.min( 8, Math.max( 1, lines.length ) ) );
    // JOptionPane stacks the array's elements vertically: the message text, with the name as its
    // one argument, above the list.
    Object[] message = { FixMessageFormat.format( KfwBundle.getBundle().getString( "KFWxref001" ), new String[]{ name } ),
                         new JScrollPane( list ) };
    JOptionPane.showMessageDialog( parent, message, KfwBundle.getBundle().getString( "KFWxref002" ),
                                   JOptionPane.WARNING_MESSAGE );
    // The action is CANCEL however the message dialog was closed.
    _userAction = "CANCEL";
    f.exit();
  }

  /**
   * @return what the user chose: CANCEL
   */
  public String getUserAction()
  {
    return _userAction;
  }
}
