package candle.kjr.panel;

import java.io.Serializable;
import java.util.Hashtable;

/**
 *
 * The data a panel is loaded from and saved to: a PanelDataElement
 * (initial and current value) for each key. A dialog fills the initial
 * values, the panel handler reads them in setData and stores what the
 * user entered as current values in getData.
 */
public class PanelDataPool implements Serializable
{
   final static long serialVersionUID = 0x40000L;

   /**
    * As a Hashtable, it throws NullPointerException for a null key.
    */
   private Hashtable elements = new Hashtable();

   /** Returns the element of the key, or null if the key was never set. */
   public PanelDataElement getProperty(String key)
   {
      // This never creates an element; only the setters do.
      return (PanelDataElement) this.elements.get(key);
   }

   public Object getInitialValue(String key)
   {
      PanelDataElement element = this.getProperty(key);
      return element == null ? null : element.getInitialValue();
   }

   /** Sets the initial value of the key (and its current value with it). */
   public void setInitialValue(String key, Object value)
   {
      // An unknown key gets a new element.
      this.element(key).setInitialValue(value);
   }

   public Object getCurrentValue(String key)
   {
      PanelDataElement element = this.getProperty(key);
      return element == null ? null : element.getCurrentValue();
   }

   public void setCurrentValue(String key, Object value)
   {
      // Setting a current value for an unknown key creates an element whose initial value stays
      // null.
      this.element(key).setCurrentValue(value);
   }

   private PanelDataElement element(String key)
   {
      PanelDataElement element = this.getProperty(key);
      if ( element == null )
      {
         element = new PanelDataElement();
         this.elements.put(key, element);
      }
      return element;
   }
}
