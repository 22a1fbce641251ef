// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.util;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Saves the model of an engine; IlvSDMDocument.saveXML saves through the connector of its engine. This
 * one writes each node and link, with its tag, ID, link ends and properties, as XML to the named file.
 * Subclasses save elsewhere; a failure is an IOException.
 */
public class IlvXMLConnector
{
    public void writeXML(IlvSDMEngine engine, String filename) throws IOException
    {
        if (filename == null)
            throw new IOException("no file name");
        IlvSDMModel model = engine.getModel();
        try (Writer out = new FileWriter(filename))
        {
            out.write("<SDM>\n");
            for (Enumeration e = model.getObjects(); e.hasMoreElements();)
            {
                IlvDefaultSDMNode o = (IlvDefaultSDMNode)e.nextElement();
                boolean link = model.isLink(o);
                out.write((link ? "  <link" : "  <node") + attribute("tag", o.getTag())
                    + attribute("id", o.getID()));
                if (link)
                    out.write(attribute("from", ((IlvDefaultSDMNode)model.getFrom(o)).getID())
                        + attribute("to", ((IlvDefaultSDMNode)model.getTo(o)).getID()));
                out.write(">\n");
                String[] names = o.getPropertyNames();
                for (int i = 0; i < names.length; i++)
                    out.write("    <property" + attribute("name", names[i]) + ">"
                        + escape(String.valueOf(o.getProperty(names[i]))) + "</property>\n");
                out.write(link ? "  </link>\n" : "  </node>\n");
            }
            out.write("</SDM>\n");
        }
    }

    private static String attribute(String name, String value)
    {
        return " " + name + "=\"" + escape(value) + "\"";
    }

    private static String escape(String value)
    {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
