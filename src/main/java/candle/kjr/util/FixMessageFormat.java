package candle.kjr.util;

import java.text.MessageFormat;

/**
 * Formats messages like <code>java.text.MessageFormat</code>, but takes a
 * single apostrophe as plain text ("Can't open {0}"), as translated text
 * writes it; a doubled apostrophe still gives one apostrophe.
 */
public class FixMessageFormat
{
    /**
     * Formats <code>pattern</code> with <code>args</code> in place of
     * {0}, {1}, ...
     *
     * @throws IllegalArgumentException if the pattern is invalid
     */
    public static String format(String pattern, Object[] args)
    {
        // Eight spare characters for added apostrophes; the buffer grows if more are needed.
        StringBuffer fixed = new StringBuffer(pattern.length() + 8);
        for (int i = 0; i < pattern.length(); i++)
        {
            char ch = pattern.charAt(i);
            fixed.append(ch);
            // Every apostrophe is written twice so MessageFormat prints one. A doubled apostrophe
            // in the pattern is read as one first, so "Can't" and "Can''t" both print "Can't".
            // Braces can no longer be quoted, and "'{0}'" is still substituted.
            if (ch == '\'')
            {
                if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '\'')
                    i++;
                fixed.append('\'');
            }
        }
        return MessageFormat.format(fixed.toString(), args);
    }
}
