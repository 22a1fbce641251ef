/*
 * Drives a dual-list dialog for choosing attributes from attribute groups: a combo box picks a
 * group, its attributes appear in an available list, and items move to and from a selected list by
 * button or double click. afterPanelBuilt looks up the panel's components and wires the listeners;
 * completePanelInitialization supplies the dialog and OK button; setData loads the group list and
 * any preselected identifiers from the pool; getData writes the chosen identifiers back. Each
 * group's attribute list model is built on first display and cached in its combo entry.
 * Preselected identifiers stay plain strings in the selected list until their group is loaded,
 * which swaps in the matching attribute item. Listeners on the list models keep the "all" buttons
 * and the OK button enabled only while their list is non-empty.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Event handler for the attribute selection dialog for the Workflow Editor.
 * 
 */
public class WorkflowEditorAttributeSelectionPanelHandler extends CPanelBaseHandler implements KfwIds {

	/**
	 * Splits an invariant identifier into group and item parts; getInvariantGroupAttr joins them
	 * with it.
	 */
	public static final char GROUPITEMDELIM = '.'; // between 1st 2 components of GroupAttr identifiers such as Process.ID.
	/**
	 * Passed to getDescription to request group help text rather than attribute help text.
	 */
	public static final int GROUP = 0;
	public static final int ATTRIBUTE = 1;
	
	private static Bundle _bundle = KfwBundle.getBundle();
	/**
	 * Shown when no help text is found and when a group yields no attributes.
	 */
	private static final String DESC_UNAVAILABLE;
	
	/**
	 * Set by completePanelInitialization; _refreshAvailableList reports status through it, so it
	 * must be set before any group is first loaded.
	 */
	private WorkflowEditorAttributeSelectionDialog _theDialog;
	/**
	 * Stays null when the dialog has no OK button; ListDataListenerAdapter checks for null before
	 * touching it.
	 */
	private JButton _OKButton;
	/**
	 * Source of the initial values read in setData and target of the value written in getData.
	 */
	private PBasedPanelDataPool _thePool;
	
	// these are populated by this object; they are returned from the pool
	private DefaultListModel _selectedAttrsModel = new DefaultListModel();
	
	/* Component references looked up from the panel by name in afterPanelBuilt. */
	JList _selectedAttrsList;
	/**
	 * These component fields are null until afterPanelBuilt looks them up, so setData must not run
	 * before it.
	 */
	private JButton _removeAllSelectedButton;	
	private JComboBox _groupsComboBox;
	JList _availableAttrsList;
	private JButton _addAllAvailableButton;
	private JButton _addButton;
	private JButton _removeButton;
	private JTextArea _descriptionTextArea;
	/**
	 * Built in setData; _groupOf scans it to find an attribute's home group.
	 */
	private DefaultComboBoxModel _groupsComboBoxModel;
		
	/**
	 * Trace unit; each traced method pairs unit.entry with func.exit.
	 */
	private static Unit unit = null;
	
	static {
		DESC_UNAVAILABLE = _bundle.getString("WORKFLOW_DESC_UNAVAILABLE");	
		unit = new Unit("WorkflowEditorAttributeSelectionPanelHandler", "candle.fw.pres.dialogs.workflow", "kcj/candle/fw/pres/dialogs/workflow/WorkflowEditorAttributeSelectionPanelHandler.java, teps, tepfp1 1.5 11/7/05 16:40:37");	
	}
	
	public void beforePanelBuilt(CPanelDialog pDialog) {
		super.beforePanelBuilt(pDialog);
	}
	
	/**
	 * 
	 * <br> This method is called to initialize the dialog fields.
	 */
	public void afterPanelBuilt() {
		Function func = unit.entry(entryOf.Public, "afterPanelBuilt()");
		
	 	super.afterPanelBuilt();

		/* perform final initializations of the custom components declared in this class */
		_selectedAttrsList = (JList)tPanel.getComponent("SelectedAttrsList");
		_removeAllSelectedButton = (JButton)tPanel.getComponent("RemoveAllSelectedButton");
		_groupsComboBox = (JComboBox)tPanel.getComponent("GroupsComboBox");
		_availableAttrsList = (JList)tPanel.getComponent("AvailableAttrsList");
		_addAllAvailableButton = (JButton)tPanel.getComponent("AddAllAvailableButton");
		_addButton = (JButton)tPanel.getComponent("AddButton");
		_removeButton = (JButton)tPanel.getComponent("RemoveButton");
		_descriptionTextArea = (JTextArea)tPanel.getComponent("DescriptionTextArea");	
		
		/* customize the UI components here */
		
		_selectedAttrsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Multiple selection lets add and remove move several items at once through
		// getSelectedValues.
		_availableAttrsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		_groupsComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A selection change also fires DESELECTED for the previous item; only the new
				// item triggers a refresh.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					_refreshAvailableList(e.getItem());		
				}
			}
		});
		
		_addButton.setEnabled(false);
		// Prepends arrows to the label the panel already set, so the panel must define the text
		// first.
		_addButton.setText("<< "+_addButton.getText());
		_addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				_doAdd();
			}
		});
		
		_removeButton.setEnabled(false);
		_removeButton.setText(">> "+_removeButton.getText());
		_removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				_doRemove();
			}
		});
		
		_availableAttrsList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent lse) {
				// Ignores intermediate drag events so the button and description update once per
				// finished selection.
				if(!lse.getValueIsAdjusting()) {
					if(_availableAttrsList.isSelectionEmpty()) {
						_addButton.setEnabled(false);
						_descriptionTextArea.setText("");
					} else {
						_addButton.setEnabled(true);
						// getSelectedValue gives the lowest-index selected item, so with several
						// selected the first one's help is shown.
						AttrListItem itm = (AttrListItem)_availableAttrsList.getSelectedValue();
						_descriptionTextArea.setText(itm.getDescription(ATTRIBUTE));
					}	
				}
			}	
		});

		_availableAttrsList.addMouseListener(new WorkflowEditorAttributeSelectionAddOnDoubleClick(this));

		
		_selectedAttrsList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent lse) {
				if(!lse.getValueIsAdjusting()) {
					if(_selectedAttrsList.isSelectionEmpty()) {
						_removeButton.setEnabled(false);
						_descriptionTextArea.setText("");
					} else {
						_removeButton.setEnabled(true);
						Object valu = _selectedAttrsList.getSelectedValue();
						// Preselected entries whose group has not been loaded are still plain
						// strings and have no description.
						if (valu instanceof AttrListItem)
							_descriptionTextArea.setText(((AttrListItem)valu).getDescription(ATTRIBUTE));
						else
							_descriptionTextArea.setText("");
					}	
				}
			}	
		});

		
		// The listener receives this handler; _doRemove and _doAdd are package-visible for such
		// callers.
		_selectedAttrsList.addMouseListener(new WorkflowEditorAttributeSelectionRemoveOnDoubleClick(this));


		
		_removeAllSelectedButton.setEnabled(false);
		_removeAllSelectedButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Selects every row and reuses _doRemove, so remove-all follows exactly the same
				// path as a normal remove.
				_selectedAttrsList.setSelectionInterval(0, _selectedAttrsList.getModel().getSize()-1);
				_doRemove();
			}
		});
		
		_addAllAvailableButton.setEnabled(false);
		_addAllAvailableButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				_availableAttrsList.setSelectionInterval(0, _availableAttrsList.getModel().getSize()-1);
				_doAdd();
			}
		});
		
		// Ties the remove-all and OK buttons to whether the selected list has any entries.
		_selectedAttrsModel.addListDataListener(new ListDataListenerAdapter(_removeAllSelectedButton));

		_descriptionTextArea.setLineWrap(true);
		_descriptionTextArea.setWrapStyleWord(true);
		_descriptionTextArea.setBackground(Color.lightGray);
		_descriptionTextArea.setEditable(false);
		_descriptionTextArea.setText("");
		
		
		func.exit();
	}
	
	/**
	 * Shows the chosen group's attributes, building and caching its list model on first selection,
	 * then shows the group's help text; non-group items are ignored.
	 */
	private void _refreshAvailableList(Object item) {
		Function func = unit.entry(entryOf.Public, "_refreshAvailableList()");

		if (item instanceof GroupListItem ) {
			GroupListItem gitm = (GroupListItem)item;
			DefaultListModel model = gitm.getListModel();
			if (model == null) { // first time through the list
				// Attributes are looked up by the group's table name, the first element of its
				// pair from setData.
				Array attrs = Attribute.getAttributesInGroup(null, gitm.getTableName()); // NetworkConnection - TODO don't pass null, get conn from host pool
				if (attrs != null && attrs.size() > 0) {
					model = new DefaultListModel();
					Enumeration eNum = attrs.elements();
					int indx = 0;
					while(eNum.hasMoreElements()) {
						Attribute a = (Attribute)eNum.nextElement();
						AttrListItem itm = new AttrListItem(a);
						String grpname = itm.getGroupName();
						String itemname = itm.getItemName();
						// Labelled so a match ends the search over the selected list for this
						// attribute only.
						inner:
						for(int i=0;i < _selectedAttrsModel.getSize();i++) { // mark as selected and replace the invariant identifier in the selected list, using invariant comparison to i18n names
							Object o = _selectedAttrsModel.getElementAt(i);
							if (o instanceof String) {
								String gidentifier = (String)o;
								int idx = gidentifier.indexOf(GROUPITEMDELIM);
								// Requires both parts to be non-empty: for "Grp.Item" idx is 3,
								// giving g "Grp" and n "Item"; for "A." idx 1 exceeds length-2 =
								// 0, so it is skipped.
								if (idx>=1 && idx<=gidentifier.length()-2) {
									String g = gidentifier.substring(0,idx);
									String n = gidentifier.substring(idx+1);
									if (g.equals(grpname) && n.equals(itemname)) {
										// The matched string is replaced in place by the item, so
										// later display and getData use the live attribute.
										_selectedAttrsModel.setElementAt(itm, i);
										itm.setSelected(true);
										// Clearing itm keeps an already-selected attribute out of
										// the available list.
										itm = null;
										break inner;
									}
								}
							}
						}
						if (itm!=null) {
							model.addElement(itm);
						}
						indx++;
					}
					gitm.setListModel(model);
					
					// Added once per group, when its model is first created, so the add-all button
					// follows that model's size.
					model.addListDataListener(new ListDataListenerAdapter(_addAllAvailableButton));
					_theDialog.setStatus("Ready");
				} else {
					// The model is left uncached here, so selecting this group again retries the
					// lookup.
					_theDialog.setStatus("Unable to retrieve list of attributes for group <" + gitm.toString() + ">");
				}
			}
			// An empty model replaces the previous group's list when nothing could be loaded.
			_availableAttrsList.setModel(model!=null?model:new DefaultListModel());
			
			
			String desc;
			if (model!=null && model.getSize()>0) {
				_addAllAvailableButton.setEnabled(true);
				// Group help is taken from the group's first attribute, asking for the GROUP kind
				// of description.
				AttrListItem itm = (AttrListItem)model.getElementAt(0);
				desc = itm.getDescription(GROUP);
			} else {
				_addAllAvailableButton.setEnabled(false);
				desc = DESC_UNAVAILABLE;
			}
			_descriptionTextArea.setText(desc);
		}

		func.exit();
	}


	public void setData(Object data){
		Function func = unit.entry(entryOf.Public, "setData");
		
		if (data instanceof PBasedPanelDataPool) {
			_thePool = (PBasedPanelDataPool) data;
			// Each entry is a Pair of table name and localized group name.
			Array attrGroups = (Array)_thePool.getInitialValue("AttrGroups");
			// Null or empty group lists are rejected because the combo box and the initial
			// selection depend on at least one group.
			if (attrGroups==null || attrGroups.size()<1)
				throw new java.security.InvalidParameterException("Attribute group list missing or empty");
			
			// populate the selected attributes list model
			Object[] preselected = (Object[])_thePool.getInitialValue("SelectedAttrs");
			// Entries are added as given; matching string identifiers are exchanged for attribute
			// items when their group is first shown.
			if (preselected!=null) {
				for(int i=0;i<preselected.length;i++) {
					_selectedAttrsModel.addElement(preselected[i]);
				}
			}
			_selectedAttrsList.setModel(_selectedAttrsModel);
			
			// populate the groups combo box model
			GroupListItem[] items = new GroupListItem[attrGroups.size()];
			Enumeration eNum = attrGroups.elements();
			int idx = 0;
			while(eNum.hasMoreElements()) {
				Pair p = (Pair)eNum.nextElement();
				items[idx] = new GroupListItem((String)p.first, (String)p.second);
				idx++;
			}
			// Combo order follows the pool's group order.
			_groupsComboBoxModel = new DefaultComboBoxModel(items);
			_groupsComboBox.setModel(_groupsComboBoxModel);
			
			// initialize the available attributes list to show first item in groups list
			_groupsComboBox.setSelectedIndex(-1);
			// Clearing to -1 first guarantees index 0 fires a SELECTED event even if it was
			// already selected, so the first group's list is always loaded.
			_groupsComboBox.setSelectedIndex(0);
			
		}
		
		func.exit();
	}

	
	/**
	 * Converts every selected entry back to its invariant "group.item" identifier and stores the
	 * array in the pool under SelectedAttrs.
	 */
	public void getData() {
		if (_selectedAttrsModel.getSize()>0) {
			Object[] attrs = new Object[_selectedAttrsModel.getSize()];
			Enumeration eNum = _selectedAttrsModel.elements();
			int idx = 0;
			while(eNum.hasMoreElements()) {
				Object o = eNum.nextElement(); 
				// Strings are preselected identifiers whose group was never loaded, so they pass
				// through unchanged.
				if (o instanceof String)
					attrs[idx] = (String)o;
				else
					attrs[idx] = ((AttrListItem)o).getInvariantGroupAttr();
				idx++;
			}
			_thePool.setCurrentValue("SelectedAttrs", attrs);
		} else throw new IllegalStateException("No attributes selected");
	}	
	
	public void cleanup() {
		Function func = unit.entry(entryOf.Public, "cleanup()");
		
		super.cleanup();
		// The null check and reset make a repeated cleanup harmless.
		if (tPanel != null) {
			tPanel.cleanup();
			tPanel = null;
		}
		
		func.exit();
	}
			
	/**
	 * This is called to complete initializations (such as button references).
	 */
	public void completePanelInitialization(WorkflowEditorAttributeSelectionDialog dlg, boolean hasOKButton) {
		_theDialog = dlg;
		// The OK button starts disabled and is enabled only by ListDataListenerAdapter when the
		// selected model later changes.
		if (hasOKButton) {
			_OKButton = _theDialog.getOKButton();
			_OKButton.setEnabled(false); // initial state
		}
	}

	/**
	 * Return the initial focus component for this panel.
	 */
	public Component getInitialFocusComponent() {
		return _availableAttrsList;
	}

	/**
	 * Moves every selected available item to the end of the selected list, marking it selected so
	 * its label gains the group prefix.
	 */
	@SuppressWarnings("unchecked") // for DefaultListModel.addElement()
	final void _doAdd() {
		DefaultListModel m = (DefaultListModel)_availableAttrsList.getModel();
		Object[] removals = _availableAttrsList.getSelectedValues();
		
		// The selection is captured before removal, so shrinking the model does not disturb the
		// loop.
		for(int i=0;i<removals.length;i++) {
			m.removeElement(removals[i]);
			((AttrListItem)removals[i]).setSelected(true);
			_selectedAttrsModel.addElement(removals[i]);
		}
		// The emptied selection leaves nothing to add, so add is switched off directly.
		_addButton.setEnabled(false);			
		_descriptionTextArea.setText("");
	}

	/**
	 * Removes each selected entry; attribute items are unmarked and appended to their own group's
	 * cached model, which may not be the one on display.
	 */
	final void _doRemove() {
		Object[] removals = _selectedAttrsList.getSelectedValues();
		for(int i=0;i<removals.length;i++) {
			_selectedAttrsModel.removeElement(removals[i]);
			// Plain string entries have no home group and are simply dropped.
			if (removals[i] instanceof AttrListItem) {
				AttrListItem itm = (AttrListItem)removals[i];
				itm.setSelected(false);
				GroupListItem g = _groupOf(itm);
				if (g != null) {
					DefaultListModel m = g.getListModel();
					m.addElement(itm);
				}
			}
		}
		_removeButton.setEnabled(false);
		_descriptionTextArea.setText("");
	}

	/** The group of the combo box whose table holds the attribute, or null. */
	private GroupListItem _groupOf(AttrListItem itm) {
		// Linear scan matching on table name; the first matching group wins.
		for(int k=0;k<_groupsComboBoxModel.getSize();k++) {
			GroupListItem g = (GroupListItem)_groupsComboBoxModel.getElementAt(k);
			if (g.getTableName().equals(itm.getTableName()))
				return g;
		}
		return null;
	}

	
	/* --- Inner Classes ------------------------------------------------------ */
	
	private class ListDataListenerAdapter implements ListDataListener{
		/**
		 * The button whose enabled state this listener maintains.
		 */
		JButton _button;
		
		ListDataListenerAdapter(JButton btn) {
			_button = btn;
		}
		
		/**
		 * The add-all listener checks whichever model is currently displayed, not necessarily the
		 * model that fired the event.
		 */
		public void contentsChanged(ListDataEvent e) {
			DefaultListModel model;
			
			if (_button == _removeAllSelectedButton)
				model = _selectedAttrsModel;
			else
				model = (DefaultListModel)_availableAttrsList.getModel();
			
			// Remove-all and OK are on exactly when the selected list has one or more entries;
			// add-all follows the displayed available list.
			if (model.getSize()>0){
				_button.setEnabled(true);
				if (_button == _removeAllSelectedButton && _OKButton!=null)
					_OKButton.setEnabled(true);
			} else {
				_button.setEnabled(false);
				if (_button == _removeAllSelectedButton && _OKButton!=null)
					_OKButton.setEnabled(false);
			}
		}
		
		/**
		 * Additions and removals use the same size check as a content change.
		 */
		public void intervalAdded(ListDataEvent e) { contentsChanged(e); }
		
		public void intervalRemoved(ListDataEvent e) { contentsChanged(e); }
	}
	
	/**
	 * Wraps one attribute for the lists; its label and description come from attribute properties.
	 */
	private class AttrListItem {
		Attribute _attr;
		
		AttrListItem(Attribute attr) {
			_attr = attr;
		}
		
		/**
		 * Uses the cleaned display-name property when non-empty, otherwise the item name.
		 */
		public String toString() {
			String name = (String)_attr.getProperty("-16009","");
			if (name.length()>0)
				name = FW_Utility.removeControlCharacters(name);
			else 
				name = (String)_attr.getProperty("-1022","");
			// Selected items read as "<group>.<name>" using the localized name of their home
			// group, or the combo's current group when no home group matches.
			if (_selected) {
				GroupListItem g = _groupOf(this);
				if (g != null)
					return g.toString() + "." + name;
				return WorkflowEditorAttributeSelectionPanelHandler.this._groupsComboBox.getSelectedItem().toString() +
				"."+ name;
			}
			return name;
		}
		
		/**
		 * Builds the group-name, delimiter, item-name form that _refreshAvailableList parses and
		 * getData returns.
		 */
		public String getInvariantGroupAttr() {
			return ((String)_attr.getProperty("-16000", "")) +
				GROUPITEMDELIM + (String)_attr.getProperty("-1022");
		}
		
		public String getGroupName() {
			return (String)_attr.getProperty("-16000", "");
		}
		
		public String getTableName() {
			return (String)_attr.getProperty("-16002", "");
		}
		
		public String getItemName() {
			return (String)_attr.getProperty("-1022", "");
		}
		
		public Attribute getAttribute() {
			return _attr;
		}
		
		public void setSelected(boolean flag) {
			_selected = flag;
		}
		
		/**
		 * Tries HelpManager for the requested kind, then the matching custom property, and returns
		 * DESC_UNAVAILABLE only when the result is still null.
		 */
		public String getDescription(int typ) {
			String attr = (String)_attr.getProperty("-1020");
			String grp = (String)_attr.getProperty("-16004");
			
			String desc;
			if (typ == ATTRIBUTE) {
				desc = HelpManager.attributeHelpString(grp, attr);
				if (desc == null || desc.length() == 0) {
					// Try to get help from custom message
					desc = (String) _attr.getProperty("-16016B");
				}
			}
			else {
				desc = HelpManager.groupHelpString(grp, attr);
				if (desc == null || desc.length() == 0) {
					// Try to get help from custom message
					desc = (String) _attr.getProperty("-16016C");
				}
			}
			if (desc==null)
				desc = DESC_UNAVAILABLE;
			return desc;
		}
		
		/**
		 * Set by _doAdd and by preselection matching, cleared by _doRemove; it controls the group
		 * prefix in toString.
		 */
		boolean _selected = false;
	}
	
	/**
	 * Combo-box entry for one group: keyed by table name, displayed by localized name, caching its
	 * available-attribute model.
	 */
	private class GroupListItem {
		String _name;
		String _localizedname;

		GroupListItem(String name, String localizedname) {
			_name = name;
			_localizedname = localizedname;
		}
		
		public String toString() {
			return _localizedname;
		}
		
		public String getTableName() {
			return _name;
		}
		
		public AttrListItem[] getAttrList() {
			return _attributes;
		}
		
		public DefaultListModel getListModel() {
			return _listModel;
		}
		
		public void setListModel(DefaultListModel model) {
			_listModel = model;
		}			
		
		public void setAttrList(AttrListItem[] attrs) {
			_attributes = attrs;
		}

		/**
		 * Stays null until the group's attributes are first loaded successfully.
		 */
		DefaultListModel _listModel = null;
		AttrListItem[] _attributes = null;
	}
}
