package candle.kjr.panel;

import java.io.Serializable;

import javax.swing.JComponent;

/**
 *
 * Builds the Swing component of one panel definition node. A CPanelDialog
 * holds one producer for each component type (the producer's name); a
 * handler adds its own in beforePanelBuilt.
 */
public abstract class CPanelComponentProducer implements Serializable
{
   final static long serialVersionUID = 0x40000L;

   /** The component type this producer builds. */
   protected String name = null;

   /**
    * Builds the component of the node. Children of the node are built and
    * added by the dialog afterwards.
    *
    * @param node         the definition of the component
    * @param dialog       the dialog being built
    * @param addComponent true if the component is registered in the panel
    * @param handler      the panel being built
    */
   public abstract JComponent build(CPanelTreeNode node,
                                    CPanelDialog   dialog,
                                    boolean        addComponent,
                                    CPanel         handler);
}
