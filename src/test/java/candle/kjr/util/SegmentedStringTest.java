/*
 * Tests SegmentedString in its counted and delimited encodings: reading, writing, converting
 * between them, building by push and pop, and rejecting bad input. It also checks the '^' marker
 * of MnemonicString and the results of IntegerVersion.compareVersion.
 */
package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class SegmentedStringTest
{
    /**
     * Joins the segments with '|' so that a whole split can be compared as one string.
     */
    private static String segments(SegmentedString s)
    {
        StringBuilder b = new StringBuilder();
        for (Object o : Collections.list(s.elements()))
            b.append(b.length() > 0 ? "|" : "").append(o);
        return b.toString();
    }

    @Test
    void readsAndWritesCountedAndDelimitedStrings()
    {
        // Counted form is '#', then for each segment its length, a comma and that many characters:
        // "3,abc", "5,de,fg" and "0," give abc, "de,fg" and an empty segment. The counts let
        // segments hold commas.
        SegmentedString counted = new SegmentedString("#3,abc5,de,fg0,");
        assertEquals("abc|de,fg|", segments(counted));
        assertEquals("#3,abc5,de,fg0,", counted.toString());

        // Delimited form is '@', then the delimiter character, then the segments split by it.
        SegmentedString delimited = new SegmentedString("@;one;two;three");
        assertEquals("one|two|three", segments(delimited));
        assertEquals("@;one;two;three", delimited.toString());
        assertEquals("#3,one3,two5,three", delimited.toCountedString());
        // Equality compares segments, not encoding or delimiter.
        assertTrue(delimited.equals(new SegmentedString("one/two/three", '/')));

        SegmentedString built = new SegmentedString('/').pushBack("b").pushFront("a").pushBack("c");
        assertEquals("@/a/b/c", built.toString());
        assertEquals("c", built.popBack());
        assertEquals("a", built.popFront());
        // "#" alone is a counted string with no segments; pushing one empty segment writes "#0,".
        assertEquals("#0,", new SegmentedString("#").pushBack("").toString());
    }

    @Test
    void rejectsBadEncodings()
    {
        // A string that does not start with '#' fails here, as does a count with no comma after
        // it.
        assertThrows(IllegalArgumentException.class, () -> new SegmentedString("x,abc"));
        assertThrows(IllegalArgumentException.class, () -> new SegmentedString("#3abc"));
        // Converting returns null when a segment contains the chosen delimiter.
        assertNull(new SegmentedString("#3,a/b").toDelimitedString('/'), "a segment holding the delimiter");
    }

    @Test
    void mnemonicMarkerAndVersionRules()
    {
        // '^' is removed from the text, and the character after it becomes the mnemonic. A
        // trailing '^' gives -1.
        MnemonicString m = new MnemonicString("Save ^As...");
        assertEquals("Save As...", m.toString());
        assertEquals('A', m.getMnemonic());
        assertEquals(-1, new MnemonicString("End^").getMnemonic());
        // The result is relative to the receiver: 3 against 4 is OLDER, and against null it is
        // UNDEFINED.
        assertEquals(Versioned.SAME, new IntegerVersion(3).compareVersion(new Integer(3)));
        assertEquals(Versioned.OLDER, new IntegerVersion(3).compareVersion(new Integer(4)));
        assertEquals(Versioned.NEWER, new IntegerVersion(3).compareVersion(new Integer(2)));
        assertEquals(Versioned.UNDEFINED, new IntegerVersion(3).compareVersion(null));
    }
}
