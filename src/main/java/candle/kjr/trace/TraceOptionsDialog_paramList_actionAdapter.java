/*
 * An ActionListener that keeps the dialog given at construction and hands every event, unchanged,
 * to its paramList_actionPerformed, where the work is done.
 */
package candle.kjr.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the paramList's action events to the TraceOptionsDialog.
 */
class TraceOptionsDialog_paramList_actionAdapter implements ActionListener
{
    TraceOptionsDialog adaptee;

    TraceOptionsDialog_paramList_actionAdapter(TraceOptionsDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.paramList_actionPerformed(e);
    }
}
