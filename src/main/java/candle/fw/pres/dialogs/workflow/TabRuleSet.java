/*
 * Holds one workflow editor tab: its name, its sort order, its background colour and the rules
 * shown on it. Tabs sort by _tabOrder, and each rule is wrapped in a SortedRule that sorts by the
 * rule's "169705" order. Callers add rules with addRule and attach a view with setView, which
 * clears _populated; setView must come first because populateTab reads _view. populateTab then
 * fills the view's model once: it adds one object per rule in order, then two anchor nodes joined
 * by a link, then paints the background.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

class TabRuleSet implements Comparable {
	static Unit unit = null;
	
	static {
		unit = new Unit("TabRuleSet",
				"candle.fw.pres.dialogs.workflow", "1.2"); //$NON-NLS-1$
		Function function = unit.entry(entryOf.NoTrace,"static initializer"); //$NON-NLS-1$
		function.print("1.2");
		function.exit();
	}
	
	class SortedRule implements Comparable {
		PropertyElement _pe;
		Short _order;
		/**
		 * The sort key comes from the rule's PropertySet under "169705". A rule without one gets
		 * Short.MAX_VALUE, so it sorts after every rule that has an order.
		 */
		public SortedRule(PropertyElement pe) {
			_pe = pe;
			PropertySet ps = (PropertySet)pe.getValue();
			_order = (Short)ps.getProperty(
					"169705", new Short(Short.MAX_VALUE));
		}
		/**
		 * Ascending by _order, so Collections.sort in populateTab puts the lowest order first.
		 */
		public int compareTo(Object o) {
			return _order.compareTo(((SortedRule) o)._order);		}
		public PropertyElement get() { return _pe; }
	}
	public TabRuleSet(String name, Short order, String colour) {
		_tabName = name;
		_tabOrder = order;
		_tabColour = convertColour(colour);
	}
	public String getTabName() { return _tabName; }
	public Short getTabOrder() { return  _tabOrder; }
	public IlvSDMView getView() { return _view; }
	/**
	 * A new view starts empty, so clearing _populated lets the next populateTab fill it.
	 */
	public void setView(IlvSDMView sdmView) { 
		_view = sdmView;
		_populated = false;
	}
	public Color getTabColour() { return _tabColour; }
	public String getTabColourString() { return _tabColourString; }
	/**
	 * Besides returning the colour, this sets _tabColourString and _tabColour as side effects. It
	 * first looks colourName up as a static field of java.awt.Color by reflection, so "red" gives
	 * Color.red; any failure there falls back to parsing.
	 */
	public Color convertColour(String colourName) {
		_tabColourString = colourName;
		try {
			Class c = Class.forName("java.awt.Color"); //$NON-NLS-1$
			Field f = c.getDeclaredField(colourName);
			_tabColour = (Color)f.get(null);
		} catch (Exception e) {
			/*	not the name of a Color field; it may be an r/g/b spec like 171/213/222,
			 *  so try to parse it.
			 */
			_tabColour = Color.white;
			// The break means this body runs at most once, and only for exactly three
			// "/"-separated tokens: "171/213/222" gives new Color(171, 213, 222). A non-numeric
			// part, or a value outside 0..255 (which the Color constructor rejects), prints a
			// message and leaves white. Any other token count keeps white with no message.
			for (StringTokenizer st = new StringTokenizer(colourName, "/"); st.countTokens() == 3; ) { //$NON-NLS-1$
				try {
					int r = Integer.parseInt(st.nextToken());
					int g = Integer.parseInt(st.nextToken());
					int b = Integer.parseInt(st.nextToken());
					_tabColour = new Color(r, g, b);
				} catch (Exception e1) {
					System.out.println("can't convert <" + colourName + "> to Color; " + e1.toString()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			}
		}
		return _tabColour;	
	}
	public void addRule(PropertyElement pe) {
		_rules.add(new SortedRule(pe));
    }
	public int compareTo(Object o) {
		return _tabOrder.compareTo(((TabRuleSet) o)._tabOrder);
	}
	public void populateTab() {
		PropertySet ps = null;
		String className = null;
		Function function = unit.entry(entryOf.Public,"populateTab( )"); //$NON-NLS-1$
		// Without this guard, repeated calls would add the rules and anchors to the same model
		// again.
		if (!_populated) {
			IlvSDMModel sdmModel = _view.getModel();
			Collections.sort(_rules);	// order rules by their preferred order
			for (int ii = 0; ii < _rules.size(); ++ii) {
				PropertyElement pe = ((SortedRule) _rules.elementAt(ii)).get();
				ps = (PropertySet)pe.getValue();
				// The rule's version comes from "169704". The rule's own class is used only if
				// VersionHandler says it is both editable and supported by the CMS; otherwise it
				// becomes an "UnsupportedFeature" placeholder.
				VersionHandler vh = new VersionHandler((String)
						ps.getProperty("169704"));
				if (vh.canEdit() && vh.isSupportedByCMS()) {
					className = (String)
		        	ps.getProperty("16970");
					if (className == null) {
						if (function.isTracing(classOf.Error))
				    		function.print("Error: no class name specified for rule <" + pe.getName() + ">"); //$NON-NLS-1$ //$NON-NLS-2$
						className = "UnsupportedFeature";
					}
	        	} else {
	        		className = "UnsupportedFeature";
	        	}
				// If building or adding the object fails, the same rule is retried once as
				// "UnsupportedFeature" so the tab still shows it. A second failure is only traced,
				// and the loop goes on to the next rule.
				try {

					Object sdmObject = WorkflowPolicyModel.makeNewObjectForClass(className, null, pe);
					sdmModel.addObject(sdmObject, null, null);
				} catch (Exception e) {
					if (function.isTracing(classOf.Error))
					    function.print("Error: can't add tab object to tab <" + _tabName + ">" + //$NON-NLS-1$ //$NON-NLS-2$
					    		" for class <" + className + "> " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$
					try {
						Object sdmObject = WorkflowPolicyModel.makeNewObjectForClass("UnsupportedFeature", null, pe);
						sdmModel.addObject(sdmObject, null, null);
					} catch (Exception e2) {
						if (function.isTracing(classOf.Error))
						    function.print("Error: can't add tab object for class <" + "UnsupportedFeature" + "> " + e2.toString()); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
			// After all rule objects, two "anchor" nodes at (20,50) and (50,90) are added and
			// joined by a "connector" link.
			IlvDefaultSDMNode srcNode = new IlvDefaultSDMNode(""); //$NON-NLS-1$
			srcNode.setProperty("CSSclass", "anchor");
			srcNode.setProperty("x", "20"); //$NON-NLS-1$
			srcNode.setProperty("y", "50"); //$NON-NLS-1$
			sdmModel.addObject(srcNode, null, null);
			IlvDefaultSDMNode trgtNode = new IlvDefaultSDMNode(""); //$NON-NLS-1$
			trgtNode.setProperty("CSSclass", "anchor");
			trgtNode.setProperty("x", "50"); //$NON-NLS-1$
			trgtNode.setProperty("y", "90"); //$NON-NLS-1$
			sdmModel.addObject(trgtNode, null, null);
			IlvDefaultSDMLink link = new IlvDefaultSDMLink("connector");
			link.setFrom(srcNode);
			link.setTo(trgtNode);
			sdmModel.addObject(link, null, null);
			_view.setBackground(_tabColour);
			_populated = true;
		}
		function.exit();
	}
	String _tabName;		// the tab name
	Short _tabOrder;		// used to sort the tabs
	Color _tabColour;		// as a java.awt.color
	String _tabColourString;	// string the colour was converted from
	IlvSDMView _view;		// the view for this tab
	/**
	 * False until populateTab has filled the current view; setView resets it.
	 */
	boolean _populated;
	Vector _rules = new Vector();	// rules associated with the tab
}
