/*
 * Moves a byte array, a serialized Java object, between Java and CORBA: write sends its length as
 * a long and then the octets, read takes them back in that order, and insert and extract carry the
 * array in an Any typed by the alias TypeCode that type() builds once.
 */
package candle.fw.corba.CTUtility;


/**
 * Helper of the IDL type CTUtility::JavaSerializedObject (sequence<octet>, a serialized Java object), as the IDL compiler writes it.
 */
abstract public class JavaSerializedObjectHelper
{
  private static String  _id = "IDL:CTUtility/JavaSerializedObject:1.0";

  public static void insert (org.omg.CORBA.Any a, byte[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // The Any reads its value back from the written stream, so it holds the octets under the alias
    // type.
    a.read_value (out.create_input_stream (), type ());
  }

  public static byte[] extract (org.omg.CORBA.Any a)
  {
    // equivalent looks through aliases, so an Any typed as a plain octet sequence also passes this
    // check.
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Any does not hold a CTUtility::JavaSerializedObject");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_octet);
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (candle.fw.corba.CTUtility.JavaSerializedObjectHelper.id (), "JavaSerializedObject", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static byte[] read (org.omg.CORBA.portable.InputStream istream)
  {
    byte value[] = null;
    // Length first, as write puts it; a count of 0 gives an empty array.
    int _len0 = istream.read_long ();
    value = new byte[_len0];
    istream.read_octet_array (value, 0, _len0);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] value)
  {
    ostream.write_long (value.length);
    ostream.write_octet_array (value, 0, value.length);
  }

}
