package candle.kjr.swing;

import java.util.EventObject;

/**
 * A change of text style in a <code>TextStylePane</code>, its source; the
 * listener reads the new style from the pane.
 */
public class TextStyleChangeEvent extends EventObject
{
    /**
     * Carries only the source pane; the pane builds one and reuses it.
     */
    public TextStyleChangeEvent(TextStylePane source)
    {
        super(source);
    }
}
