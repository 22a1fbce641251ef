/*
 * Marshals a GraphEdgeDef, a pair of 32-bit integers, to and from portable streams and Any
 * containers. write sends fromNode and then toNode, and read takes them back in that order. type
 * caches a two-member struct type code of IDL longs in the same order. GraphEdgeSequenceHelper
 * uses these methods for each element.
 */
package candle.fw.corba.CTPublisherTypes;


/**
 * Helper of the IDL type CTPublisherTypes::GraphEdgeDef (an edge between two node indices), as the IDL compiler writes it.
 */
abstract public class GraphEdgeDefHelper
{
  private static String  _id = "IDL:CTPublisherTypes/GraphEdgeDef:1.0";

  public static void insert (org.omg.CORBA.Any a, candle.fw.corba.CTPublisherTypes.GraphEdgeDef that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static candle.fw.corba.CTPublisherTypes.GraphEdgeDef extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Any does not hold a CTPublisherTypes::GraphEdgeDef");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * The struct type code is created on the first call and reused after that; its member order must
   * match read and write, because the wire form is just the two integers with no names.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [2];
        _members0[0] = new org.omg.CORBA.StructMember ("fromNode", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long), null);
        _members0[1] = new org.omg.CORBA.StructMember ("toNode", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long), null);
        __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (candle.fw.corba.CTPublisherTypes.GraphEdgeDefHelper.id (), "GraphEdgeDef", _members0);
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  /**
   * Both integers are returned exactly as sent; nothing here checks their range.
   */
  public static candle.fw.corba.CTPublisherTypes.GraphEdgeDef read (org.omg.CORBA.portable.InputStream istream)
  {
    candle.fw.corba.CTPublisherTypes.GraphEdgeDef value = new candle.fw.corba.CTPublisherTypes.GraphEdgeDef ();
    value.fromNode = istream.read_long ();
    value.toNode = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, candle.fw.corba.CTPublisherTypes.GraphEdgeDef value)
  {
    ostream.write_long (value.fromNode);
    ostream.write_long (value.toNode);
  }

}
