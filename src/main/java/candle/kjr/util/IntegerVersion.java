package candle.kjr.util;

/** 
* Simple implementation of the {@link Versioned} interface
* where the version number is simply an integer.
*/
public class IntegerVersion
	implements Versioned
{
	private Integer version;
	static final long serialVersionUID = 262144L;
	
	public IntegerVersion(int version)
	{
		this.version = new Integer(version);
	}

	private IntegerVersion()
	{
		// this is private to prevent anyone from using
		// the default constructor.
	}

	/** 
	* Returns the version value for this component.
	*/
	public Object getVersion()
	{
		return version;
	}

	/** 
	* Return to aid in comparisons between two versions.
	*
	* @param object Version against which to test this one
	* @return -1=invalid (e.g., ver1.compare(null)), 
	* 1=this is older, 
	* 2=this is the same, 
	* 3=this is newer.
	*/
	public int compareVersion(Object object)
	{
		// Only Integer arguments are compared; another IntegerVersion, any other type, or null
		// gives -1.
		int result = -1; // by default invalid results in -1
		if (object instanceof Integer)
		{
			if (version < ((Integer)object).intValue())
			{
				result = 1; // older
			}
			else
			if (version == ((Integer)object).intValue())
			{
				result = 2; // same
			}
			else
			if (version > ((Integer)object).intValue())
			{
				result = 3; // newer
			}
		}
		return result;
	}

}
