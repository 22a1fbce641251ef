package candle.kjr.util;

public interface Versioned extends java.io.Serializable
{
	/**
	 * A version older than the reference version.
	 * Returned by {@link #compareVersion(Object)}.
	 */
	public static final int OLDER = 1;

	/**
	 * A version identical to the reference version.
	 * Returned by {@link #compareVersion(Object)}.
	 */
	public static final int SAME = 2;

	/**
	 * A version newer than the reference version.
	 * Returned by {@link #compareVersion(Object)}.
	 */
	public static final int NEWER = 3;

	/**
	 * A version that cannot be compared to the
	 * reference version (and therefore is neither older
	 * nor identical to it).
	 * Returned by {@link #compareVersion(Object)}.
	 */
	public static final int UNDEFINED = -1;

	public static final long serialVersionUID = 262144;

	public Object getVersion();

	/**
	 * Returns OLDER, SAME or NEWER against the given version, or UNDEFINED when they cannot be
	 * compared; these constants do not follow compareTo sign conventions.
	 */
	public int compareVersion(Object version);
}
