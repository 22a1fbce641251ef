/*
 * Marshals a GraphNodeDef, made of an identifier of any IDL type, a type string and data of any
 * IDL type, to and from portable streams and Any containers. write sends id, type and data in that
 * order, and read takes them back in the same order. type caches a three-member struct type code
 * in that order. GraphNodeSequenceHelper uses these methods for each element.
 */
package candle.fw.corba.CTPublisherTypes;


/**
 * Helper of the IDL type CTPublisherTypes::GraphNodeDef (a node of a published graph), as the IDL compiler writes it.
 */
abstract public class GraphNodeDefHelper
{
  private static String  _id = "IDL:CTPublisherTypes/GraphNodeDef:1.0";

  public static void insert (org.omg.CORBA.Any a, candle.fw.corba.CTPublisherTypes.GraphNodeDef that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static candle.fw.corba.CTPublisherTypes.GraphNodeDef extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Any does not hold a CTPublisherTypes::GraphNodeDef");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
        // Both id and data are tk_any, so each carries its own type code on the wire and can hold
        // a different IDL type in each node.
        _members0[0] = new org.omg.CORBA.StructMember ("id", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_any), null);
        _members0[1] = new org.omg.CORBA.StructMember ("type", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        _members0[2] = new org.omg.CORBA.StructMember ("data", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_any), null);
        __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (candle.fw.corba.CTPublisherTypes.GraphNodeDefHelper.id (), "GraphNodeDef", _members0);
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static candle.fw.corba.CTPublisherTypes.GraphNodeDef read (org.omg.CORBA.portable.InputStream istream)
  {
    // The order id, type, data must stay in step with write and with the member list in type.
    candle.fw.corba.CTPublisherTypes.GraphNodeDef value = new candle.fw.corba.CTPublisherTypes.GraphNodeDef ();
    value.id = istream.read_any ();
    value.type = istream.read_string ();
    value.data = istream.read_any ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, candle.fw.corba.CTPublisherTypes.GraphNodeDef value)
  {
    ostream.write_any (value.id);
    ostream.write_string (value.type);
    ostream.write_any (value.data);
  }

}
