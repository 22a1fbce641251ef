package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A Candle time stamp, CYYMMDDHHMMSSmmm (C: centuries after 1900), shown as a local date and time.
 */
class CandleDate implements ObjectToPropertyInterface
{
	private String _stamp;

	public CandleDate(String stamp)
	{
		_stamp = stamp;
	}

	/** @return the date and time, or the stamp as given if it is not one */
	public String toString()
	{
		// Thirteen characters reach the seconds; shorter stamps are shown unparsed, and
		// milliseconds are never read.
		if (_stamp.length() < 13)
			return _stamp;
		try
		{
			Calendar c = Calendar.getInstance();
			// clear() zeroes every field, so milliseconds and the time zone offset come only from
			// the calendar defaults, not from an earlier value.
			c.clear();
			// Example: 1050312143005 gives year 1900 + 1*100 + 05 = 2005, month 03 - 1 = 2
			// (Calendar months count from zero), day 12, 14:30:05.
			c.set(1900 + Integer.parseInt(_stamp.substring(0, 1)) * 100 + Integer.parseInt(_stamp.substring(1, 3)),
				Integer.parseInt(_stamp.substring(3, 5)) - 1, Integer.parseInt(_stamp.substring(5, 7)),
				Integer.parseInt(_stamp.substring(7, 9)), Integer.parseInt(_stamp.substring(9, 11)),
				Integer.parseInt(_stamp.substring(11, 13)));
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(c.getTime());
		}
		catch (NumberFormatException e)
		{
			return _stamp;
		}
	}

	/** The policy changes now: puts the time stamp of now under key. */
	public boolean ObjToProp(PropertySet props, String key)
	{
		Calendar c = Calendar.getInstance();
		// Same layout toString reads, 16 characters in all: year 2005 gives century digit (2005 -
		// 1900) / 100 = 1, then 05.
		_stamp = String.format("%d%02d%02d%02d%02d%02d%02d%03d", (c.get(Calendar.YEAR) - 1900) / 100,
			c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
			c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
			c.get(Calendar.MILLISECOND));
		props.putProperty(key, _stamp);
		return true;
	}

	public void ResetAfterSave()
	{
	}
}
