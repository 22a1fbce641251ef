package candle.fw.corba.CTProperty;


/**
 * The IDL struct CTProperty::Property (a named value), as the IDL compiler writes it.
 */
public final class Property implements org.omg.CORBA.portable.IDLEntity
{
  public String key = null;
  /**
   * An Any: it carries its own type code, so any IDL type fits.
   */
  public org.omg.CORBA.Any value = null;

  public Property ()
  {
  }

  public Property (String _key, org.omg.CORBA.Any _value)
  {
    key = _key;
    value = _value;
  }

}
