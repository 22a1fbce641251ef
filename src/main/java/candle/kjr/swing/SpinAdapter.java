package candle.kjr.swing;

/**
 * <code>SpinAdapter</code> provides a convenient <i>empty</i> version 
 * of the <code>SpinListener</code>. It may be useful if you are not 
 * implementing all methods of the 
 * <code>SpinListener</code> interface.
 *
 * @see candle.kjr.swing.SpinListener
 */
public class SpinAdapter implements SpinListener {

    /**
     * Each method does nothing, so a subclass overrides only the spin events it handles and
     * ignores the rest.
     */
    public void spinnerUnderFlow(SpinEvent e) {;}

    public void spinnerOverFlow(SpinEvent e) {;}

    public void spinnerChanged(SpinEvent e) {;}

    public void spinnerStarted(SpinEvent e) {;}

    public void spinnerEnded(SpinEvent e) {;}

} // end of SpinAdapter class
