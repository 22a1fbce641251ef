/*
 * An ActionListener that keeps the dialog given at construction and hands every event, unchanged,
 * to its helpButton_actionPerformed, where the work is done.
 */
package candle.kjr.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the helpButton's action events to the TraceOptionsDialog.
 */
class TraceOptionsDialog_helpButton_actionAdapter implements ActionListener
{
    TraceOptionsDialog adaptee;

    TraceOptionsDialog_helpButton_actionAdapter(TraceOptionsDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.helpButton_actionPerformed(e);
    }
}
