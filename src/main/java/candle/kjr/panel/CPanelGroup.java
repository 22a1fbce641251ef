package candle.kjr.panel;

import candle.kjr.resource.Bundle;

import javax.swing.JTabbedPane;

/**
 *
 * A group of panels shown as the tabs of one notebook: the bundle resource
 * of a group lists the panel names, each tab shows one panel under its
 * long name (or its name).
 */
public class CPanelGroup extends JTabbedPane
{
   final static long serialVersionUID = 0x40000L;

   /**
    * @param bundle   the bundle the panels are loaded from
    * @param contents the panel names
    * @param useCache passed on to Bundle.getPanel
    */
   public CPanelGroup(Bundle bundle, Object[] contents, boolean useCache)
   {
      for ( int i = 0; i < contents.length; i++ )
      {
         CPanel panel = bundle.getPanel((String) contents[i], useCache);
         if ( panel != null )
            this.addTab(panel.getLongName() != null ? panel.getLongName() : panel.getName(), panel);
      }
   }
}
