/*
 * Builds a two-step panel: a context slide laid out from a bundle panel and a filters slide, shown
 * one at a time in a CardLayout and stepped with Back and Next. Both slides get the same
 * Hashtable, which holds the wizard itself and whichever peers were passed, so each slide reads
 * the same objects.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.KjrConstants;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.Slide;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *
 * The link wizard: the slides that define a link (its context, then its
 * filters) with Back and Next buttons. The peers come from the caller and
 * go to the slides through the context ("wizard", "workplace", "link",
 * "source", "target").
 */
public class LinkWizard extends JPanel
{
  final static long serialVersionUID = 0x40000L;

  private Hashtable  context = new Hashtable();
  private JPanel     slides  = new JPanel(new CardLayout());

  public LinkWizard(WorkplacePeer workplace, LinkPeer link, LinkSourcePeer source, LinkTargetPeer target)
  {
    super(new BorderLayout());
    Bundle bundle = KjrBundle.getBundle();
    context.put("wizard", this);
    // The array is read as name/value pairs, two at a time. A null peer is skipped because
    // Hashtable rejects null values, so a slide may find some keys absent.
    Object[] peers = { "workplace", workplace, "link", link, "source", source, "target", target };
    for (int i = 0; i < peers.length; i += 2)
      if (peers[i + 1] != null)
        context.put(peers[i], peers[i + 1]);

    Slide contextSlide = new Slide(context);
    CPanel panel = bundle.getPanel(KjrConstants.PANEL_LINK_CONTEXT_LAYOUT, context, false);
    // The bundle can return no panel; the context slide is then added empty.
    if (panel != null)
      contextSlide.add(panel, BorderLayout.CENTER);
    // The order in which the cards are added sets what Back and Next step through: context first,
    // then filters.
    slides.add(contextSlide, "context");
    slides.add(new LinkFiltersSlide(context), "filters");

    JButton back = new JButton(bundle.getString("KJR049B"));
    JButton next = new JButton(bundle.getString("KJR049C"));
    // CardLayout wraps around, so Back on the context slide shows the filters slide and Next on
    // the filters slide shows the context slide.
    back.addActionListener(e -> ((CardLayout) slides.getLayout()).previous(slides));
    next.addActionListener(e -> ((CardLayout) slides.getLayout()).next(slides));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(back);
    buttons.add(next);
    add(slides, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
  }
}
