/*
 * Marshals two-level Any arrays as a sequence of AnySequence: write sends the outer count and then
 * each row through AnySequenceHelper, which adds that row's own count and elements, and read
 * rebuilds the rows the same way. type nests AnySequenceHelper's alias in another unbounded
 * sequence and alias. EventHelper uses this helper for the Event data member.
 */
package candle.fw.corba.CTUtility;


/**
 * Helper of the IDL type CTUtility::AnySequenceList (sequence<AnySequence>), as the IDL compiler writes it.
 */
abstract public class AnySequenceListHelper
{
  private static String  _id = "IDL:CTUtility/AnySequenceList:1.0";

  public static void insert (org.omg.CORBA.Any a, org.omg.CORBA.Any[][] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static org.omg.CORBA.Any[][] extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Any does not hold a CTUtility::AnySequenceList");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = candle.fw.corba.CTUtility.AnySequenceHelper.type ();
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (candle.fw.corba.CTUtility.AnySequenceListHelper.id (), "AnySequenceList", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static org.omg.CORBA.Any[][] read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.CORBA.Any[] value[] = null;
    int _len0 = istream.read_long ();
    // Only the outer dimension is allocated here; AnySequenceHelper.read creates each row with its
    // own length, so rows can differ, for example an outer count of 2 followed by row counts of 3
    // and 0 gives rows of three and zero elements.
    value = new org.omg.CORBA.Any[_len0][];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = candle.fw.corba.CTUtility.AnySequenceHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CORBA.Any[][] value)
  {
    ostream.write_long (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      candle.fw.corba.CTUtility.AnySequenceHelper.write (ostream, value[_i0]);
  }

}
