/*
 * Moves an Event between Java objects and CORBA data: write and read marshal its twelve members in
 * a fixed order to and from a portable stream, type builds and caches the matching struct type
 * code, and insert and extract put an Event into an Any or take it out. The three array members
 * are handed to AnySequenceHelper and AnySequenceListHelper, so their type codes and wire layout
 * come from there. Read, write and the member list in type must keep the same order, because the
 * stream carries no member names.
 */
package candle.fw.corba.CTEvent;


/**
 * Helper of the IDL type CTEvent::Event (an event; timeStamp is a Candle time stamp CYYMMDDHHMMSSmmm), as the IDL compiler writes it.
 */
abstract public class EventHelper
{
  /**
   * Repository ID that identifies the struct in its type code.
   */
  private static String  _id = "IDL:CTEvent/Event:1.0";

  /**
   * Marshals the Event into a stream created by the Any, then has the Any read those bytes back as
   * a value of the struct type code.
   */
  public static void insert (org.omg.CORBA.Any a, candle.fw.corba.CTEvent.Event that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static candle.fw.corba.CTEvent.Event extract (org.omg.CORBA.Any a)
  {
    // Type codes are compared for equivalence rather than identity, so a structurally matching
    // struct type code still passes; any other content is refused before anything is read.
    if (!a.type ().equivalent (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ("Any does not hold a CTEvent::Event");
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    // The type code is built on the first call and cached; its members are listed in the order
    // read and write use, and a string type code of length 0 means an unbounded string.
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [12];
        _members0[0] = new org.omg.CORBA.StructMember ("id", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        _members0[1] = new org.omg.CORBA.StructMember ("timeStamp", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        _members0[2] = new org.omg.CORBA.StructMember ("type", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        _members0[3] = new org.omg.CORBA.StructMember ("supplierId", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        _members0[4] = new org.omg.CORBA.StructMember ("sourceId", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        _members0[5] = new org.omg.CORBA.StructMember ("text", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        _members0[6] = new org.omg.CORBA.StructMember ("stateName", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        // severity is a 32-bit IDL long, matching the Java int field and the read_long and
        // write_long calls below.
        _members0[7] = new org.omg.CORBA.StructMember ("severity", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long), null);
        _members0[8] = new org.omg.CORBA.StructMember ("extraType", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
        // The three array members reuse the alias type codes of the same helpers that marshal
        // them.
        _members0[9] = new org.omg.CORBA.StructMember ("extra", candle.fw.corba.CTUtility.AnySequenceHelper.type (), null);
        _members0[10] = new org.omg.CORBA.StructMember ("extraMap", candle.fw.corba.CTUtility.AnySequenceHelper.type (), null);
        _members0[11] = new org.omg.CORBA.StructMember ("data", candle.fw.corba.CTUtility.AnySequenceListHelper.type (), null);
        __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (candle.fw.corba.CTEvent.EventHelper.id (), "Event", _members0);
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  /**
   * Reads the members strictly in declaration order; because nothing in the stream names them,
   * data written in any other order yields wrong field values.
   */
  public static candle.fw.corba.CTEvent.Event read (org.omg.CORBA.portable.InputStream istream)
  {
    candle.fw.corba.CTEvent.Event value = new candle.fw.corba.CTEvent.Event ();
    value.id = istream.read_string ();
    value.timeStamp = istream.read_string ();
    value.type = istream.read_string ();
    value.supplierId = istream.read_string ();
    value.sourceId = istream.read_string ();
    value.text = istream.read_string ();
    value.stateName = istream.read_string ();
    value.severity = istream.read_long ();
    value.extraType = istream.read_string ();
    value.extra = candle.fw.corba.CTUtility.AnySequenceHelper.read (istream);
    value.extraMap = candle.fw.corba.CTUtility.AnySequenceHelper.read (istream);
    value.data = candle.fw.corba.CTUtility.AnySequenceListHelper.read (istream);
    return value;
  }

  /**
   * Writes the members in the order read consumes them; the three array members must be non-null,
   * because the sequence helpers read their length.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, candle.fw.corba.CTEvent.Event value)
  {
    ostream.write_string (value.id);
    ostream.write_string (value.timeStamp);
    ostream.write_string (value.type);
    ostream.write_string (value.supplierId);
    ostream.write_string (value.sourceId);
    ostream.write_string (value.text);
    ostream.write_string (value.stateName);
    ostream.write_long (value.severity);
    ostream.write_string (value.extraType);
    candle.fw.corba.CTUtility.AnySequenceHelper.write (ostream, value.extra);
    candle.fw.corba.CTUtility.AnySequenceHelper.write (ostream, value.extraMap);
    candle.fw.corba.CTUtility.AnySequenceListHelper.write (ostream, value.data);
  }

}
