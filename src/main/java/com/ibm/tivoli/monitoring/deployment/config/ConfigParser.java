/*
 * Parses text of the form INSTANCE=name[SECTION=name[{key=value}...]...] into an AgentConfig.
 * parseConfigString finds each INSTANCE= marker, cuts out its block by bracket counting in
 * findEndOfBlock, and passes it to parseInstance. parseInstance does the same for each SECTION=
 * marker, and parseSection and parseKeyValPairs then fill the section. find and removeEscapes
 * apply the backslash rule at every step, and Int carries indexes back out of helpers. Malformed
 * text stops the parse with AgentConfigParserException, while anything parsed before that stays in
 * the AgentConfig.
 */
package com.ibm.tivoli.monitoring.deployment.config;

import com.ibm.tivoli.monitoring.deployment.config.trace.Function;
import com.ibm.tivoli.monitoring.deployment.config.trace.Unit;
import com.ibm.tivoli.monitoring.deployment.config.trace.UnitFactory;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ConfigParser implements AgentConfigParserConstants
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft"
        + "5724-C04"
        + "Copyright Examplesoft Ltd. 2005 All Rights Reserved"
        + "US Government Users Restricted Rights - Use, duplication or"
        + "disclosure restricted by GSA ADP Schedule Contract with"
        + "Examplesoft Ltd.";

    /**
     * Select which marker string locateBoundaries searches for.
     */
    static final int INSTANCE_TYPE = 0;
    static final int SECTION_TYPE = 1;

    /**
     * Trace unit: each parse method opens a Function with entry and closes it with exit.
     */
    static Unit unit = UnitFactory.getUnit("ConfigParser", "com.ibm.tivoli.candle.deployment.config", "Revision: 1.4");

    /**
     * Reads the whole file and parses it as one string. Lines are joined with no separator, so a
     * block may span lines, but the end of one line runs straight into the start of the next.
     */
    public void parseConfigFile(String filename,
                                    AgentConfig ac) throws FileNotFoundException, IOException, AgentConfigParserException
    {
        final Function f = unit.entry(Function.Public, "parseConfigFile");

        BufferedReader br = new BufferedReader(new FileReader(filename));
        StringBuffer sb = new StringBuffer();
        try {
        // Read the entire file into the parse buffer
        String line = br.readLine();
        while(line != null) {
          sb.append(line);
          line = br.readLine();
        }
        } finally {
          // Closed in finally, so the file is released even when a read fails.
          br.close();
        }

        parseConfigString(sb.toString(), ac);

        f.exit();
    }


    /**
     * Walks the string from left to right. Each INSTANCE= found at or after offset is cut out up
     * to the bracket that balances its block and then parsed. The search resumes from that closing
     * bracket, so a marker inside an instance block is never taken as a new instance. The loop
     * ends when indexOf finds no further marker, and text between blocks is ignored.
     */
    public void parseConfigString(String s,
                                    AgentConfig ac) throws AgentConfigParserException
    {
        final Function f = unit.entry(Function.Public, "parseConfigString");

        int instanceIndex = 0;
        int instancesDone = 0;
        int offset = 0;
        Int start = new Int(NOTFOUND);
        Int end = new Int(NOTFOUND);

        // Parse for each instance
        while(instanceIndex != NOTFOUND) {
          instanceIndex = s.indexOf(INSTANCE_STR, offset);
          if (instanceIndex != NOTFOUND) {
            locateBoundaries(s, INSTANCE_TYPE, instanceIndex, start, end);
            if (start.getInt() != NOTFOUND) {
              // end is the index of the closing bracket, which substring excludes, so the blob is
              // INSTANCE=name[... without its final ']'.
              parseInstance(s.substring(start.getInt(), end.getInt()), ac);
              offset = end.getInt();
            } else {
              // Didn't find the outer section blob
              instancesDone = NOTFOUND;
            }
          } else {
            // We didn't find another instance, are we done or no instances?
            instancesDone = (offset != 0) ? NOTFOUND : 0;
          }
        }

        f.exit();
    }

    /**
     * Sets start to the next marker of the given type at or after offset. When one is found, it
     * sets end to the index of the bracket closing that block; otherwise end keeps its old value.
     */
    private void locateBoundaries(String buf, int type, int offset, Int start, Int end) throws AgentConfigParserException
    {
      String searchString = null;

      switch(type) {
      case INSTANCE_TYPE:
        searchString = INSTANCE_STR;
        break;
      case SECTION_TYPE:
        searchString = SECTION_STR;
        break;
      default:
        throw new AgentConfigParserException("invalid parameter value " + type);
      }

      start.setInt(buf.indexOf(searchString, offset));
      if (start.getInt() != NOTFOUND) {
       end.setInt(findEndOfBlock(buf, start.getInt()));
      }
    }

    /**
     * Counts unescaped '[' and ']' from offset and returns the first index where both counts are
     * equal and non-zero. For INSTANCE=a[SECTION=b[{k=v}]] the opens reach 2, and the second ']'
     * brings the closes to 2 at the last character, which is returned. Throws when the brackets
     * never balance.
     */
    private int findEndOfBlock(String buf, int offset) throws AgentConfigParserException
    {
      int startBlocks = 0;
      int stopBlocks = 0;
      int i = 0;
      int len = buf.length();
      int end = NOTFOUND;

      for(i=offset; i<len; i++) {
        // A bracket directly after a backslash is text and is not counted.
        if (i > 0 && buf.charAt(i) == OPENBLOCK) {
          if (buf.charAt(i-1) != ESCAPECHAR) {
            startBlocks++;
          }
        } else if (buf.charAt(i) == CLOSEBLOCK && buf.charAt(i-1) != ESCAPECHAR) {
          stopBlocks++;
        }

        if ((startBlocks + stopBlocks != 0) && (startBlocks == stopBlocks)) {
          end = i;
          break;
        }
      }

      if (end == NOTFOUND) {
        throw new AgentConfigParserException("could not locate terminating bracket in " + buf);
      }

      return end;
    }

    /**
     * Gets the instance through createInstance, so a later block whose name it matches adds its
     * sections to that same instance. Each SECTION= block is then parsed in order. Every search
     * restarts at the end of the previous section, so a marker inside a section block is skipped.
     */
    private void parseInstance(String buf, AgentConfig ac) throws AgentConfigParserException
    {
        final Function f = unit.entry(Function.Private, "parseInstance");
        int sectionOffset = 0;
        int i = 0;
        Int start = new Int(0);
        Int end = new Int(0);

        InstanceConfig inst = ac.createInstance(parseName(buf));

        // Find each section
        sectionOffset = 0;
        sectionOffset = buf.indexOf(SECTION_STR, sectionOffset);
        while(sectionOffset != -1) {
        locateBoundaries(buf, SECTION_TYPE, sectionOffset, start, end);
        parseSection(buf.substring(start.getInt(), end.getInt()), inst);
        sectionOffset = buf.indexOf(SECTION_STR, end.getInt());
        }

        f.exit();
    }

    /**
     * Example: SECTION=subnode:id1[{1=1}{2=2} gives the name text subnode:id1, split at the first
     * ':' into name subnode and id id1, and the pair text {1=1}{2=2}. Without a ':' the id stays
     * null. A new ConfigSection is added every time, so repeated names give separate sections.
     */
    private void parseSection(String sectionBlob,
                                    ConfigBase parent) throws AgentConfigParserException
    {
        final Function f = unit.entry(Function.Private, "parseSection");

        Int i = new Int(0);
        String name = parseName(sectionBlob, i);
        String id = null;

        int sep = name.indexOf(':');
        if (sep != -1)
        {
            id = name.substring(sep + 1);
            name = name.substring(0, sep);
        }
        // Index of the '[' that opens the block; the pair text starts one past it.
        final int sectionOffset = i.getInt();

        final ConfigSection cs = new ConfigSection(name);
        if (id != null)
            cs.setId(id);
        parent.addSection(cs);

        parseKeyValPairs(sectionBlob.substring(sectionOffset + 1), cs);

        f.exit();
    }

    /**
     * Reads each {key=value} pair in turn. From an unescaped '{' it finds the next unescaped '}'
     * and '=', and requires the '=' to come first. Key and value are trimmed, then unescaped, and
     * a later pair with the same key replaces the earlier value. Text outside braces is skipped. A
     * brace pair with no '=' or a blank key throws. Example: { a = b } gives key a and value b.
     */
    private void parseKeyValPairs(String blob,
                                      ConfigSection cs) throws AgentConfigParserException
    {
        final Function f = unit.entry(Function.Private, "parseKeyValPairs");
        // This is the beginning and end offsets of the individual key/value
        // pairs
        int initialstart = -1;
        int offset = 0;
        int foo = 0;

        initialstart = find(blob, OPENPAIR, ESCAPECHAR, 0);

        String key = null;
        String value = null;

        while(initialstart != -1) {

        offset = find(blob, CLOSEPAIR, ESCAPECHAR, initialstart);
        foo = find(blob, EQUALSIGN, ESCAPECHAR, initialstart);

        // If we have the enclosing pair and the '=' then process
        // Otherwise we throw an exception if the key/value string is
        // malformed.
        if ((offset != -1) && (foo != -1) && (foo < offset)) {
            key = removeEscapes(blob.substring(initialstart + 1, foo).trim(), ESCAPECHAR);
            // Only the first unescaped '=' splits the pair, so {a=b=c} yields key a and value b=c.
            value = removeEscapes(blob.substring(foo + 1, offset).trim(), ESCAPECHAR);

            if (key.length() <= 0) {
              final AgentConfigParserException err = new AgentConfigParserException("key was blank for [" + blob + "]");
              f.print(err, true);
              throw err;
            }
            // Put the key/value in the section blob
            cs.writeEntry(key, value);
            // We need to find the next one
            initialstart = find(blob, OPENPAIR, ESCAPECHAR, offset);
        } else {
          final AgentConfigParserException err =
              new AgentConfigParserException("key/value string malformed for [" + blob + "]");
            f.print(err, true);
          throw err;
        }
        }

        f.exit();
    }

    private String parseName(String blob)
    {
        return parseName(blob, null);
    }

    /**
     * Returns the text between the first unescaped '=' and the next unescaped '[' after it,
     * trimmed and unescaped; for example, INSTANCE= inst1 [ gives inst1. When i is given, it
     * receives the index of that '[' so the caller can locate the block body.
     */
    private String parseName(String blob,
                                 Int i)
    {
        int x = find(blob, '=', ESCAPECHAR, 0);
        final int y = find(blob, OPENBLOCK, ESCAPECHAR, x);
        if (i != null)
            i.setInt(y);
        final String ret = removeEscapes(blob.substring(x + 1, y).trim(), ESCAPECHAR);
        return ret;
    }

    // Returns the index of the first c at or after start that is not preceded by escapeChar
    private int find(String s, char c, char escapeChar, int start)
    {
      int i = s.indexOf(c, start);
      // A match at index 0 ends the loop at once, since no character can precede it. An escaped
      // match restarts the search one past it. For a\=b=c searched for '=', the match at 2 follows
      // a backslash, so the result is 4.
      while ((i != -1) && (i != 0))
      {
    	  boolean escaped = false;
    	  if (i > 0)
    	  {
    		  if (escapeChar == s.charAt(i - 1)) 
    			  escaped = true;
    	  }
    	  
    	  if (escaped) {
    		  i++;
    		  i = s.indexOf(c, i);
    		  continue;
    	  }
    	  break;
      }
      
      
      return i;
    }

    /**
     * Deletes each escape character and keeps the character it protected. When that character is
     * itself an escape, it is kept and skipped, so a doubled backslash becomes a single one.
     * Examples: a\{b gives a{b, and a\\b gives a\b.
     */
    private String removeEscapes(String buf,
                                 char   escapeChar)
    {
      final StringBuffer buffer = new StringBuffer(buf);

      // Search our string buffer for any escape chars
      int offset = buffer.toString().indexOf(escapeChar);

      // Find each instance of an escape char and remove it
      while(offset != -1) {
        // After the deletion, offset points at the protected character.
        buffer.deleteCharAt(offset);
        if (buffer.charAt(offset) != escapeChar) {
          offset = buffer.toString().indexOf(escapeChar, offset);
        } else if (offset == (buffer.toString().length() - 1)) {
          offset = -1;
        } else {
          // Move past an escaped escape char
          offset = buffer.toString().indexOf(escapeChar, offset + 1);
        }
      }
      return buffer.toString();
    }

  /**
   * Mutable int holder used as an out parameter, because Java passes int by value.
   * locateBoundaries fills start and end, and parseName fills the index of the '['.
   */
  class Int
  {
    private int m_i = 0;

    public Int(int i)
    {
      m_i = i;
    }

    public int getInt()
    {
      return m_i;
    }

    public void setInt(int i)
    {
      m_i = i;
    }
  }

}
