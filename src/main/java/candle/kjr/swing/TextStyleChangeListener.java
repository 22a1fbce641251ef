package candle.kjr.swing;

import java.util.EventListener;

/**
 * Receives the changes the user makes in a <code>TextStylePane</code>:
 * font (name, size, bold, italic), background and foreground colour.
 */
public interface TextStyleChangeListener extends EventListener
{
    /**
     * Sent after name, size, bold or italic changes; TextStylePane.font() gives the new font.
     */
    public void fontChanged(TextStyleChangeEvent evt);

    /**
     * Sent only when the colour chooser returned a colour.
     */
    public void bgColorChanged(TextStyleChangeEvent evt);

    public void fgColorChanged(TextStyleChangeEvent evt);
}
