// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.swing;

import ilog.views.IlvManagerView;

import javax.swing.ToolTipManager;

/**
 * Shows the tool tips of the objects of a view.
 */
public class IlvToolTipManager
{
    public static void registerView(IlvManagerView view)
    {
        ToolTipManager.sharedInstance().registerComponent(view);
    }
}
