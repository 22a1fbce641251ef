/*
 * Holds one event as a plain struct whose public fields EventHelper marshals in declaration order,
 * so the field order here, the struct type code and the read and write methods must agree. Fields
 * can be set directly or all at once through the full constructor.
 */
package candle.fw.corba.CTEvent;


/**
 * The IDL struct CTEvent::Event (an event; timeStamp is a Candle time stamp CYYMMDDHHMMSSmmm), as the IDL compiler writes it.
 */
public final class Event implements org.omg.CORBA.portable.IDLEntity
{
  public String id = null;
  /**
   * Text in the CYYMMDDHHMMSSmmm form that FW_Utility.calendarFromCTTimeStamp parses; that method
   * rejects any length other than 16.
   */
  public String timeStamp = null;
  public String type = null;
  public String supplierId = null;
  public String sourceId = null;
  public String text = null;
  public String stateName = null;
  public int severity = 0;
  public String extraType = null;
  public org.omg.CORBA.Any[] extra = null;
  public org.omg.CORBA.Any[] extraMap = null;
  public org.omg.CORBA.Any[][] data = null;

  public Event ()
  {
  }

  public Event (String _id, String _timeStamp, String _type, String _supplierId, String _sourceId, String _text, String _stateName, int _severity, String _extraType, org.omg.CORBA.Any[] _extra, org.omg.CORBA.Any[] _extraMap, org.omg.CORBA.Any[][] _data)
  {
    id = _id;
    timeStamp = _timeStamp;
    type = _type;
    supplierId = _supplierId;
    sourceId = _sourceId;
    text = _text;
    stateName = _stateName;
    severity = _severity;
    extraType = _extraType;
    extra = _extra;
    extraMap = _extraMap;
    data = _data;
  }

}
