package candle.kjr.swing;

import java.awt.Event;
import java.util.Date;

/**
 * <code>SpinEvent</code> encapsulates information about spins and spin
 * under(over)flows that may happen in a <code>SpinnerField</code>.
 * <p>
 * <code>SpinEvent</code>s are passed to <code>SpinListener</code>s.
 *
 * @see candle.kjr.swing.SpinnerField
 * @see candle.kjr.swing.SpinListener
 */
public class SpinEvent extends Event {

    /** A SpinEvent passed for an over flow. */
    public static final int SPINNER_OVERFLOW = 0;

    /** A SpinEvent passed for an under flow. */
    public static final int SPINNER_UNDERFLOW = 1;

    /** A SpinEvent passed for no under/over flow. */
    public static final int SPINNER_CHANGED = 2;

    /** A SpinEvent passed when a spin is started (value changed, mouse pressed). */
    public static final int SPINNER_STARTED = 3;

    /** A SpinEvent passed when a spin is finished (mouse released). */
    public static final int SPINNER_ENDED = 4;

    /**
    Creates an event corresponding to an under/over flows. 
    */
    public SpinEvent(SpinnerField target, int when) {
        // The constructor's when argument is passed as the event id, not the time; the timestamp
        // is the current time and the remaining fields are zero.
        super(target,
                new Date().getTime(), // current time stamp
                when,           // eventType
                0, 0, 0, 0);    // not used fields
    }

    /**
    Returns an indicator for what happened in this <code>SpinEvent</code>:
    top or bottom over/under flow, change, etc.
     */
    public int getType() {
        // Returns the value given as when to the constructor, which is meant to be one of the
        // SPINNER_ constants.
        return this.id;
    }

    /**
    Returns the <code>SpinnerField</code> whose value changed
    (that generated that event).
    */
    public SpinnerField getField() {
        // The cast relies on target still being the SpinnerField passed to the constructor.
        return (SpinnerField)this.target;
    }

} // end of SpinEvent class
