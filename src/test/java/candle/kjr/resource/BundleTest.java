package candle.kjr.resource;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrImageBundle;
import candle.kjr.util.FixMessageFormat;

import java.awt.Image;

import org.junit.jupiter.api.Test;

class BundleTest
{
    @Test
    void looksUpStringsWithArgumentsAndMnemonicsThroughTheManager()
    {
        Bundle kjr = KjrBundle.getBundle();
        assertSame(kjr, BundleManager.getBundle("kjr"));
        // The argument "Delete" does not appear in this string, so the result is the same with or
        // without it.
        assertEquals("Confirm Delete", BundleManager.getString("kjr:KJRac000003", "Delete"));
        assertEquals("Confirm Delete", kjr.getString("KJRac000003", new Object[] { "Delete" }));
        assertEquals("Cancel", kjr.getString("KJR020"));
        // Passing false keeps the ^ marker in the text. The default lookup removes it, and the
        // character after the marker becomes the mnemonic, here C.
        assertEquals("^Cancel", kjr.getString("KJR020", false));
        assertEquals('C', kjr.getMnemonic("KJR020"));
        assertEquals("Next >", kjr.getMnemonicString("KJR049C").toString());
        assertEquals('N', kjr.getMnemonicString("KJR049C").getMnemonic());
        assertEquals('R', kjr.getMnemonic("KJRa046"), "no marker: the first character");
        assertEquals("Cancel", BundleManager.getString("jr:KJR020"), "a two-letter id gets its k");
    }

    @Test
    void unknownKeysAndBundlesGiveEmptyOrNothing()
    {
        Bundle kjr = KjrBundle.getBundle();
        // A missing key gives an empty string and a mnemonic of 0, while an unknown bundle prefix
        // such as zz gives null.
        assertEquals("", kjr.getString("NO_SUCH_KEY"));
        assertEquals("", kjr.getString("NO_SUCH_KEY", "x"));
        assertEquals(0, kjr.getMnemonic("NO_SUCH_KEY"));
        assertNull(BundleManager.getString("zz:KJR020"));
    }

    @Test
    void loadsImagesThroughTheImageBundle()
    {
        Image arrow = KjrImageBundle.getBundle().getImage("KJR201");
        // The width is read with a null observer, so it is 16 only if the image has already
        // loaded.
        assertEquals(16, arrow.getWidth(null));
        assertSame(arrow, BundleManager.getImage("kjri:KJR201"), "cached by the loader");
        Image none = KjrImageBundle.getBundle().getImage("NO_SUCH_IMAGE");
        assertNotNull(none, "an empty image stands in");
        assertTrue(none.getWidth(null) <= 0);
    }

    @Test
    void formatsApostrophesAsTextAndRejectsBadPatterns()
    {
        // Unlike java.text.MessageFormat, a single apostrophe stays as literal text, and a doubled
        // one gives one apostrophe.
        assertEquals("Can't open Policy_1", FixMessageFormat.format("Can't open {0}", new String[] { "Policy_1" }));
        assertEquals("Policy 'P' isn't running", FixMessageFormat.format("Policy ''{0}'' isn't running", new Object[] { "P" }));
        // The arguments are placed by index, not by position: {1} takes "2" and {0} takes "3".
        assertEquals("2 of 3", FixMessageFormat.format("{1} of {0}", new Object[] { "3", "2" }));
        assertThrows(IllegalArgumentException.class, () -> FixMessageFormat.format("bad {x}", new Object[] { "a" }));
    }
}
