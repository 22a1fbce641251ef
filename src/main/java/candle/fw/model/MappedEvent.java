package candle.fw.model;

import com.objectspace.jgl.Sequence;

import java.util.Date;

/**
 * An event from the server, mapped to Java types (see Decoder.mapEvent).
 */
public class MappedEvent
{
	/**
	 * The fields are not checked; any field an event does not set stays null, or 0 for severity.
	 */
	public String id;
	/** The Candle time stamp as delivered, CYYMMDDHHMMSSmmm. */
	public String CTtimeStamp;
	public Date timeStamp;
	public String type;
	public String supplierId;
	public String sourceId;
	public String text;
	public String stateName;
	public int severity;
	public String extraType;
	public Sequence extra;
	public Sequence extraMap;
	public Sequence data;
}
