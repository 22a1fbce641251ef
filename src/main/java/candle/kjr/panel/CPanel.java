/*
 * A Swing panel that forwards the data lifecycle calls (set, reset, default, get, after-load and
 * the validity check) to an optional CPanelHandler; when no handler is set, these calls do
 * nothing. It also keeps two string-keyed registries: components stored by id, and field-number
 * references, which can also be read with an int key through its decimal text. cleanup clears both
 * registries and the handler once. Afterwards the registry methods throw NullPointerException
 * because the tables are null, so cleanup must be the last call.
 */
package candle.kjr.panel;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *
 * CPanel is basically a swing JPanel with some additional
 * methods for API standardization.
 */
public class CPanel extends  JPanel
                            implements  Serializable
{
   final static long serialVersionUID = 0x40000L;

   /**
    * Component registry keyed by id; addComponent never replaces an existing entry.
    */
   private Hashtable components          = new Hashtable(50);
   /**
    * Maps key strings to field-number strings; unlike components, putting an existing key again
    * overwrites its earlier value.
    */
   private Hashtable fieldNumberReference = new Hashtable(50);

   private CPanelHandler classHandler  = null;
   private String shortName            = null;
   private String longName             = null;
   private String iconName             = null;
   /**
    * Guards cleanup so that repeated calls, including the one from finalize, run the release steps
    * at most once.
    */
   private boolean cleanUpPerformed    = false;

  static Unit unit = null;

  static
   {
      unit = new Unit("CPanel", "candle.kjr.panel", "1.1");
   }

   /**
    *
    * Clean up (make object garbage collectable)
    * Public interface for an object cleanup method.
    * Implementors must return with super.cleanup();
    * This method is used to remove all references to
    * other object and release of additional resources.
    */
   public void cleanup()
   {
      Function fct = unit.entry(entryOf.Public,"cleanup()");
      if ( this.cleanUpPerformed )
         return;
      // Set before anything is released, so a re-entrant call, for example from the handler's
      // cleanup, returns immediately.
      this.cleanUpPerformed = true;
      // Detaches the child Swing components before the registries that also reference them are
      // dropped.
      this.removeAll();

      if ( this.classHandler != null )
         this.classHandler.cleanup();
      if ( this.components != null )
      {
         this.components.clear();
         this.components = null;
      }
      if ( this.fieldNumberReference != null )
      {
         this.fieldNumberReference.clear();
         this.fieldNumberReference = null;
      }
      this.shortName = null;
      this.longName = null;
      this.iconName = null;
      this.classHandler = null;
      fct.exit();
   }

   /**
    *
    * The Garbage Collector calls a finalize method
    * when it wants to garbage collect this object.
    * Inheriting classes must return with super.finalize();
    */
   public  void finalize()
   {
      // Releases resources only when no explicit cleanup has already run.
      if ( !this.cleanUpPerformed )
         this.cleanup();
   }

   public boolean isValid()
   {
      // Valid only when both the Swing state and the handler report valid; with no handler, the
      // Swing check alone decides.
      if ( classHandler != null )
         return super.isValid() && classHandler.isValid();
      else return super.isValid();
   }

   public void setData(Object panelDataPtr)
   {
      if ( classHandler != null )
         classHandler.setData(panelDataPtr);
   }

   public void resetData()
   {
      if ( classHandler != null )
         classHandler.resetData();
   }

   public void defaultData()
   {
      if ( classHandler != null )
         classHandler.defaultData();
   }

   public void getData()
   {
      if ( classHandler != null )
         classHandler.getData();
   }


   public void afterDataLoaded()
   {
      if ( classHandler != null )
         classHandler.afterDataLoaded();
   }

   /**
    * Stores the value in shortName instead of passing it to the Component superclass; toString
    * returns this value.
    */
   public void setName(String aName)
   {
      this.shortName = aName;
   }

   public String getName()
   {
      return this.shortName;
   }

   public void setLongName(String aLongName)
   {
      this.longName = aLongName;
   }

   public String getLongName()
   {
      return this.longName;
   }

   public void setIconName(String anIconId)
   {
      this.iconName = anIconId;
   }

   public String getIconId()
   {
      return this.iconName;
   }


   public void setClassHandler(CPanelHandler aClassHandler)
   {
      this.classHandler = aClassHandler;
   }

   public CPanelHandler getClassHandler()
   {
      return this.classHandler;
   }


   public JComponent getComponent(String componentId)
   {
      JComponent value = null;
      // Returns null for an unknown id.
      if ( components.containsKey(componentId) )
         value = (JComponent) components.get(componentId);
      return value;
   }

  /**
   * Registers a component under the given id; returns false
   * if the id is already taken.
   */
   public boolean addComponent(String componentId, JComponent aComponent)
   {
      boolean result = false;
      // Example: adding id "ok" twice returns true and then false, and the first component is
      // kept.
      if ( !this.components.containsKey(componentId) )
      {
         result = true;
         this.components.put(componentId, aComponent);
      }
      return result;
   }


   public Enumeration getAllComponents()
   {
      return this.components.elements();
   }

   public Enumeration getComponentKeys()
   {
      return this.components.keys();
   }

   public void addFieldNumberReference(String aKey, String aFieldNumber)
   {
      // Hashtable rejects null keys and null values, so both arguments must be non-null.
      fieldNumberReference.put(aKey, aFieldNumber);
   }

   public String getFieldNumberReference(String aKey)
   {
      String result = null;
      if ( fieldNumberReference.containsKey(aKey) )
         result = (String) fieldNumberReference.get(aKey);
      return result;
   }

  /**
   * Looks up the reference using the decimal string form of the key;
   * returns null on any failure.
   */
   public String getFieldNumberReference(int aKey)
   {
      String result = null;
      try
      {
         // Example: key 7 is looked up as "7". After cleanup the table is null, and the caught
         // exception makes this method return null.
         result = this.getFieldNumberReference(Integer.toString(aKey));
      }
      catch (Exception ex)
      {

      }
      return result;
   }

   public Enumeration getAllFieldNumbers()
   {
      return this.fieldNumberReference.elements();
   }

   public Enumeration getFieldNumberKeys()
   {
      return this.fieldNumberReference.keys();
   }

   public int getNumberOfFieldNumberKeys()
   {
      return this.fieldNumberReference.size();
   }

   public String toString()
   {
      // Returns null when no name has been set.
      return this.getName();
   }
}
