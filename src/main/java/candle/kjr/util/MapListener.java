package candle.kjr.util;

import java.util.EventListener;

/**
 * Receives the <code>MapEvent</code>s of a <code>candle.kjr.swing.Map</code>:
 * a click on the map or a dot, and a change of zoom.
 */
public interface MapListener extends EventListener
{
    /**
     * Called for a click on the map or on a dot.
     */
    public void mapClicked(MapEvent evt);

    /**
     * Called when the zoom of the map changes.
     */
    public void mapZoomed(MapEvent evt);
}
