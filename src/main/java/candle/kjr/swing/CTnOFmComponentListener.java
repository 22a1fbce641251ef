package candle.kjr.swing;

import java.util.EventListener;

/**
 * Receives a <code>CTnOFmComponentEvent</code> when the user enters a new
 * object index in a <code>CTnOFmComponent</code>.
 */
public interface CTnOFmComponentListener extends EventListener
{
    /**
     * Called on Enter with a valid number, in reverse order of registration.
     */
    public void objectIndexChanged(CTnOFmComponentEvent evt);
}
