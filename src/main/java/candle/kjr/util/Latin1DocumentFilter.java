package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** DocumentFilter implementation for the Latin1 keyboard */
public class Latin1DocumentFilter extends DocumentFilter 
{
  private static final String copyright =
          "\nLicensed Materials - Property of Example Corp." +
          "\n5724-C04" +
          "\nCopyright Example Corp. 2005 All Rights Reserved" + 
          "\nUS Government Users Restricted Rights - Use, duplication or" +
          "\ndisclosure restricted by GSA ADP Schedule Contract with" +
          "\nExample Corp.\n";

  private static Unit unit = null;

  static 
  {
    unit = new Unit("Latin1DocumentFilter", "candle.kjr.util", "1.1");
  }

  /** constructor */
  public Latin1DocumentFilter() 
  {
    Function f = null;
    f = unit.entry(entryOf.Public,"Latin1DocumentFilter");
    f.exit();
  }
  /**
   * @param fb - filter bypass
   * @param offset - offset to insert
   * @param str - string to be inserted
   * @param attributes - attributes
   */
  public void insertString(DocumentFilter.FilterBypass fb, int offset, String str, AttributeSet attributes)
      throws BadLocationException 
  {
    Function f = null;
    f = unit.entry(entryOf.Public,"insertString");
    // Inserted text is passed through unchanged; only replace applies the Latin1 check.
    super.insertString(fb, offset, str, attributes);
    f.exit();
  }

  /**
   * @param fb - filter bypass
   * @param offset - offset to remove
   * @param length - length of text to remove
   */
  public void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException 
  {
    Function f = null;
    f = unit.entry(entryOf.Public,"remove");
    super.remove(fb, offset, length);            
    f.exit();
  }

  /** 
   * Replaces text, truncating the new text at the first
   * non Latin1 character and beeping if one is found.
   * @param fb - filter bypass
   * @param offset - offset to replace
   * @param length - length of text to replace
   * @param str - string to replace removed text, or null
   * @param attributes - attributes
   */
  public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet attributes)
      throws BadLocationException 
  {
    Function f = null;
    f = unit.entry(entryOf.Public,"replace");
    
    // pos is the index of the first rejected character, or -1 when all characters are accepted or
    // str is null.
    int pos = (str == null) ? -1 : containsNonLatin1Chars(str);
    if (pos >= 0) 
    {
      Toolkit.getDefaultToolkit().beep();
      // Only the text before the first rejected character is kept; with pos 0 an empty string
      // replaces the range, so the selected text is still removed.
      super.replace(fb, offset, length, str.substring(0,pos), attributes);
     } else 
       super.replace(fb, offset, length, str, attributes);
    f.exit();
  }

  /**
   *
   * a method to determine if a string contains non latin1 characters
   *
   * @param text String  string to test
   * @returns int index of the first non latin1 character, or -1 if there is none
   **/
  public static int containsNonLatin1Chars(String text) 
  {
    Function f = null;
    f = unit.entry(entryOf.Public,"containsNonLatin1Chars()");
    int i = -1;
    char[] chars = text.toCharArray();
    for (i = 0; i < chars.length; i++) 
    {
      if (chars[i] < '\u0020' || chars[i] >= '\u0100') 
        break;
    }
    // An empty string never enters the loop, so i is 0, equal to the length, and the method
    // returns -1.
    if(i == chars.length)
      i = -1;

    return f.exitFunction(i);
  }
}
