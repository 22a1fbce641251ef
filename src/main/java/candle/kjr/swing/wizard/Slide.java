package candle.kjr.swing.wizard;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 *
 * One page of a wizard. The wizard's context (shared by its slides and
 * handed to the panels they show) names the slide being built under
 * "slide", so its panel handler can use it, e.g. as a dialog parent.
 */
public class Slide extends JPanel
{
  final static long serialVersionUID = 0x40000L;

  protected Hashtable context;

  public Slide(Hashtable context)
  {
    super(new BorderLayout());
    this.context = context;
    // Replaces any earlier entry, so "slide" always names the most recently built slide. A null
    // context fails here.
    context.put("slide", this);
  }
}
