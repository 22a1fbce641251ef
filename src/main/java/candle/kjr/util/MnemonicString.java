package candle.kjr.util;

/**
 * MnemonicString is a non-component class that 
 * should be used wherever you provide a String
 * which possibly is populated with a mnemonic
 * character.  This assumes the mnemonic to be
 * denoted by the special character '^'.  When no
 * '^' is present, the first character of the
 * String is used as the mnemonic.
 */
public class MnemonicString
{
	private String  text;
	private int     mnemonic;
	static final long serialVersionUID = 262144L;

	/**
	 * Constructs an instance using the specified
	 * text and mnemonic.
	 */
	public MnemonicString
	(
		String  text,
		int     mnemonic
	)
	{
		// The given mnemonic replaces the parsed one, but any '^' is still stripped from the text.
		this(text);
		this.mnemonic = mnemonic;
	}

	/**
	 * Constructs an instance using the specified text.
	 * The mnemonic if any should be indicated by the 
	 * special character value '^', placed before the
	 * mnemonic character.
	 * @see #getMnemonic()
	 */
	public MnemonicString(String text)
	{
		int location;

		// Only the first '^' is removed. After removal, location points at the character that
		// followed it, so "Fi^le" gives text "File" and mnemonic 'l'. A null text throws
		// NullPointerException.
		if ((location=text.indexOf('^')) != -1)
			this.text = text.substring(0,location)+text.substring(location+1);
		else
		{
			// no mnemonic marker found, use the first character
			location=0;
			this.text=text;
		}

		// store the mnemonic if it exists
		if (location<this.text.length())
			mnemonic = this.text.charAt(location);
		else
			mnemonic = -1;
	}

	/**
	 * Returns the keystroke associated with
	 * this mnemonic.
	 */
	public int getMnemonic()
	{
		return mnemonic;
	}

	/**
	 * If the mnemonic was populated, then it is
	 * not considered in the equality test directly,
	 * so that the mnemonic will not prevent a text
	 * search from matching the desired label.
	 */
	public boolean equals(Object object)
	{
		if (object instanceof MnemonicString)
			return text.equals(((MnemonicString)object).text);
		// A plain String with the same stripped text counts as equal here. String.equals(this) is
		// still false, so the relation is one-sided.
		return text.equals(object);
	}

	/**
	 * Providing this method allows this object to 
	 * mimic a String for applications like searching.
	 */
	public int length()
	{
		return text.length();
	}

	/**
	 * Returns this object as a simple string, hiding
	 * the fact that mnemonics are parsed and saved to
	 * another variable.
	 */
	public String toString()
	{
		return text;
	}
}
