/*
 * Serializes an AgentConfig into a bracketed text format, either into a caller's StringBuffer or
 * into a named file. The file variant builds the whole text in memory through the buffer variant
 * and then writes it in one go. writeInstances emits one INSTANCE block per instance and passes
 * each one to writeSections, which writes one tab-indented SECTION line per section with its
 * entries in braces. Every name, id, key and value goes through insertEscapes, which puts a
 * backslash before each character found in ESCAPECHARS.
 */
package com.ibm.tivoli.monitoring.deployment.config;

import com.ibm.tivoli.monitoring.deployment.config.trace.Function;
import com.ibm.tivoli.monitoring.deployment.config.trace.Unit;
import com.ibm.tivoli.monitoring.deployment.config.trace.UnitFactory;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ConfigWriter
    implements AgentConfigParserConstants
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "5724-C04" + "Copyright Acme Ltd. 2005 All Rights Reserved" + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with"
      + "Acme Ltd.";

  /**
   * Trace unit shared by every instance; each method opens a Function from it on entry and calls
   * exit before returning.
   */
  static Unit unit = UnitFactory.getUnit("ConfigWriter", "com.ibm.tivoli.candle.deployment.config", "Revision 1.4");

  public void writeStream(StringBuffer s, AgentConfig config)
  {
    Function f = unit.entry(Function.Public, "writeStream");

    String cp = System.getProperty("java.class.path");

    // The FULL_CONFIG marker is written only when the class path contains neither of the two jar
    // names, so the same config can yield different text depending on how the process was started.
    if ((cp.indexOf("KinConfgXML.jar") == -1) && (cp.indexOf("KinConfigXml.jar") == -1))
    {
      s.append("FULL_CONFIG ");
    }

    writeInstances(config, s);

    f.exit();
  }

  public void writeStream(String filename, AgentConfig config)
    throws IOException, FileNotFoundException
  {
    Function f = unit.entry(Function.Public, "writeStream");

    StringBuffer bufToWrite = new StringBuffer();

    writeStream(bufToWrite, config);

    // The buffer size is kept at 1 or more because BufferedWriter rejects a size of zero, which is
    // the length here when the marker is skipped and the config has no instances.
    BufferedWriter out = new BufferedWriter(new FileWriter(filename), Math.max(1, bufToWrite.length()));

    try
    {
      out.write(bufToWrite.toString());
      out.flush();
    }
    finally
    {
      out.close();
    }

    f.exit();
  }

  private void writeInstances(AgentConfig config, StringBuffer s)
  {
    Function f = unit.entry(Function.Private, "writeInstances");

    ArrayList instances = config.getInstances();

    Iterator instIt = instances.iterator();

    while (instIt.hasNext())
    {
      InstanceConfig instance = (InstanceConfig)instIt.next();

      s.append("INSTANCE=");
      s.append(insertEscapes(instance.getName(), '\\', AgentConfigParserConstants.ESCAPECHARS));
      s.append(' ');
      s.append('[');
      s.append(AgentConfigParserConstants.NEWLINE);
      writeSections(instance, s, 1);
      s.append(']');
      s.append(AgentConfigParserConstants.NEWLINE);
    }

    f.exit();
  }

  private void writeSections(ConfigBase cfg, StringBuffer s, int indentLevel)
  {
    Function f = unit.entry(Function.Private, "writeSections");

    ConfigSection sect = null;
    ArrayList sections = cfg.getSections();
    Iterator secIt = sections.iterator();

    while (secIt.hasNext())
    {
      sect = (ConfigSection)secIt.next();

      indent(s, indentLevel);
      s.append("SECTION=");
      s.append(insertEscapes(sect.getName(), '\\', AgentConfigParserConstants.ESCAPECHARS));

      String sectId = sect.getId();

      // An id is added after a colon only when it is non-empty: section X with id 2 gives
      // SECTION=X:2, while a null or empty id gives just SECTION=X.
      if ((sectId != null) && (sectId.length() > 0))
      {
        s.append(':');
        s.append(insertEscapes(sectId, '\\', AgentConfigParserConstants.ESCAPECHARS));
      }

      s.append(' ');
      s.append('[');

      HashMap s2 = sect.getEntries();

      // HashMap iteration order is not guaranteed to match the order the entries were added, so
      // entry order in the output can differ from it. Keys and values must be non-null, since
      // insertEscapes builds a StringBuffer from them.
      Iterator entryIt = s2.keySet().iterator();

      while (entryIt.hasNext())
      {
        String key = (String)entryIt.next();
        String val = (String)s2.get(key);

        s.append(' ');
        s.append('{');
        s.append(' ');

        s.append(insertEscapes(key, '\\', AgentConfigParserConstants.ESCAPECHARS));
        s.append('=');
        s.append(insertEscapes(val, '\\', AgentConfigParserConstants.ESCAPECHARS));

        s.append(' ');
        s.append('}');
        s.append(' ');
      }

      s.append(' ');

      s.append(']');
      s.append(AgentConfigParserConstants.NEWLINE);
    }

    f.exit();
  }

  private String insertEscapes(String s, char ESCAPE, char[] ESCAPECHARS)
  {
    StringBuffer ret = new StringBuffer(s);

    int len = ret.length();

    // Both len and i move forward after an insert, so the loop covers the grown buffer and skips
    // the shifted character. If c is in ESCAPECHARS, "acb" gets the backslash at index 1, len
    // becomes 4 and i moves to 2, and the result is "a\cb".
    for (int i = 0; i < len; i++)
    {
      char currentChar = ret.charAt(i);

      for (int j = 0; j < ESCAPECHARS.length; j++)
      {
        if (currentChar == ESCAPECHARS[j])
        {
          ret.insert(i, ESCAPE);
          len++;
          i++;

          break;
        }
      }
    }

    return ret.toString();
  }

  private void indent(StringBuffer s, int indentAmount)
  {
    for (int i = 0; i < indentAmount; i++)
      s.append('\t');
  }
}
