/*
 * Marshals Property arrays as an unbounded IDL sequence: the element count is written first and
 * then each element through PropertyHelper, and read reverses those steps into an array of exactly
 * that length. type wraps PropertyHelper's struct type code in a sequence and then in an alias
 * with this helper's repository ID. insert and extract carry such arrays inside an Any.
 * PropertySequenceListHelper nests these methods for two-level arrays.
 */
package candle.fw.corba.CTProperty;


/**
 * Helper of the IDL type CTProperty::PropertySequence (sequence<Property>), as the IDL compiler writes it.
 */
abstract public class PropertySequenceHelper
{
  private static String  _id = "IDL:CTProperty/PropertySequence:1.0";

  public static void insert (org.omg.CORBA.Any a, candle.fw.corba.CTProperty.Property[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static candle.fw.corba.CTProperty.Property[] extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Any does not hold a CTProperty::PropertySequence");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // PropertyHelper.type is called first, so the struct type code is created before the
      // sequence that contains it.
      __typeCode = candle.fw.corba.CTProperty.PropertyHelper.type ();
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (candle.fw.corba.CTProperty.PropertySequenceHelper.id (), "PropertySequence", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static candle.fw.corba.CTProperty.Property[] read (org.omg.CORBA.portable.InputStream istream)
  {
    candle.fw.corba.CTProperty.Property value[] = null;
    int _len0 = istream.read_long ();
    value = new candle.fw.corba.CTProperty.Property[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = candle.fw.corba.CTProperty.PropertyHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, candle.fw.corba.CTProperty.Property[] value)
  {
    ostream.write_long (value.length);
    // An empty array writes only the count 0; a null array fails here on its length, and a null
    // element fails in PropertyHelper.write.
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      candle.fw.corba.CTProperty.PropertyHelper.write (ostream, value[_i0]);
  }

}
