/*
 * Marshals int arrays as an unbounded IDL sequence of 32-bit longs: write sends the count and then
 * the whole array in one write_long_array call. read sizes an array from the count and fills it
 * with read_long_array. type aliases a sequence of the primitive long type code under this
 * helper's repository ID.
 */
package candle.fw.corba.CTUtility;


/**
 * Helper of the IDL type CTUtility::IntegerSequence (sequence<long>), as the IDL compiler writes it.
 */
abstract public class IntegerSequenceHelper
{
  private static String  _id = "IDL:CTUtility/IntegerSequence:1.0";

  public static void insert (org.omg.CORBA.Any a, int[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static int[] extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Any does not hold a CTUtility::IntegerSequence");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (candle.fw.corba.CTUtility.IntegerSequenceHelper.id (), "IntegerSequence", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static int[] read (org.omg.CORBA.portable.InputStream istream)
  {
    int value[] = null;
    int _len0 = istream.read_long ();
    value = new int[_len0];
    // The bulk call reads exactly _len0 values into positions 0 onward; there is no per-element
    // loop as in the other sequence helpers.
    istream.read_long_array (value, 0, _len0);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, int[] value)
  {
    // An empty array writes only the count 0 and an empty bulk write.
    ostream.write_long (value.length);
    ostream.write_long_array (value, 0, value.length);
  }

}
