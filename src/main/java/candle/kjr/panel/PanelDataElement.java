package candle.kjr.panel;

import java.io.Serializable;

/**
 *
 * One entry of a PanelDataPool: the value a panel was loaded with
 * (initial) and the value it holds now (current).
 */
public class PanelDataElement implements Serializable
{
   final static long serialVersionUID = 0x40000L;

   private Object initialValue = null;
   private Object currentValue = null;

   public Object getInitialValue()
   {
      return this.initialValue;
   }

   /** Sets the initial value; the current value starts from it. */
   public void setInitialValue(Object value)
   {
      this.initialValue = value;
      // A new initial value also resets the current value, so anything entered before is dropped.
      this.currentValue = value;
   }

   public Object getCurrentValue()
   {
      return this.currentValue;
   }

   public void setCurrentValue(Object value)
   {
      // The initial value is kept, so the loaded value and the edited value can still be told
      // apart.
      this.currentValue = value;
   }
}
