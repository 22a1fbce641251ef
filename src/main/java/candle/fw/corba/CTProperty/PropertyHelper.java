/*
 * Marshals a Property, a key string followed by a value of any IDL type, to and from portable
 * streams and Any containers. write sends the key and then the Any, which carries its own type
 * code on the wire, and read takes them back in that order. type caches a two-member struct type
 * code in the same order. PropertySequenceHelper builds on these methods for arrays.
 */
package candle.fw.corba.CTProperty;


/**
 * Helper of the IDL type CTProperty::Property (a named value), as the IDL compiler writes it.
 */
abstract public class PropertyHelper
{
  private static String  _id = "IDL:CTProperty/Property:1.0";

  public static void insert (org.omg.CORBA.Any a, candle.fw.corba.CTProperty.Property that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static candle.fw.corba.CTProperty.Property extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Any does not hold a CTProperty::Property");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [2];
        _members0[0] = new org.omg.CORBA.StructMember ("key", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        // tk_any lets the value member hold data of any IDL type, so each value travels with its
        // own type code.
        _members0[1] = new org.omg.CORBA.StructMember ("value", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_any), null);
        __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (candle.fw.corba.CTProperty.PropertyHelper.id (), "Property", _members0);
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static candle.fw.corba.CTProperty.Property read (org.omg.CORBA.portable.InputStream istream)
  {
    candle.fw.corba.CTProperty.Property value = new candle.fw.corba.CTProperty.Property ();
    value.key = istream.read_string ();
    // read_any also restores the value's type code, so callers must check it before extracting the
    // value.
    value.value = istream.read_any ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, candle.fw.corba.CTProperty.Property value)
  {
    ostream.write_string (value.key);
    ostream.write_any (value.value);
  }

}
