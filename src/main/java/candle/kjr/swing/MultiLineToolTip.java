package candle.kjr.swing;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.BreakIterator;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 *  A class to provide ToolTips that span multiple lines
 *
 *  Normal ToolTips are limited to a single line, which is often not a good thing for
 *  text that needs to provide a lot of information. This class addresses this by  
 *  putting the text in a container and word wraps the text if necessary to remain
 *  within a sane maximum line length. The text must be set manually using the
 *  <code>setTipText()</code> method since this cannot be derrived from the JComponent
 *  that uses this.
 *
 */

public class MultiLineToolTip extends JToolTip { 
   static Unit unit = new Unit("MultiLineToolTip", "candle.kjr.swing", "1.7");

    int lineLength = 64;

   /**
    * Creates a tooltip with the given line length.
    * @param length maximum length of the text to be in one line
    */
   public MultiLineToolTip(int length) {

      // The no-argument constructor must run first to build the panel and text area. The length is
      // applied after that.
      this();
      lineLength = length;
   }
   
   public MultiLineToolTip() {

      tipPanel = new JPanel();
      tipPanel.setBorder(new EmptyBorder(2, 3, 2, 3));
      tipPanel.setLayout(new BorderLayout());
      
      tipComponent = new JTextArea();

      LookAndFeel.installColorsAndFont(tipPanel, "ToolTip.background", "ToolTip.foreground", "ToolTip.font");
      // formatText measures with this font, so it has to be installed before any text is set.
      LookAndFeel.installColorsAndFont(tipComponent, "ToolTip.background", "ToolTip.foreground", "ToolTip.font");

      this.setLayout(new BorderLayout());

      tipPanel.add(tipComponent, BorderLayout.CENTER);
      add(tipPanel, BorderLayout.CENTER);
      // This starts from the empty text area's size, and formatText then grows it.
      size = tipComponent.getPreferredSize();

      LookAndFeel.installColorsAndFont(this, "ToolTip.background", "ToolTip.foreground", "ToolTip.font");
      LookAndFeel.installBorder(this, "ToolTip.border");
   }

   /**
    * Sets the text that the tooltip container will show when it pops up 
    * @param str text to be put into tooltip
    */
   public void setTipText(String str) {
 
      Function f = unit.entry(entryOf.NoTrace, "setTipText(String)");  
      String text = null;

      // Runs of spaces, tabs and line breaks become a single space, so only formatText decides
      // where lines break. A null str leaves the shown text unchanged.
      if(str != null) text = IllegalCharPattern.matcher(str).replaceAll(" ");

      if(text != null) {

         String tempText = formatText(text);

         tipComponent.setText(tempText);
      }

      f.exit();
   }

   /**
    * Formats the text so that it is properly wordwrapped
    * @param oldStr original text from JComponent
    * @return text formated for tooltip display
    */
   public String formatText(String oldStr) {

      Function f = unit.entry(entryOf.NoTrace, "formatText(textToBeFormatted)");  

      BreakIterator tb = BreakIterator.getWordInstance();
      tb.setText(oldStr); 

      int start = 0;
      int end = 0;

      Font textFont = tipComponent.getFont();
      FontMetrics textMetrics = tipComponent.getFontMetrics(textFont);

      start = tb.first();

      int currLineLength = lineLength;
      StringBuffer text = new StringBuffer(64); //holds the current line
      StringBuffer newText = new StringBuffer(64); //the formatted result

      int lines = 1;
      for(end = tb.next(); end != BreakIterator.DONE; end = tb.next()) {

         String word = oldStr.substring(start, end);

         //now add the word to the string buffer and see if it exceeds
         //our line length
         text.append(word);

         int wordLength = SwingUtilities.computeStringWidth(textMetrics, text.toString());

         // The running line width is in pixels while lineLength is scaled by 4, so the default of
         // 64 wraps once a line passes 256 pixels. The overflowing word then starts the next line
         // on its own.
         if(wordLength > lineLength * 4) {

            text = new StringBuffer(word);
            newText.append(" \n ");
            lines++;
         } 

         // Width only ever grows here, to the widest line seen plus 13 pixels.
         if(size.width < wordLength) size.width = wordLength + 13;

         newText.append(word);

         start = end;
      }

      // Each line gets the font height plus 1 pixel, plus 6 in total, so a 15-pixel font over 3
      // lines gives 16 * 3 + 6 = 54.
      size.height = ((textMetrics.getHeight() + 1) * lines) + 6;

      f.exitFunction(newText.toString());
      return newText.toString();
   }

   public Dimension getPreferredSize() {

      return size;
   }

   /**
    * The container to hold the tip text.
    */
    JTextArea tipComponent;
    JPanel tipPanel;
    Dimension size;

   static Pattern IllegalCharPattern = Pattern.compile("[\n\t\r ]+");
}
