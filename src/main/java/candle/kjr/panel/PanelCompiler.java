package candle.kjr.panel;

import candle.kjr.panel.xml.XML_RunParser;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 *
 * The build step that turns the XML panel definitions into the serialized
 * panels the code loads: every panels/**&#47;*.xml under the given folders is
 * parsed with XML_RunParser and its CPanelDialog written beside it as .ser.
 */
public class PanelCompiler
{
   /**
    * @param dirs the folders to search (target/classes); exits with 1 if a
    *             definition does not parse
    */
   public static void main(String[] dirs) throws IOException
   {
      for ( int i = 0; i < dirs.length; i++ )
      {
         // Files are compiled in sorted path order. The first one that does not parse ends the
         // run, and .ser files already written stay.
         for ( Path xml : definitions(Paths.get(dirs[i])) )
         {
            if ( !compile(xml) )
            {
               System.err.println("PanelCompiler: " + xml + " is not a panel definition");
               System.exit(1);
            }
         }
      }
   }

   /** The XML files in a panels folder (at any depth) under the root. */
   static List<Path> definitions(Path root) throws IOException
   {
      try (Stream<Path> files = Files.walk(root))
      {
         // The path is taken relative to root, so a folder named panels above root does not count.
         // Backslashes become "/" so Windows paths match as well. For example, "a/panels/b/x.xml"
         // and "panels/x.xml" match, but "x.xml" does not.
         return files.filter(p -> p.toString().endsWith(".xml")
                                  && root.relativize(p).toString().replace('\\', '/').matches("(.*/)?panels/.*"))
                     .sorted().collect(Collectors.toList());
      }
   }

   /** Writes the .ser of one definition; false if it does not parse. */
   static boolean compile(Path xml) throws IOException
   {
      XML_RunParser parser;
      try (InputStream in = new FileInputStream(xml.toFile()))
      {
         // The XML is parsed with no table, not as a root frame, and not from a serialized stream.
         parser = new XML_RunParser(in, null, false, false);
      }
      CPanelDialog dialog = parser.getDialog();
      if ( dialog == null )
         return false;
      // The trailing ".xml" (4 characters) is removed, so "panels/a.xml" is written as
      // "panels/a.ser".
      String ser = xml.toString().substring(0, xml.toString().length() - 4) + ".ser";
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser)))
      {
         out.writeObject(dialog);
      }
      return true;
   }
}
