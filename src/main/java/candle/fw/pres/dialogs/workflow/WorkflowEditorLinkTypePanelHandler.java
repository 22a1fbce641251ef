/*
 * Drives a single-selection list of link types inside a panel. After the panel is built, the
 * handler fetches the list component. setData fills the list from the property names of the pool's
 * "LinkTypeList" and preselects the pool's "LinkType", or the first entry if none is stored;
 * getData writes the chosen name back as the pool's current "LinkType". afterPanelBuilt must run
 * before setData, getData or completePanelInitialization, since all three use the list it fetches.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.security.InvalidParameterException;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WorkflowEditorLinkTypePanelHandler extends CPanelBaseHandler implements KfwIds {

    private Bundle _bundle = KfwBundle.getBundle();

    private WorkflowEditorLinkTypeDialog _theDialog;

    JButton _OKButton;

    private PBasedPanelDataPool _thePool;

    private static Unit unit = null;

    static {
        unit = new Unit("WorkflowEditorLinkTypePanelHandler", "candle.fw.pres.dialogs.workflow", "1.1");
    }
    
    // GUI components
    private JList _linkTypeList;
   
    public void beforePanelBuilt (CPanelDialog p) {
        super.beforePanelBuilt(p);
    }

    public void afterPanelBuilt () {
        Function f = unit.entry(entryOf.Public, "afterPanelBuilt()");

        super.afterPanelBuilt();

        // Get GUI components
        _linkTypeList = (JList)tPanel.getComponent("LinkTypeList");
        // Single selection means the one value read by getSelectedValue in getData is the whole
        // choice.
        _linkTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       
        
        f.exit();
    }

    public void setData (Object data) {
        Function f = unit.entry(entryOf.Public, "setData");
        
        // Data of any other type is ignored, leaving the list and the stored pool unchanged.
        if (data instanceof PBasedPanelDataPool) {
            _thePool = (PBasedPanelDataPool) data;
            
            // Get list of link types - validate
            PropertySet list = (PropertySet)_thePool.getInitialValue("LinkTypeList");
            // An absent or empty set throws, so the list is never loaded with nothing to choose
            // from.
            if (list == null || list.size() < 1)
                throw new java.security.InvalidParameterException("Link types list missing or empty");
            
            // Load data into GUI control
            String [] ltNames = new String [list.size()];
            // Names are the property keys in enumeration order, and the array is sized from
            // size(); for example, 3 properties fill indices 0 to 2.
            Enumeration propNames = list.propertyNames();
            int j = 0;
            while (propNames.hasMoreElements())
                ltNames[j++] = (String)propNames.nextElement();
            _linkTypeList.setListData(ltNames);
            
            // Initialize selection
            String sel = (String)_thePool.getInitialValue("LinkType");
            // With no stored link type the first row is selected and scrolled into view; otherwise
            // setSelectedValue selects and scrolls to the matching name, and a name not in the
            // list leaves nothing selected.
            if(sel == null || sel.length() == 0) {
                _linkTypeList.ensureIndexIsVisible(0);
                _linkTypeList.setSelectedIndex(0);
            } else {
                _linkTypeList.setSelectedValue(sel, true);
            }
        }
        
        f.exit();
    }
    
    public void getData() {
        // Refusing an empty selection keeps a missing link type from being written to the pool.
        if (_linkTypeList.isSelectionEmpty())
            throw new IllegalStateException("No link type selected");
        
        _thePool.setCurrentValue("LinkType", _linkTypeList.getSelectedValue());
    }

    public void cleanup() {
        Function f = unit.entry(entryOf.Public, "cleanup()");

        super.cleanup();

        if (tPanel != null) {
            tPanel.cleanup();
            tPanel = null;
        }

        _bundle = null;
        _thePool = null;
        
        f.exit();
    }

    public void completePanelInitialization(WorkflowEditorLinkTypeDialog theDialog, boolean syncEnabled) {

        // Set dialog
        _theDialog = theDialog; 
        // Without sync the OK button keeps its state and no selection or double-click listeners
        // are attached.
        if (syncEnabled) {
            // Get OK button from the dialog and disable it - it will be enabled when user picks a value
            _OKButton = _theDialog.getOKButton();
            _OKButton.setEnabled (false);
            
            // Add listener to enable OK button
            _linkTypeList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                    // Acting only once adjustment ends keeps OK enabled exactly while a row is
                    // selected.
                    if (!e.getValueIsAdjusting())
                        _OKButton.setEnabled(!((ListSelectionModel) e.getSource()).isSelectionEmpty());
                }
            });
            
            _linkTypeList.addMouseListener(new WorkflowEditorLinkTypeDoubleClick(this));
        }
    }
}
