package candle.kjr.model;

import java.io.Serializable;

/**
 *
 * An object complying with the Identifiable interface
 * possesses an ID, a name and a description.
 */
public interface Identifiable
                                extends Serializable
{
   final static long serialVersionUID = 0x40000L;

   /**
    * The ID is read back as an Object but can only be set from an int.
    */
   public Object getId();
   public void setId(int anId);
   public String getName();
   public void setName(String aName);
   public String getDescription();
   public void setDescription(String aDescription);

}
