package candle.fw;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class FW_UtilityTest
{
	@Test
	void candleTimeStamps()
	{
		Calendar c = FW_Utility.calendarFromCTTimeStamp("0991231235959999", false);
		assertEquals(1999, c.get(Calendar.YEAR));
		assertEquals(TimeZone.getTimeZone("GMT"), c.getTimeZone());
		assertEquals(2100, FW_Utility.calendarFromCTTimeStamp("2000101000000000", true).get(Calendar.YEAR));
		assertThrows(IllegalArgumentException.class, () -> FW_Utility.calendarFromCTTimeStamp("105121014300512", true));
		assertThrows(IllegalArgumentException.class, () -> FW_Utility.calendarFromCTTimeStamp("10512101430051x", true));
		assertThrows(IllegalArgumentException.class, () -> FW_Utility.calendarFromCTTimeStamp("1050230000000000", true));
	}

	@Test
	void removeControlCharacters()
	{
		assertEquals("Disk Name", FW_Utility.removeControlCharacters("Disk\u0000 Na\tme\n"));
	}
}
