/*
 * Marshals GraphNodeDef arrays as an unbounded IDL sequence: write puts the count and then each
 * node through GraphNodeDefHelper, and read reverses those steps into an array of exactly that
 * length. type wraps the node struct type code in a sequence and then in an alias with this
 * helper's repository ID. insert and extract carry such arrays in an Any, and extract checks the
 * type code before reading anything.
 */
package candle.fw.corba.CTPublisherTypes;


/**
 * Helper of the IDL type CTPublisherTypes::GraphNodeSequence (sequence<GraphNodeDef>), as the IDL compiler writes it.
 */
abstract public class GraphNodeSequenceHelper
{
  private static String  _id = "IDL:CTPublisherTypes/GraphNodeSequence:1.0";

  public static void insert (org.omg.CORBA.Any a, candle.fw.corba.CTPublisherTypes.GraphNodeDef[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static candle.fw.corba.CTPublisherTypes.GraphNodeDef[] extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Any does not hold a CTPublisherTypes::GraphNodeSequence");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = candle.fw.corba.CTPublisherTypes.GraphNodeDefHelper.type ();
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (candle.fw.corba.CTPublisherTypes.GraphNodeSequenceHelper.id (), "GraphNodeSequence", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static candle.fw.corba.CTPublisherTypes.GraphNodeDef[] read (org.omg.CORBA.portable.InputStream istream)
  {
    candle.fw.corba.CTPublisherTypes.GraphNodeDef value[] = null;
    // The count is read before the elements, so the array is sized up front; a negative count
    // makes the allocation throw NegativeArraySizeException.
    int _len0 = istream.read_long ();
    value = new candle.fw.corba.CTPublisherTypes.GraphNodeDef[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = candle.fw.corba.CTPublisherTypes.GraphNodeDefHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, candle.fw.corba.CTPublisherTypes.GraphNodeDef[] value)
  {
    // An empty array sends only the count 0; a null entry fails in GraphNodeDefHelper.write when
    // its fields are read.
    ostream.write_long (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      candle.fw.corba.CTPublisherTypes.GraphNodeDefHelper.write (ostream, value[_i0]);
  }

}
