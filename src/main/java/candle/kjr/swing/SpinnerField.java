package candle.kjr.swing;

import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 *	========================================================================
 *	SpinnerField
 *	========================================================================
 *
 *	The SpinnerField class implements a generic spinner field.
 *
 *	1)	The spinner field has a range and an increment value.
 *		When the value of the field passes the edge, it either rolls
 *		over to the other limit or just stays where it is.
 *
 *	2)	When the value rolls over, an overflow or underflow event is
 *		fired and the value (and field display) are updated.
 *
 *	3)	A spin operation is started on button press and terminated
 *		on release.
 *
 *	========================================================================
 *	Construction:
 *	========================================================================
 *
 *	SpinnerField(
 *		int value,			// The initial value of this field
 *		int min,			// The mimimum value of this fld
 *		int max,			// The maximum value of this fld
 *		int inc,			// The increment value of this fld
 *		boolean roll		// If the fld rolls over at its limits
 *		)
 *
 */
class SpinnerField extends JTextField {

	private static final String IBMCopyright = 
		"\nLicensed Materials - Property of Example Corp.\n" +
    	"5724-C04\n" +
    	"Copyright Example Corp. 2005 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Example Corp.\n";

	/**
	 * defaultSpin ignores any direction other than these two.
	 */
	public static final int SPIN_UP = 1;
	public static final int SPIN_DOWN = -1;

	private int value;
	private int min;
	private int max;
	private int interval;
	private boolean rollOver;
	private boolean stopSpin = false;

	private SpinEvent spinEvent;
	/**
	 * Read by the spin thread on every pass; when endSpin clears it or a new task replaces it, the
	 * old thread stops.
	 */
	private volatile SpinTask spinnerTask;
	private EventListenerList listenerList;
	
	///////////////////////////////////////////////////////////////////
	
	static class SpinTask extends Thread {
		/**
		 * defaultSpin runs on this thread, not the event thread, so listeners and text updates are
		 * called from here.
		 */
		int spinDirection;
		private final SpinnerField owner;

		/**
		 *	@Creates	A new spin task
		 */
		public SpinTask(SpinnerField spinnerField, int direction) {
			owner = spinnerField;
			spinDirection = direction;
		}

		//	The run method. Spin once, then pause (1 sec). Then keep
		//	spinning, faster after a while, until the spin is ended.
		public void run() {
			int spinCount = 0;
			int delay = 100;

			owner.defaultSpin(spinDirection);

			// eat the 1st second when the first bump happens
			try {sleep(1000);} catch (InterruptedException e) {}

			// A stop during a sleep still lets one more step through before the loop sees it.
			while (!owner.stopSpin && owner.spinnerTask == this) {
				// The first 11 steps after the pause come every 100 ms, and from the 12th on every
				// 50 ms.
				if (spinCount++ > 10)
					delay = 50;
				try {sleep(delay);} catch (InterruptedException e) {}
				owner.defaultSpin(spinDirection);
			}
		}
	}

	///////////////////////////////////////////////////////////////////


	/**
	 *	@Creates	A new SpinnerField with the specified parameters.
	 */
	public SpinnerField(int val, int lim, int max, int increment, boolean willRoll) {
		// val is not checked against lim and max.
		super((new Integer(val)).toString());
		this.value = val;
		this.min = lim;
		this.max = max;
		this.interval = increment;
		this.rollOver = willRoll;
		listenerList = new EventListenerList();
	}

	/**
	 *	@Creates	A new Spinner Field with default value and interval
	 */
	public SpinnerField() {
		this(0,0,999,1,false);
	}

	/**
	 *	@Delete	A SpinnerField
	 */
	public void finalize() {
		listenerList = null;
		spinEvent = null;
		spinnerTask = null;
	}

	/**
	 *	@Get	The minimum value over which this spinner can operate
	 *	@Returns	The minimum value over which this spinner can operate
	 */
	public int getMin() {
		return min;
	}

	/**
	 *	@Get	The maximum value over which this spinner can operate
	 *	@Returns	The maximum value over which this spinner can operate
	 */
	public int getMax() {
		return max;
	}

	/**
	 *	@Get	The spinner field's interval value
	 *	@Returns	The spinner field's interval value
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 *	@Get	The spinner field's current value
	 *	@Returns	The spinner field's current value
	 */
	public int getValue() {
		return value;
	}

	/**
	 *	@Get	The flag to indicate whether this spinner rolls over or not
	 *	@Returns	The flag to indicate whether this spinner rolls over or not
	 */
	public boolean willRoll() {
		return rollOver;
	}

	/**
	 *	@Spin this SpinnerField up by the interval
	 */
	public void spinUp() {
		bumpValue(interval);
	}

	/**
	 *	@Spin this SpinnerField down by the interval
	 */
	public void spinDown() {
		bumpValue(-interval);
	}

	/**
	 *	@For the specified spinner direction
	 *	@param spinDirection The SpinnerField.Spinner direction to use
	 *			when applying the spin
	 */
	public void defaultSpin(int spinDirection) {
		switch (spinDirection) {
			case SPIN_DOWN	: {	spinDown();	break; }
			case SPIN_UP	: {	spinUp();	break; }
		}
	}

	/**
	 *	@Operation to apply a delta value
	 *	@param delta The delta to apply to the spinner
	 */
	public void bumpValue(int delta) {
		// Rolling sets the value to the far limit, not the remainder: with max 999 and interval 5,
		// 998 rolls to min. Without rolling it stays at 998, not 999. The overflow or underflow
		// event comes before the change event.
		int val = value + delta;
		if (val > getMax())
			if (rollOver) {
				val = getMin();
				fireSpinListener(0);
			} else
				val = value;
		else if (val < getMin())
			if (rollOver) {
				val = getMax();
				fireSpinListener(1);
			} else
				val = value;

		if (val != value)
			setValue(val);
	}

	/**
	 *	@Start spinning the value by the interval
	 *	@param spinDirection The direction to spin (up = +ve interval)
	 */
	public void startSpin(int spinDirection) {
		// Only one task runs at a time; a second start, even in the other direction, is ignored
		// until endSpin.
		if (spinnerTask == null) {
			spinnerTask = new SpinTask(this, spinDirection);
			stopSpin = false;
			spinnerTask.start();
			fireSpinListener(3);
		}
	}

	/**
	 *	@Stop spinning the value
	 */
	public void endSpin() {
		if (spinnerTask != null) {
			stopSpin = true;
			spinnerTask = null;
			fireSpinListener(4);
		}
	}

	/**
	 *	@Set this SpinnerField's value
	 *	@param value The value to set  this SpinnerField to
	 */
	public void setValue(int value) {

		// track the original; if it changes a message goes out
		// then update the text field
		int orig = this.value;
		this.value = value;
		// getText() is overridden to format value, so this writes the number into the field and
		// drops any typed text.
		setText(getText());

		// spread da word if the value has changed
		if (value != orig)
			fireSpinListener(2);
	}

	/**
	 *	@Add a spinner into the listener chain
	 *	@param spinListener The listener to add
	 */
	public void addSpinListener(SpinListener spinListener) {
		listenerList.add(
			(spinListenerClass == null)
				? (spinListenerClass = classForName("candle.kjr.swing.SpinListener"))
				: spinListenerClass
			, spinListener);
    }

	/**
	 *	@Kill a spinner listener
	 *	@param spinListener The listener to remove
	 */
	public void removeSpinListener(SpinListener spinListener) {
        listenerList.remove(
        	(spinListenerClass == null)
        		? (spinListenerClass = classForName("candle.kjr.swing.SpinListener"))
        		: spinListenerClass
			, spinListener);
	}

	/**
	 *	@Let loose the event river
	 */
	protected void fireSpinListener(int eventID) {
		// The array holds class and listener pairs; walking from the end notifies the listener
		// added last first.
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (spinListenerClass == null
					? (spinListenerClass = classForName("candle.kjr.swing.SpinListener")) 
					: spinListenerClass )) {
				SpinListener spinListener = (SpinListener) listeners[i+1];
				// One event object is built, with the first id fired, and reused for all later
				// events; which listener method is called tells the kind of event.
				if (spinEvent == null)
					spinEvent = new SpinEvent(this, eventID);
				switch (eventID) {
					case 0	: { spinListener.spinnerOverFlow(spinEvent);	break; }
					case 1	: { spinListener.spinnerUnderFlow(spinEvent);	break; }
					case 2	: { spinListener.spinnerChanged(spinEvent);		break; }
					case 3	: { spinListener.spinnerStarted(spinEvent);		break; }
					case 4	: { spinListener.spinnerEnded(spinEvent);		break; }
				}
			}
		}
	}

	/**
	 *	@Get the text in this JTextComponent
	 *	@returns This component's formatted string representation.
	 */
	public String getText() {
    	// Returns the stored value, not typed text; getRawText() gives the typed text.
    	return (new Integer(value)).toString();
	}

	/**
	 *	@Get the raw text in this JTextComponent
	 *	@returns The text as held by the underlying text field.
	 */
	public String getRawText() {
    	return super.getText();
	}

	///////////////////////////////////////////////////////////////////
	//
	//	Application cruft and magic
	//
	///////////////////////////////////////////////////////////////////

	static Class spinListenerClass;

	/**
	 * Lazily fills spinListenerClass; a missing class surfaces as NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
