/*
 * Holds an ordered list of string segments and converts it to and from two text encodings. The
 * counted form is "#" followed by "<length>,<text>" for each segment. The delimited form is "@",
 * the delimiter character, then the segments joined by it. setFromEncodedString reads either form
 * by its first character. Calling toCountedString or toDelimitedString also sets the encoding that
 * toString later uses.
 */
package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.SList;
import com.objectspace.jgl.SListIterator;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class SegmentedString {
	static Unit unit;
	public static final char COUNTED = '#';
	public static final char DELIMITED = '@';
	/**
	 * Either '#' (counted) or '@' (delimited); toString picks the output form from this value.
	 */
	private char encoding;
	/**
	 * Used only when encoding is '@'.
	 */
	private char delimiter;
	private SList segments;
	static {
		unit = null;
		unit = new Unit("SegmentedString", "candle.kjr.util", "1.1");
	}

	public SegmentedString() {
		unit.entry(entryOf.Public, "SegmentedString()");
		encoding = '#';
		segments = new SList();
	}

	public SegmentedString(char delimiter) {
		unit.entry(entryOf.Public, "SegmentedString(char)");
		encoding = '@';
		this.delimiter = delimiter;
		segments = new SList();
	}

	/**
	 * encoded must start with '#' or '@'; anything else, the empty string included, throws
	 * IllegalArgumentException.
	 */
	public SegmentedString(String encoded) {
		unit.entry(entryOf.Public, "SegmentedString(String)");
		setFromEncodedString(encoded);
	}

	public SegmentedString(String delimited, char delimiter) {
		unit.entry(entryOf.Public, "SegmentedString(String,char)");
		setFromDelimitedString(delimited, delimiter);
	}

	public void setFromEncodedString(String encoded) {
		Function function = unit.entry(entryOf.Public, "setFromEncodedString(String)");
		char c = ' ';
		if (encoded.length() > 0) {
			c = encoded.charAt(0);
		}
		// For example "#3,abc2,de" parses as counted "3,abc2,de", and "@;a;b" parses as segments a
		// and b split on ';'.
		switch (c) {
		case '#':
			if (encoded.length() > 1)
				setFromCountedString(encoded.substring(1));
			else
				setFromCountedString("");
			break;
		case '@':
			if (encoded.length() > 2)
				setFromDelimitedString(encoded.substring(2), encoded.charAt(1));
			else if (encoded.length() > 1)
				setFromDelimitedString("", encoded.charAt(1));
			else
				setFromDelimitedString("", ',');
			break;
		default:
			if (function.isTracing(classOf.Error))
				function.print(new StringBuffer().append("ERROR: SegmentedString: '").append(encoded).append(
						"' did not begin with an encoding indicator").toString());
			throw new IllegalArgumentException("EXCEPTION: String did not begin with an encoding indicator");
		}
	}

	public void setFromCountedString(String counted) {
		Function function = unit.entry(entryOf.Public, "setFromCountedString(String)");
		int offset = 0;
		encoding = '#';
		segments = new SList();
		// Each segment is written as "<length>,<text>"
		while (offset < counted.length()) {
			// The comma ends the length field; for "3,abc2,de" at offset 0 it gives length 3 and
			// segment "abc", and then offset 5 gives "de".
			int comma = counted.indexOf(',', offset);
			if (comma == -1) {
				if (function.isTracing(classOf.Error))
					function.print(new StringBuffer().append("ERROR: Failed to find segment length delimiter in SegmentedString: ").append(
							counted).append(" at offset: ").append(offset).toString());
				throw new IllegalArgumentException("EXCEPTION: Failed to find segment length delimiter in SegmentedString");
			}
			String lengthText = counted.substring(offset, comma);
			offset = comma + 1;
			int length = Integer.valueOf(lengthText).intValue();
			// A length beyond the remaining text throws StringIndexOutOfBoundsException, and a
			// non-numeric length throws NumberFormatException.
			String segment = counted.substring(offset, offset + length);
			segments.pushBack(segment);
			offset += length;
		}
	}

	public void setFromDelimitedString(String delimited, char delimiter) {
		unit.entry(entryOf.Public, "setFromDelimitedString(String,char)");
		encoding = '@';
		this.delimiter = delimiter;
		segments = new SList();
		// StringTokenizer merges adjacent delimiters, so empty segments are dropped: "a,,b" yields
		// only "a" and "b".
		StringTokenizer tokenizer = new StringTokenizer(delimited, String.valueOf(delimiter), false);
		while (tokenizer.hasMoreTokens()) {
			String segment = tokenizer.nextToken();
			segments.pushBack(segment);
		}
	}

	public Enumeration elements() {
		return (Enumeration) unit.entry(entryOf.Public, "elements()").exitFunction(segments.elements());
	}

	public SegmentedString pushFront(String segment) {
		Function function = unit.entry(entryOf.Public, "pushFront(String)");
		segments.pushFront(segment);
		return (SegmentedString) function.exitFunction(this);
	}

	public String popFront() {
		return (String) unit.entry(entryOf.Public, "popFront()").exitFunction((String) segments.popFront());
	}

	public SegmentedString pushBack(String segment) {
		Function function = unit.entry(entryOf.Public, "pushBack(String)");
		segments.pushBack(segment);
		return (SegmentedString) function.exitFunction(this);
	}

	public String popBack() {
		return (String) unit.entry(entryOf.Public, "popBack()").exitFunction((String) segments.popBack());
	}

	/**
	 * Uses whichever encoding was set last, by a constructor, a setFrom method, or the most recent
	 * toCountedString or toDelimitedString call.
	 */
	public String toString() {
		Function function = unit.entry(entryOf.Public, "toString()");
		String result = null;
		if (encoding == '#')
			result = toCountedString();
		else if (encoding == '@')
			result = toDelimitedString(delimiter);
		return (String) function.exitFunction(result);
	}

	public String toCountedString() {
		Function function = unit.entry(entryOf.Public, "toCountedString()");
		StringBuffer buffer = new StringBuffer();
		// Output starts with '#', so setFromEncodedString reads it back, while
		// setFromCountedString expects the text without that prefix.
		buffer.append('#');
		SListIterator iterator = segments.begin();
		while (iterator.hasMoreElements()) {
			String segment = (String) iterator.nextElement();
			int length = segment.length();
			buffer.append(String.valueOf(length));
			buffer.append(",");
			buffer.append(segment);
		}
		encoding = '#';
		return (String) function.exitFunction(buffer.toString());
	}

	public String toDelimitedString(char delim) {
		Function function = unit.entry(entryOf.Public, "toDelimitedString(char)");
		String result = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append('@').append(delim);
		SListIterator iterator = segments.begin();
		while (iterator.hasMoreElements()) {
			String segment = (String) iterator.nextElement();
			// A segment that contains the delimiter could not be split back apart, so encoding
			// stops and the method returns null, leaving encoding and delimiter unchanged.
			if (segment.indexOf(delim) == -1) {
				buffer.append(segment);
				if (!iterator.atEnd())
					buffer.append(delim);
				continue;
			}
			if (function.isTracing(classOf.Error))
				function.print(new StringBuffer().append("ERROR: segment: ").append(segment).append(" contains delimiter: ").append(
						delim).toString());
			buffer = null;
			break;
		}
		if (buffer != null) {
			encoding = '@';
			delimiter = delim;
			result = buffer.toString();
		}
		return (String) function.exitFunction(result);
	}

	/**
	 * Takes a SegmentedString parameter, so it overloads Object.equals; a call through an Object
	 * reference uses the inherited identity check. Only the segment lists are compared, and
	 * encoding and delimiter play no part.
	 */
	public boolean equals(SegmentedString other) {
		Function function = unit.entry(entryOf.Public, "equals(SegmentedString)");
		boolean equal = false;
		if (other != null)
			equal = segments.equals(other.segments);
		return function.exitFunction(equal);
	}
}
