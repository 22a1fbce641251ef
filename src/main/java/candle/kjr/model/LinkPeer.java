/*
 * Declares the contract for a link between a source and a target, each identified by a plain
 * Object. The link carries an indexed Vector of FilterPeer entries and a selection mode with a
 * default setter. It also has Swing editing hooks: an attribute JTree, a CPanel editor whose data
 * is saved back, and a matching PanelDataPool. A cleanup step releases the link.
 */
package candle.kjr.model;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.PanelDataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;

public interface LinkPeer
                            extends Identifiable
{
   final static long serialVersionUID = 0x40000L;

   public Object getSourceId();
   public void setSourceId(Object sourceId);

   public Object getTargetId();
   public void setTargetId(Object targetId);

   public int getFilterCount();
   public Vector getFilters();
   public void setFilters(Vector filters);
   public boolean addFilter(FilterPeer filter);
   public FilterPeer getFilter(int position);

   public JTree getAttributeTree(LinkTargetPeer target, Object attribute);
   public void addSymbolAssign(JTree theTree, String targetSymbol, Object symbolValue);

   public CPanel getEditorPanel(Object data, Hashtable settings);
   public void saveEditorPanelData(CPanel thePanel, Object data);
   public PanelDataPool makePanelDataPool();

   public Object getSelectionMode();
   public void setSelectionMode(Object value);
   public void setDefaultSelectionMode();

   public void cleanup();

}
