package candle.fw;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Utility functions of the framework.
 */
public final class FW_Utility
{
	private FW_Utility()
	{
	}

	/**
	 * Makes a Calendar from a Candle time stamp "CYYMMDDHHMMSSmmm": C is the
	 * century past 1900 (0 = 19xx, 1 = 20xx), then year, month, day, hours,
	 * minutes, seconds and milliseconds.
	 * @param ts the time stamp
	 * @param local true if the time stamp is local time, false if it is GMT
	 * @exception IllegalArgumentException if ts is not such a time stamp
	 */
	public static Calendar calendarFromCTTimeStamp(String ts, boolean local)
	{
		// Fixed width: anything but 16 characters fails before any digit is read.
		if (ts == null || ts.length() != 16)
			throw new IllegalArgumentException("Not a Candle time stamp: " + ts);
		Calendar cal = local ? Calendar.getInstance()
				: Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Clearing drops the current-time fields getInstance filled in, so only the parsed fields
		// remain.
		cal.clear();
		// Non-lenient, month 13 or day 30 of February throws instead of rolling over.
		cal.setLenient(false);
		// Century 1 with YY 05 gives 1900 + 100 + 5 = 2005; MM 01 becomes Calendar month 0.
		cal.set(1900 + 100 * _digits(ts, 0, 1) + _digits(ts, 1, 3), _digits(ts, 3, 5) - 1,
				_digits(ts, 5, 7), _digits(ts, 7, 9), _digits(ts, 9, 11), _digits(ts, 11, 13));
		cal.set(Calendar.MILLISECOND, _digits(ts, 13, 16));
		cal.getTimeInMillis();	// a field out of range throws here
		return cal;
	}

	/**
	 * Reads ts[from, to) as an unsigned decimal; any non-digit, even a sign, throws.
	 */
	private static int _digits(String ts, int from, int to)
	{
		int value = 0;
		for (int i = from; i < to; i++)
		{
			char c = ts.charAt(i);
			if (c < '0' || c > '9')
				throw new IllegalArgumentException("Not a Candle time stamp: " + ts);
			value = value * 10 + (c - '0');
		}
		return value;
	}

	/**
	 * @return s without its control characters (null stays null)
	 */
	public static String removeControlCharacters(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			if (!Character.isISOControl(s.charAt(i)))
				sb.append(s.charAt(i));
		}
		return sb.toString();
	}
}
