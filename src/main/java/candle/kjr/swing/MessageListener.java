package candle.kjr.swing;

import java.util.EventListener;

/**
 * Receives the message chosen in a <code>MessageNotifier</code>.
 */
public interface MessageListener extends EventListener
{
    /**
     * Gets the text area content after each message choice.
     */
    public void messageChanged(String message);
}
