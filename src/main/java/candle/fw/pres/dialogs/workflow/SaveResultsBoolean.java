package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

/**
 * The save-results flag of a policy: the second character of its options
 * (pcyopt, e.g. "YN3"); the other characters are kept as they are.
 */
class SaveResultsBoolean extends YesNoBoolean
{
	private static final int PCYOPTS_SAVE = 1;

	private final String _pcyopts;

	public SaveResultsBoolean(String pcyopts)
	{
		// Options shorter than two characters read as not saved; for example "Y" gives "N".
		super((pcyopts.length() > PCYOPTS_SAVE) && (pcyopts.charAt(PCYOPTS_SAVE) == 'Y') ? "Y" : "N");
		_pcyopts = pcyopts;
	}

	/** Sets the flag in the options already in props (or its own). */
	public boolean ObjToProp(PropertySet props, String key)
	{
		// Options already in props take precedence over the constructor's copy, so changes other
		// setters made to the same key are kept.
		StringBuffer opts = new StringBuffer((String)props.getProperty(key, _pcyopts));
		if (opts.length() < PCYOPTS_SAVE + 1)
			opts.setLength(PCYOPTS_SAVE + 1);
		opts.setCharAt(PCYOPTS_SAVE, isTrue() ? 'Y' : 'N');
		// setLength pads with '\0', which becomes 'N': "" with the flag on gives "NY".
		props.putProperty(key, opts.toString().replace('\0', 'N'));
		return true;
	}
}
