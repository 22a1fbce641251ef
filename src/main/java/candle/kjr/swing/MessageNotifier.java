package candle.kjr.swing;

/**
 * A component that tells <code>MessageListener</code>s about the message
 * the user chooses.
 */
public interface MessageNotifier
{
    /**
     * Listeners hear of each message chosen.
     */
    public void addMessageListener(MessageListener ml);

    public void removeMessageListener(MessageListener ml);
}
