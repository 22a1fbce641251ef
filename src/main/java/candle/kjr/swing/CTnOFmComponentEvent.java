package candle.kjr.swing;

import java.util.EventObject;

/**
 * The new object index entered in a <code>CTnOFmComponent</code>.
 */
public class CTnOFmComponentEvent extends EventObject
{
    private int _index;

    public CTnOFmComponentEvent(Object source, int index)
    {
        super(source);
        // The index as clamped by setCurrentObjectIndex, between 1 and a positive maximum.
        _index = index;
    }

    /** Returns the new object index. */
    public int getIndex()
    {
        return _index;
    }
}
