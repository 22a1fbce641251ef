package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import java.util.StringTokenizer;

/**
 * Holds a "vv.rr.mm" version. Integer.MAX_VALUE in every part marks an unknown or unparsable
 * version.
 */
class VersionHandler implements ObjectToPropertyInterface {
	private static final String copyright =
		"\nLicensed Materials - Property of Example Corp\n" //$NON-NLS-1$
		+ "5724-C04\n" //$NON-NLS-1$
		+ "Copyright Example Corp. 2005 All Rights Reserved\n" //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with\n" //$NON-NLS-1$
		+ "Example Corp.\n"; //$NON-NLS-1$
	  private static Unit unit = null;
	  static
	  {	    unit = new Unit("WorkflowEditorPanelHandler.VersionHandler",//$NON-NLS-1$
		  	"candle.fw.pres.dialogs.workflow", "1.5"); //$NON-NLS-1$
	  }
	private static int _iVRMv = 0;
	private static int _iVRMr = 1;
	private static int _iVRMm = 2;
	public static String UNKNOWN = "Unknown";
	/*
	 * base CMS version, used when no other version is given
	 */
	public static final String BASE_CMS_VERSION = "03.50.00"; //$NON-NLS-1$
	private static String _sVersionBase = BASE_CMS_VERSION;
	/**
	 * Parsed once. Every instance holding the base version shares this array, so it must never be
	 * changed.
	 */
	private static Integer[] _vrmArrayBase = new Integer[3];
	static {
		_parseVersionString(_sVersionBase, _vrmArrayBase);
	}
	public VersionHandler(String version) {
		// A null version becomes "Unknown", which fails to parse and so becomes MAX_VALUE in every
		// part.
		_setVersionFromString(version == null ? UNKNOWN : version);
	}
	private void _setVersionFromString(String version) {
		// An empty string also takes the base version and marks the object as defaulted.
		if (version.length() > 0 && !version.equals(BASE_CMS_VERSION)) {
			_sVersion = version;
			_vrmArray = new Integer[_vrmArrayBase.length]; // size it
			_parseVersionString(_sVersion, _vrmArray);
		} else {
			// empty or base version; share the base version data
			if (version.length() == 0) {
				_defaulted = true;	// the object's version was unspecified in data
			}
			_sVersion =  _sVersionBase;;
			_vrmArray = _vrmArrayBase;
		}
	}
	/**
	 * Static function to parse version string into version, release, mod;
	 * if there is any parsing error, defaults to the highest values supported
	 * @param s the version string to parse, format is vv.rr.mm 
	 * @param v the array to which the parsed string is copied 
	 */
	private static void _parseVersionString(String s, Integer[] v) {
		StringTokenizer st = new StringTokenizer(s, "."); //$NON-NLS-1$
		boolean successfulParse = false;
		// Exactly three numeric tokens are required. "3.5" or "3.x.0" sets every part to
		// MAX_VALUE.
		if (st.countTokens() == 3) {
			successfulParse = true;
			for (int ii = _iVRMv; st.hasMoreTokens() && successfulParse; ++ii) {
				String tok = st.nextToken();
				try {
					v[ii] = new Integer(tok);
				} catch (NumberFormatException e) {
					successfulParse = false;
				}
			}
		}
		if (!successfulParse) {
			v[_iVRMm] = v[_iVRMr] = v[_iVRMv] = new Integer(Integer.MAX_VALUE);
		}
	}
	public String toString() {
		String str;
		// we use Integer.MAX_VALUE as the way to signify an unspecified or bad version
		if (getVersionVR() == Integer.MAX_VALUE) {
			str = "??:??:??"; //$NON-NLS-1$
		} else {
			str = _sVersion;
		}
		return str;
	}
	public boolean canEdit() {
		// Compares the full version including mod. An unknown version can't be edited unless
		// WFE_VERSION is unknown too.
		return getVersionVRM() <= WorkflowEditorDialog.WFE_VERSION.getVersionVRM();
	}
	/**
	 * Ignores mod. For example, 03.50.07 against a CMS at 03.50.00 gives 35000 <= 35000, so it is
	 * supported.
	 */
	public boolean isSupportedByCMS() {
		return getVersionVR() <= WorkflowEditorDialog.CMS_VERSION.getVersionVR();
	}
	public int getVersionVR() {
		// "03.50.07" gives 3*10000 + 50*100 = 35000. Release and mod have to stay below 100 to
		// keep their fields apart.
		return _vrmArray[_iVRMv].intValue() == Integer.MAX_VALUE ? Integer.MAX_VALUE
				: _vrmArray[_iVRMv].intValue() * 10000
		+ _vrmArray[_iVRMr].intValue() * 100;
	}
	public int getVersionVRM() {
		return _vrmArray[_iVRMv].intValue() == Integer.MAX_VALUE ? Integer.MAX_VALUE
				: _vrmArray[_iVRMv].intValue() * 10000
		+ _vrmArray[_iVRMr].intValue() * 100
		+ _vrmArray[_iVRMm].intValue();
	}
	
	/**
	 * The base version is shared, and anything else is copied part by part so the two objects
	 * never share an array. _defaulted is not copied.
	 */
	public void copyVersion(VersionHandler vh) {
		if (vh._sVersion.equals(BASE_CMS_VERSION)) {
			_sVersion = _sVersionBase;
			_vrmArray = _vrmArrayBase;
		} else {
			  _sVersion = vh._sVersion;
			  _vrmArray = new Integer[_vrmArrayBase.length]; // size it
			  for (int ii = 0; ii < _vrmArray.length; ++ii) {
				  _vrmArray[ii] = new Integer(vh._vrmArray[ii].intValue());
			  }
		}
	}
	public void setVersion(String version) {
		_setVersionFromString(version);
	}
	public boolean isDefault() {
		return _defaulted;
	}
	/* callback methods for saving */
	public boolean ObjToProp(PropertySet ps, String oNameRoot) {
		boolean set = false;
		if (getVersionVR() < Integer.MAX_VALUE) {
			set = true;
			ps.putProperty(oNameRoot, this.toString());
		} 
		return set;
	}
	public void ResetAfterSave() {
    }


	private String _sVersion;
	private Integer[] _vrmArray;
	private boolean _defaulted = false;
}
