package candle.kjr.panel;

import java.awt.Component;
import java.util.Hashtable;

/**
 *
 * The base of the panel handlers: keeps the panel it serves (tPanel)
 * and the context the panel was built with; every other method does
 * nothing, so a handler overrides only what it needs.
 */
public class CPanelBaseHandler implements CPanelHandler
{
   final static long serialVersionUID = 0x40000L;

   /** The panel this handler serves, set once the panel is built. */
   protected CPanel tPanel = null;

   /** The context the panel is built with (may be null). */
   protected Hashtable context = null;

   public void beforePanelBuilt(CPanelDialog dialog)
   {
      // Called by create() after it has set the context and before any component is built, so
      // tPanel is still null here.
      this.context = dialog.context;
   }

   public void savePanelReference(CPanel panel)
   {
      // Called after the tree is built, so every named component is already registered in the
      // panel.
      this.tPanel = panel;
   }

   public void afterPanelBuilt()
   {
   }

   public void setData(Object panelDataPtr)
   {
   }

   public void getData()
   {
   }

   public void resetData()
   {
   }

   public void defaultData()
   {
   }

   public void afterDataLoaded()
   {
   }

   public boolean isValid()
   {
      return true;
   }

   /** The component that gets the focus when the panel is shown; null leaves it to the window. */
   public Component getInitialFocusComponent()
   {
      return null;
   }

   /** Drops the context; the panel itself is cleaned up by its owner. */
   public void cleanup()
   {
      this.context = null;
   }
}
