/*
 * Builds a tabbed palette of workflow rules: rules from the editor's rule enumeration are grouped
 * once per JVM into static TabRuleSet entries, keyed by tab name and given localized labels, then
 * sorted. init then creates one SDM engine and view per group, in the same order, so a tab's index
 * is also its index in _tabRuleSets. When a tab is selected, the change listener populates that
 * group and moves the single shared grid layout onto its grapher before laying it out.
 * activeDocumentViewChanged points every tab's view at the editor's active document view, or at
 * nothing if that document is not editable.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

import ilog.views.graphlayout.grid.IlvGridLayout;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.action.IlvSDMAction;
import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;
import ilog.views.sdm.gui.util.IlvSDMUtils;
import ilog.views.swing.IlvJScrollManagerView;
import ilog.views.swing.IlvToolTipManager;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WorkflowPalette extends JTabbedPane
	implements IlvSDMActiveDocumentViewListener, KfwIds
{
	private IlvSDMDocumentController _controller;
	private WorkflowEditorDialog _theDialog;
	private static Vector _tabRuleSets;
	private URL _baseURL;
	private static String _workflowCSSFile;

	private IlvGridLayout _gridLayout = new IlvGridLayout();
	/**
	 * Tracks whether _gridLayout is attached to a tab's grapher, so the listener detaches it
	 * before reattaching it to the newly selected tab.
	 */
	private boolean _gridLayoutAttached = false;

	/**
	 * The bundle for the framework
	 */
	private final static Bundle _bundle = KfwBundle.getBundle();


	/**
	 * Constructor
	 */
	public WorkflowPalette(IlvSDMDocumentController controller, URL baseURL,
            WorkflowEditorDialog theDialog) throws Exception
	{
		_controller = controller;
		_baseURL = baseURL;
		_theDialog = theDialog;

		// Static, so each new palette replaces the stylesheet that init applies to its tabs.
		_workflowCSSFile = _controller.getApplication().getDefaultStylesheet();

		addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					if (_gridLayoutAttached)
					{
						_gridLayout.detach();
						_gridLayoutAttached = false;
					}
					// The index is -1 when no tab is selected, so there is no rule set to
					// populate.
					if (getSelectedIndex() > -1)
					{
						// let's populate this tab first
						((TabRuleSet)_tabRuleSets.elementAt(getSelectedIndex())).populateTab();
						IlvJScrollManagerView scrollView = (IlvJScrollManagerView)getSelectedComponent();
						if (scrollView != null)
						{
							_gridLayout.attach(((IlvSDMView)scrollView.getView()).getSDMEngine().getGrapher());
							_gridLayout.setLayoutRegion( (IlvSDMView)scrollView.getView() );
							_gridLayoutAttached = true;
							layoutTab();
						}
					}
				}
			}
			);

		// set the size of the palette
		Dimension size = getPreferredSize();
		// Only the width is fixed, at 250; the height keeps the preferred value.
		size.width = 250;
		setPreferredSize(size);

		// Get the list of rules, group them and sort out the tab names
		_groupRules();

		// The change listener is registered first, so it runs when adding the first tab selects
		// it.
		init();
	}



/**
 * group the rules together by tab name and resolve the internationalized tab names
 */
private void _groupRules()
{
    final Function fn = unit.entry(entryOf.Public, "_groupRules()");

	// The groups are static and built only once; every later palette reuses them.
	if (_tabRuleSets == null)
	{
		Hashtable tabs = new Hashtable();
		Enumeration e = WorkflowEditorDialog.getRulesEnumeration();
		while (e.hasMoreElements())
		{
			PropertyElement rule = (PropertyElement)e.nextElement();

			// only property sets describe rules
			if( !(rule.getValue() instanceof PropertySet) ) continue;

			PropertySet theRule = (PropertySet)rule.getValue();

			// When a property is missing, these defaults apply; 32767 is the largest short value.
			String tabName = (String)theRule.getProperty("169701", "Name missing");
			Short tabOrder = (Short)theRule.getProperty("169702", new Short((short)32767));
			String tabColour = (String)theRule.getProperty("169703", "white");

			TabRuleSet trs = (TabRuleSet)tabs.get(tabName);
			if (trs == null)
			{
                String bundleTabName = tabName;    // default tabbed page label is the TabName.
				// Non-emitter rules resolve their tab label from the default application id.
				String appID = "kib";
				try
				{
                    String rulePropertyType = (String)theRule.getProperty("16970"); 
					if (rulePropertyType != null && rulePropertyType.equals("Emitter"))
					{                                               
						// must be an emitter rule, 
						// retrieve propertyelement 16971 
                        String subsetName = "";    // name of the first subset in 16971
                                                                        
						// The subset name comes from the "16977" property of the first set in the
						// "16971" array. If that array is missing or empty, an exception is
						// thrown; the catch below traces it, and the raw tab name is kept.
						subsetName = (String)((PropertySet)((Array)theRule.getProperty("16971")).at(0)).getProperty("16977");
						
						Affinity affinity = new Affinity(subsetName);
						appID = affinity.getApplicationId().toLowerCase();

						if (appID == null)
						{
							if( fn.isTracing(classOf.Error) )
								fn.print("Unable to resolve bundle for appId: " + appID);
						

						}
					}
					if( appID != null )
					{												
						BundleManager.loadApplicationBundle(appID);
                        // For example, appID "kib" and tabName "Basic" give the key
                        // "dockib:ACTIVITY.CNP_CLIENT_PALETTE_TAB.Basic".
                        String strTemp = "doc" + appID + ":ACTIVITY.CNP_CLIENT_PALETTE_TAB.";
                        strTemp+=tabName;

						String localizedTabName = BundleManager.getString(strTemp);
						// A null or empty lookup keeps the raw tab name as the label.
						if (localizedTabName != null && localizedTabName.length() > 0)
						{
							bundleTabName=localizedTabName;
						}
						else
						{
                            if( fn.isTracing(classOf.Error) )
                                fn.print("Unable to resolve palette tab name from bundle.  appId: " + appID + " tabName: " + tabName);

                        }
					}
				}
				catch (Exception e1)
				{
					if( fn.isTracing(classOf.Error) )
					{
						fn.print("Unexpected exception occurred retrieving internationalized tab name");
						fn.print(e1,true);
					}
				}

				trs = new TabRuleSet(bundleTabName, tabOrder, tabColour);
				// The map is keyed by the raw tab name, while the TabRuleSet holds the localized
				// label, so rules sharing a raw name share a tab.
				tabs.put(tabName, trs);
			}
			else
			{
				// The first rule seen fixes a tab's order and colour; later rules that disagree
				// only produce a trace warning.
				if( (!trs.getTabOrder().equals(tabOrder) || !trs.getTabColourString().equals(tabColour))
						&& fn.isTracing(classOf.Error) )
					fn.print("Warning: tab order/colour conflict for <" + tabName + ">");
			}

			trs.addRule(rule);
		}

		_tabRuleSets = new Vector(tabs.values());
		Collections.sort(_tabRuleSets);
	}
	fn.exit();
}



private IlvSDMView getView()
{
	if (_controller.getActiveDocumentView() != null)
		return _controller.getActiveDocumentView().getView();
	return null;
}



	////////////////
	//Initialisation
//////////////////////////////////////////

      private void init() throws Exception
{
	// Tabs are added in sorted _tabRuleSets order, which keeps tab indexes aligned with the
	// listener's elementAt lookup.
	for (int i = 0; i < _tabRuleSets.size(); i++)
	{
		// each tab is created from a set of rules
		TabRuleSet trs = (TabRuleSet)_tabRuleSets.elementAt(i);

		IlvSDMEngine sdmEngine = new IlvSDMEngine();

		sdmEngine.setModel(new WorkflowPaletteModel(this));

		IlvSDMUtils.openCSS(_workflowCSSFile, sdmEngine, this.getClass(), _baseURL);

		IlvSDMView view = new IlvSDMView(sdmEngine);
		view.setDragEnabled(WorkflowEditorDialog.USER_CAN_MODIFY);
		// The target may be null when no document view is active; activeDocumentViewChanged
		// updates it later.
		view.setTargetView(getView());
		IlvToolTipManager.registerView(view);
	    IlvJScrollManagerView scrollView = new IlvJScrollManagerView(view);
		scrollView.setHorizontalScrollBarVisible(false);

		// The view is stored before addTab, because adding the first tab fires the listener for
		// that rule set.
		trs.setView(view);
		addTab(trs.getTabName(), scrollView);
	}
}



	/////////////////
	//Action Overrides
//////////////////////////////////////

public IlvSDMAction getAction(String actionId)
{
	// Returns null for every id, so the palette supplies no actions of its own.
	return null;
}



	////////////////////////////////////////////////////
	//IlvSDMActiveDocumentViewListener interface methods
//////////////////////////////////////

public void activeDocumentViewChanged(AWTEvent e)
{
	IlvSDMView targetView = getView();
	if (targetView != null)
	{
		// A non-editable document leaves every palette view without a target; if there is no
		// active view at all, the targets are left unchanged.
		if (! _controller.getActiveDocument().isEditable())
		 	targetView = null;

		for (int i = 0; i < _tabRuleSets.size(); i++)
		{
			TabRuleSet trs = (TabRuleSet)_tabRuleSets.elementAt(i);
			trs.getView().setTargetView(targetView);
		}
	}
}

public void layoutTab()
{
	// Does nothing until a tab selection has attached the grid layout.
	if (_gridLayoutAttached)
	{
		try
		{
			_gridLayout.performLayout();
		}
		catch (Exception e)
		{
			// A layout failure is printed to standard output and is not rethrown to the caller.
			System.out.println("WorkflowPalette: can't perform layout <" + e.toString() + ">");
		}
	}
}

	static Unit unit = null;

static
{
	if( unit == null )
		unit = new Unit("WorkflowPalette", "candle.fw.pres.dialogs.workflow","1.2");

	final Function fn = unit.entry(entryOf.NoTrace, "static initializer");
	fn.print("1.2");
	fn.exit();
}
}
