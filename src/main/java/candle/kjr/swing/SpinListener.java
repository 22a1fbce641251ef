package candle.kjr.swing;

import java.util.EventListener;

/**
 * <code>SpinListener</code> receives the <code>SpinEvent</code>s fired by a
 * <code>SpinnerField</code>: under and over flows, changes, and the start
 * and end of a spin.
 *
 * @see candle.kjr.swing.SpinEvent
 * @see candle.kjr.swing.SpinAdapter
 */

public interface SpinListener extends EventListener {

    public void spinnerUnderFlow(SpinEvent evt);

    public void spinnerOverFlow(SpinEvent evt);

    public void spinnerChanged(SpinEvent evt);

    /**
     * Started and ended bracket one spin, from mouse press to mouse release, per SPINNER_STARTED
     * and SPINNER_ENDED.
     */
    public void spinnerStarted(SpinEvent evt);

    public void spinnerEnded(SpinEvent evt);

} // end of SpinListener
