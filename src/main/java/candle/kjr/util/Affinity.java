/*
 * Holds a fixed 258-bit mask that is written as a 43-character string over a 64-symbol alphabet,
 * six bits per character, and splits it into a 32-character system part, a 2-character version
 * part and a 9-character feature part. Instances are changed in place by and/or/xor and by
 * partition set/clear calls. The subset, superset and intersection tests work on copies of both
 * operands, clear the partitions they ignore, and then compare. A private static helper, built
 * once by loadApplicationMap from two properties files, maps masks to application names and ids.
 * Until it is built, those lookups return an empty string or null.
 */
package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Properties;

public
class Affinity
    implements Cloneable
{
    private final static String IBMCopyright = "\n"
    + "Licensed Materials - Property of Examplesoft\n"
    + "5724-C04\n"
    + "Copyright Examplesoft Inc. 2005 All Rights Reserved\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with\n"
    + "Examplesoft Inc.\n";

    /**
     * Trace unit. getVersionValue, isVersionGreaterThan and the helper's getApplicationMap use it
     * to record entry and exit.
     */
    static Unit unit = null;

    static {
       unit = new Unit("Affinity","candle.kjr.util","1.9");
    }

    /**
     * Partition selectors for the int-taking methods. A value outside 0..6 matches no case:
     * clearAll and setAll then do nothing, the set tests compare every bit, allClear returns true,
     * and allSet compares the whole mask against all ones.
     */
    static public final int Systems         = 0;
    static public final int Versions        = 1;
    static public final int Features        = 2;
    static public final int SystemsFeatures = 3;
    static public final int SystemsVersions = 4;
    static public final int VersionsFeatures= 5;
    static public final int All             = 6;
    static private final int lastPartition  = All;

    /**
     * Stays null until loadApplicationMap runs, and every application lookup checks it first.
     */
    private static ApplicationMapHelper appMapHelper = null;
    /**
     * Owned by this instance, since every constructor clones its source. Bit 6*i+j holds bit (5-j)
     * of the value of character i, so bit 6*i is that character's 0x20 bit.
     */
    private BitSet _bits;
    public  static String UnknownApp = "???";

    /**
     * Six bits give 64 values, one for each character of _charValues.
     */
    private final static int BITS_PER_CHAR = 6;

    private final static int AFFINITY_SYSTEM_LENGTH    = 32;
    private final static int AFFINITY_VERSION_LENGTH   =  2;
    private final static int AFFINITY_FEATURES_LENGTH  =  9;
    /**
     * 32 + 2 + 9 = 43 characters.
     */
    private final static int AFFINITY_LENGTH           = AFFINITY_SYSTEM_LENGTH
                                                       + AFFINITY_VERSION_LENGTH
                                                       + AFFINITY_FEATURES_LENGTH;

    private final static int SYSTEM_BITS = AFFINITY_SYSTEM_LENGTH * BITS_PER_CHAR;
    private final static int VERSION_BITS= AFFINITY_VERSION_LENGTH* BITS_PER_CHAR;
    private final static int FEATURE_BITS= AFFINITY_FEATURES_LENGTH* BITS_PER_CHAR;
    /**
     * 192 system bits + 12 version bits + 54 feature bits = 258 bits.
     */
    private final static int AFFINITY_BITS = SYSTEM_BITS + VERSION_BITS + FEATURE_BITS;

    /**
     * System bits are [0,192), version bits are [192,204) and feature bits are [204,258).
     */
    private final static int START_OF_SYSTEM_BITS = 0;
    private final static int START_OF_VERSION_BITS = SYSTEM_BITS;
    private final static int START_OF_FEATURE_BITS = SYSTEM_BITS + VERSION_BITS;

    /**
     * A character's position in this string is its 6-bit value, so '0' is 0, 'A' is 10 and '#' is
     * 63, with all six bits set.
     */
    private final static String _charValues = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz*#";
    /**
     * Only getVersionValue uses it. The index of a version character is its numeric weight: '0' is
     * 0, '1' is 1, '2' is 2, '4' is 3, '8' is 4, 'G' is 5, 'W' is 6, '#' is 7 and '*' is 8.
     */
    private final static String _affVersionValues = "01248GW#*";
    /**
     * Fixed masks filled in by the static block below. The setAllX methods OR with a _Just_ mask,
     * and the clearAllX methods AND with the mask of the other two partitions.
     */
    static private final BitSet _Just_System_Bits = new BitSet(AFFINITY_BITS);
    static private final BitSet _Just_Feature_Bits= new BitSet(AFFINITY_BITS);
    static private final BitSet _Just_Version_Bits= new BitSet(AFFINITY_BITS);
    static private final BitSet _System_Version_Bits= new BitSet(AFFINITY_BITS);
    static private final BitSet _System_Feature_Bits= new BitSet(AFFINITY_BITS);
    static private final BitSet _Version_Feature_Bits= new BitSet(AFFINITY_BITS);
    /**
     * Never set. It is the empty value that allClear and matchSubset compare against. _allOnes has
     * all 258 bits set.
     */
    static private final BitSet _allZeros         = new BitSet(AFFINITY_BITS);
    static private final BitSet _allOnes          = new BitSet(AFFINITY_BITS);
    private final static int _lastBit = AFFINITY_SYSTEM_LENGTH;

    static
    {
        // Each loop walks one partition and sets it in every mask that includes it. The clear
        // calls change nothing on fresh BitSets; they only spell out which masks leave that
        // partition out.
        for ( int i = START_OF_SYSTEM_BITS; i < START_OF_VERSION_BITS; i ++ ) {
            _Just_System_Bits.set(i);
            _Just_Version_Bits.clear(i);
            _Just_Feature_Bits.clear(i);
            _System_Version_Bits.set(i);
            _System_Feature_Bits.set(i);
            _Version_Feature_Bits.clear(i);
            _allOnes.set(i);
        }
        for ( int i = START_OF_VERSION_BITS; i < START_OF_FEATURE_BITS; i ++ ) {
            _Just_System_Bits.clear(i);
            _Just_Version_Bits.set(i);
            _Just_Feature_Bits.clear(i);
            _System_Version_Bits.set(i);
            _System_Feature_Bits.clear(i);
            _Version_Feature_Bits.set(i);
            _allOnes.set(i);
        }
        for ( int i = START_OF_FEATURE_BITS; i < AFFINITY_BITS; i ++ ) {
            _Just_System_Bits.clear(i);
            _Just_Version_Bits.clear(i);
            _Just_Feature_Bits.set(i);
            _System_Version_Bits.clear(i);
            _System_Feature_Bits.set(i);
            _Version_Feature_Bits.set(i);
            _allOnes.set(i);
        }

    }


    public static int length() { return AFFINITY_LENGTH; }
    public static int systemLength() { return AFFINITY_SYSTEM_LENGTH; }
    public static int versionLength() { return AFFINITY_VERSION_LENGTH; }
    public static int featuresLength() { return AFFINITY_FEATURES_LENGTH; }
    public static int bitsPerChar() { return BITS_PER_CHAR; }

    /**
     * Only the first 43 characters are checked, because toBits ignores the rest. A null string
     * raises NullPointerException from length() instead of returning false.
     */
    public static boolean isValid(String aff) {
	boolean rc = true;

	try {
	    toBits( aff );
	} catch (AffinityException e) {
	    rc = false;
	}

	return rc;
    }

    /**
     * Every system bit is set and every version and feature bit is clear, so toString gives 32 '#'
     * followed by 11 '0'.
     */
    public static Affinity globalAffinity() {
	return new Affinity(_Just_System_Bits);
    }

    /**
     * Reads the two version characters as a two-digit number whose digits are indexes in
     * _affVersionValues.
     */
    private static int getVersionValue(Affinity aff) throws AffinityException {
	Function fcn = unit.entry(entryOf.Public, "getVersionValue(Affinity)");
	int result    = -1;
	int tensplace = 0;

	// Works on a copy so the clears below leave the caller's object unchanged.
	aff = new Affinity(aff);
	aff.clearAllSystems ();
	aff.clearAllFeatures();
	String str = aff.toString();
	// After the clears, characters 32 and 33 are the only nonzero ones. They are the two version
	// characters.
	char msd = str.charAt(systemLength());
	int msdindx = _affVersionValues.indexOf(msd);
	// The tens weight applies only when the first digit is nonzero. For example, "12" gives 1*10 +
	// 2 = 12, while "04" gives 0*0 + 3 = 3.
	if( msdindx != 0 ) /* not zero */ tensplace = 10;
	char lsd = str.charAt(systemLength()     +1);
	result = msdindx * tensplace
	    + _affVersionValues.indexOf(lsd);

	// clean up special or'd aff. values, notice # effectively zero'd *'s 
	if (msd == '#' && lsd == '#')                   result = 0;

	// pitch special or'd aff. values - unable to determine value
	if (
	    (msd == '#' && lsd != '#' && lsd != '*') || 
	    (lsd == '#' && msd != '#' && msd != '*')   ||
	    (msd == '*' && lsd != '#' && lsd != '*') ||
	    (lsd == '*' && msd != '#' && msd != '*') ){
	    // Reached when one character is '#' or '*' and the other is neither. A pair made only of
	    // '#' and '*' passes: "**" gives 88, "#*" gives 78, "*#" gives 87, and "##" was set to 0
	    // above.
	    throw new AffinityException("ambiguous case in affinity: "+str);
	}

	return fcn.exitFunction(result);
    }

    /**
     * True only when the first version value is strictly greater. Equal values give false, and an
     * ambiguous version in either argument throws.
     */
    public static boolean isVersionGreaterThan(Affinity aff1, Affinity aff2) throws AffinityException {
	Function fcn = unit.entry(entryOf.Public, "isVersionGreaterThan(Affinity, Affinity)");

	boolean rc = false;

	int v1 = getVersionValue(aff1);
	int v2 = getVersionValue(aff2);

	if (v1 > v2) rc = true;

	return fcn.exitFunction(rc);
    }

    /**
     * A null string gives all zeros. A shorter string leaves its trailing bits zero. A character
     * outside the alphabet throws AffinityException.
     */
    public Affinity(String affinityString)
	throws AffinityException
    {
        if (affinityString != null)
            _bits = toBits(affinityString);
        else
            _bits = (BitSet)_allZeros.clone();
    }

    public Affinity()
    {
        _bits = new BitSet(AFFINITY_BITS);
    }

    /**
     * The clone matters because globalAffinity passes the shared static _Just_System_Bits. Without
     * the copy, later and/or/xor calls on the result would change that mask for every caller.
     */
    private Affinity(BitSet bits)
    {
        _bits = (BitSet)bits.clone();
    }

    public Affinity(Affinity aff)
    {
        _bits = (BitSet)aff._bits.clone();
    }

    /**
     * Builds the copy through the private BitSet constructor instead of super.clone, so the result
     * gets its own BitSet.
     */
    public Object clone()
    {
        return new Affinity(_bits);
    }

    /**
     * Agrees with equals when the other object is an Affinity, since both delegate to the same
     * BitSet.
     */
    public int hashCode()
    {
        return _bits.hashCode();
    }

    public boolean get(int index)
    {
        return _bits.get(index);
    }

    /**
     * Changes this object and returns it for chaining. new Affinity(x).and(y) is the pattern that
     * leaves x untouched.
     */
    public Affinity and(Affinity aff)
    {
        _bits.and(aff._bits);
        return this;
    }

    /**
     * Private overloads so the static partition masks can be applied without wrapping them in an
     * Affinity.
     */
    private Affinity and(BitSet bits)
    {
        _bits.and(bits);
        return this;
    }

    public Affinity or(Affinity aff)
    {
        _bits.or(aff._bits);
        return this;
    }

    private Affinity or(BitSet bits)
    {
        _bits.or(bits);
        return this;
    }

    public Affinity xor(Affinity aff)
    {
        _bits.xor(aff._bits);
        return this;
    }

    private Affinity xor(BitSet bits)
    {
        _bits.xor(bits);
        return this;
    }

    /**
     * A raw BitSet is accepted too, which lets allClear and allSet compare a copy directly against
     * _allZeros or _allOnes.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof Affinity)
            return _bits.equals(((Affinity)obj)._bits);
        else
        if (obj instanceof BitSet)
            return _bits.equals((BitSet)obj);
        else
            return false;
    }

    /**
     * Does this contain a possible sub set of the passed affinity.
    **/
    public boolean matchSubset(Affinity aff)
    {
	// Looks for any shared bit across all three partitions, with no partition filtering. Two masks
	// that share only a feature bit still match.
	BitSet tempBS = (BitSet)_bits.clone();
	tempBS.and(aff._bits);
	return !tempBS.equals(_allZeros);
    }

    public String toString()
    { 
        // Reads each 6-bit group high bit first, in the same order toBits writes it, so
        // toString(toBits(s)) gives s back for any valid 43-character s.
        StringBuffer affChars = new StringBuffer(AFFINITY_LENGTH);
        for (int aci = 0, ibi = 0; aci < AFFINITY_LENGTH; aci++, ibi+=BITS_PER_CHAR)
        {
            int thischar = 0;
            for (int ci = 0, si; ci < BITS_PER_CHAR; ci++)
            {
                if (_bits.get(ibi + ci))
                    si = 1;
                else
                    si = 0;
                // For example, the bits 0,0,1,0,1,0 build 0, 0, 1, 2, 5, 10 in turn, and 10 maps
                // to 'A'.
                thischar = (thischar << 1) | si;
            }
            affChars.append(_charValues.charAt(thischar));
        }
        return affChars.toString();
    }

    protected static BitSet toBits(String affinityString)
        throws AffinityException
    {
        BitSet bits = new BitSet(AFFINITY_BITS);
        int si = 0;
        int strLen = affinityString.length();
        // Characters past position 43 are neither decoded nor validated.
        if (strLen > AFFINITY_LENGTH)
            strLen = AFFINITY_LENGTH;
        for (int ai = 0; ai < strLen; ai++)
        {
            char ch = affinityString.charAt(ai);
            int val = _charValues.indexOf(ch);
            // indexOf returns -1 for any character outside the 64-symbol alphabet.
            if (val == -1)
                throw new AffinityException("Illegal character '" + ch + "' at pos " + new Integer(ai) + " in affinity: " + affinityString);
            for (int ci = 0; ci < BITS_PER_CHAR; ci++)
            {
                // The value is shifted left after each test, so 0x20 sees its six bits from high
                // to low. Bits pushed above 0x20 are never tested.
                if ((val & 0x20) != 0)
                    bits.set(si);
                val <<= 1;
                si++;
            }
        }
        return bits;
    }


    /**
     * With no partition given, only the system bits are compared.
     */
    public boolean properSetOf(Affinity anAffinity)
    {
	return properSetOf(anAffinity,Systems);
    }
    /**
     * True when every bit of this object in the chosen partition is also set in anAffinity. An
     * empty partition in this object is therefore a subset of anything.
     */
    public boolean properSetOf(Affinity anAffinity, int partition)
    {
	Affinity aff = new Affinity(anAffinity);
	Affinity cloneThis = new Affinity(this);
	switch (partition)
	{ case Systems:
	      aff.clearAllVersions();  cloneThis.clearAllVersions();
	      aff.clearAllFeatures();  cloneThis.clearAllFeatures();
	      break;
	  case Versions:
	      aff.clearAllSystems();   cloneThis.clearAllSystems();
	      aff.clearAllFeatures();  cloneThis.clearAllFeatures();
	      break;
	  case Features:
	      aff.clearAllSystems();   cloneThis.clearAllSystems();
	      aff.clearAllVersions();  cloneThis.clearAllVersions();
	      break;
	  case (SystemsFeatures):
		aff.clearAllVersions();  cloneThis.clearAllVersions();
	     break;
	  case (SystemsVersions):
		aff.clearAllFeatures();  cloneThis.clearAllFeatures();
	     break;
	  case (VersionsFeatures):
		aff.clearAllSystems();   cloneThis.clearAllSystems();
	     break;
	  case All:
		break;
	}
	// was each bit of this found in anAffinity?
	Affinity aff2 = new Affinity(cloneThis);
	// The common bits equal this object's bits only if every bit of this object is in aff. For
	// example, systems "1" against "3" keep 1 and give true, while "3" against "1" keep 1 but this
	// object has 3, so the result is false.
	aff2.and(aff);
	return (aff2.equals(cloneThis));
    }

    public boolean intersectsWith(Affinity anAffinity)
    {
	return intersectsWith(anAffinity, Systems);
    }
    public boolean intersectsWith(Affinity anAffinity, int partition)
    {

	// Both operands are copied, so the partition clears below leave the caller's objects
	// unchanged.
	Affinity aff = new Affinity(anAffinity);
	Affinity cloneThis = new Affinity(this);
	switch (partition)
	{ case Systems:
	      aff.clearAllVersions();  cloneThis.clearAllVersions();
	      aff.clearAllFeatures();  cloneThis.clearAllFeatures();
	      break;
	  case Versions:
	      aff.clearAllSystems();   cloneThis.clearAllSystems();
	      aff.clearAllFeatures();  cloneThis.clearAllFeatures();
	      break;
	  case Features:
	      aff.clearAllSystems();   cloneThis.clearAllSystems();
	      aff.clearAllVersions();  cloneThis.clearAllVersions();
	      break;
	  case (SystemsFeatures):
		aff.clearAllVersions();  cloneThis.clearAllVersions();
	     break;
	  case (SystemsVersions):
		aff.clearAllFeatures();  cloneThis.clearAllFeatures();
	     break;
	  case (VersionsFeatures):
		aff.clearAllSystems();   cloneThis.clearAllSystems();
	     break;
	  case All:
		break;
	}
	// do these intersect?
	Affinity aff2 = new Affinity(cloneThis);
	aff2.and(aff);
	return !aff2.allClear();

    }



    public boolean superSetOf(Affinity anAffinity)
    {
	return superSetOf(anAffinity,Systems);
    }
    /**
     * True when every bit of anAffinity in the chosen partition is also set in this object, which
     * is the reverse of properSetOf.
     */
    public boolean superSetOf(Affinity anAffinity, int partition)
    {
	Affinity aff = new Affinity(anAffinity);
	Affinity cloneThis = new Affinity(this);
	    /* we have to clear off everything but the pieces we
             care about */
	switch (partition)
	{ case Systems:
                aff.clearAllVersions();  cloneThis.clearAllVersions();
                aff.clearAllFeatures();  cloneThis.clearAllFeatures();
	      break;
	  case Versions:
                aff.clearAllSystems();   cloneThis.clearAllSystems();
                aff.clearAllFeatures();  cloneThis.clearAllFeatures();
	      break;
	  case Features:
                aff.clearAllSystems();   cloneThis.clearAllSystems();
                aff.clearAllVersions();  cloneThis.clearAllVersions();
	      break;
          case (SystemsFeatures):
                aff.clearAllVersions();  cloneThis.clearAllVersions();
             break;
          case (SystemsVersions):
                aff.clearAllFeatures();  cloneThis.clearAllFeatures();
             break;
          case (VersionsFeatures):
                aff.clearAllSystems();   cloneThis.clearAllSystems();
             break;
	  case All:
	      break;
	}
	// was each bit in anAffinity found?
	Affinity aff2 = new Affinity(cloneThis);
	aff2.and(aff);
	// Compared against aff, not against cloneThis: the common bits equal aff only when aff adds
	// nothing beyond this object's bits.
	return (aff2.equals(aff));
    }

    /**
     * Clear the System mask
     * @see clearAll(int)
    **/
    public void clearAll()
    {
	// With no argument only the system bits are cleared. Version and feature bits keep their
	// values.
	clearAll(Systems);
    }
    /**
     * Clear the given mask partition.
     * @param partition  One of: Systems, Versions, Features,
     *    SystemsFeatures, SystemsVersions, VersionsFeatures, All
     * @see setAll(int)
     * @see clearAllSystems
     * @see clearAllVersions
     * @see clearAllFeatures
    **/
    public void clearAll(int partition)
    {
        // An unknown partition value leaves the bits unchanged.
        switch (partition )
        {
            case Systems         : clearAllSystems();
                                   break;
            case Versions        : clearAllVersions();
                                   break;
            case Features        : clearAllFeatures();
                                   break;
            case SystemsFeatures : clearAllSystems();
                                   clearAllFeatures();
                                   break;
            case SystemsVersions : clearAllSystems();
                                   clearAllVersions();
                                   break;
            case VersionsFeatures: clearAllVersions();
                                   clearAllFeatures();
                                   break;
            case All             : clearAllSystems();
                                   clearAllVersions();
                                   clearAllFeatures();
                                   break;
        }
    }

    /**
     * All System bits are clear.
     * @see allClear(int)
    **/
    public boolean allClear()
    {
	return allClear(Systems);
    }

    /**
     * The set bits in the given partition are all clear.
     * @param partition  One of: Systems, Versions, Features,
     *    SystemsFeatures, SystemsVersions, VersionsFeatures, All
     * @see allSet(int)
    **/
    public boolean allClear(int partition)
    {
	// The mask holds exactly the chosen partition's bits. ANDing it into a copy drops the other
	// partitions, so the zero test sees only the chosen ones.
	Affinity mask  = new Affinity();  // zero'd
	Affinity clone = new Affinity(this);
	switch (partition)
	{
	    case Systems         : mask.setAllSystems(); break;
	    case Versions        : mask.setAllVersions(); break;
	    case Features        : mask.setAllFeatures(); break;
	    case SystemsFeatures : mask.setAllSystems();
				   mask.setAllFeatures();
				   break;
	    case SystemsVersions : mask.setAllSystems();
				   mask.setAllVersions();
				   break;
	    case VersionsFeatures: mask.setAllVersions();
				   mask.setAllFeatures();
				   break;
	    case All             : mask.setAll(All); break;
	}
	clone.and(mask);           // leaves our masked bits unique
	return clone.equals(_allZeros);
    }

    /**
     * Set all System bits
     * @see clearAll(int)
     * @see clearAllSystems
     * @see clearAllVersions
     * @see clearAllFeatures
    **/
    public void setAll()
    {
        setAll(Systems);
    }

    /**
     * Set the given mask partition.
     * @param partition  One of: Systems, Versions, Features,
     *    SystemsFeatures, SystemsVersions, VersionsFeatures, All
     * @see clearAll(int)
     * @see setAllSystems
     * @see setAllVersions
     * @see setAllFeatures
    **/
    public void setAll(int partition)
    {

	switch (partition)
	{
	  case Systems         : setAllSystems(); break;
	  case Versions        : setAllVersions(); break;
	  case Features        : setAllFeatures(); break;
	  case SystemsFeatures : setAllSystems();
				 setAllFeatures();
				 break;
	  case SystemsVersions : setAllSystems();
				 setAllVersions();
				 break;
	  case VersionsFeatures: setAllVersions();
				 setAllFeatures();
				 break;
	  case All : setAllSystems();
		     setAllVersions();
		     setAllFeatures();
		     break;
	}
    }

    /**
     * All System bits are set.
     * @see allSet(int)
    **/
    public boolean allSet()
    {
        return allSet(Systems);
    }

    /**
     * All set bits in the given partition are set.
     * @param partition  One of: Systems, Versions, Features,
     *    SystemsFeatures, SystemsVersions, VersionsFeatures, All
     * @see allClear(int)
    **/
    public boolean allSet(int partition)
    {
        // Works the other way round from allClear. The mask holds the bits outside the chosen
        // partition, and ORing it forces them on, so equality with _allOnes depends only on the
        // chosen partition. For All the mask stays empty.
        Affinity mask  = new Affinity();  // zero'd
	Affinity clone = new Affinity(this);
        switch (partition)
        {
            case Systems         : mask.setAllVersions();
				   mask.setAllFeatures();
				   break;
            case Versions        : mask.setAllSystems();
				   mask.setAllFeatures();
				   break;
            case Features        : mask.setAllSystems();
				   mask.setAllVersions();
				   break;
            case SystemsFeatures : mask.setAllVersions(); break;
            case SystemsVersions : mask.setAllFeatures(); break;
            case VersionsFeatures: mask.setAllSystems(); break;
            case All             : mask.clearAll(All); break;
        }
        clone.or(mask);           // must be our masked bits set
        return clone.equals(_allOnes);
    }

    /**
     * Clone this Affinity and mask off everything but the Feature bits
     */
    public Affinity features() {
      // Returns a new object. This object is never changed.
      Affinity ret = new Affinity();
      ret.setAllFeatures();
      return new Affinity(this).and(ret);
    }

    /**
     * Clone this Affinity and mask off everything but the Version bits
     */
    public Affinity versions() {
      Affinity ret = new Affinity();
      ret.setAllVersions();
      return new Affinity(this).and(ret);
    }

    /**
     * Clone this Affinity and mask off everything but the System bits
     */
    public Affinity systems() {
      Affinity ret = new Affinity();
      ret.setAllSystems();
      return new Affinity(this).and(ret);
    }

    /**
     * Each clear ANDs with the mask of the other two partitions, and each set ORs with the
     * partition's own mask.
     */
    public void clearAllSystems() { this.and(_Version_Feature_Bits); }
    public void setAllSystems  () { this.or (_Just_System_Bits); }
    public void clearAllVersions() { this.and(_System_Feature_Bits); }
    public void setAllVersions() { this.or(_Just_Version_Bits); }
    public void clearAllFeatures() { this.and(_System_Version_Bits); }
    public void setAllFeatures() { this.or(_Just_Feature_Bits); }

    /**
     * Returns "" when no map is loaded. Once loaded, the helper returns UnknownApp for an unmapped
     * mask.
     */
    public String getApplicationName() {
	String a = "";
	if (appMapHelper != null)
	    a = appMapHelper.getApplicationName(this);
	return a;
    }
    public String getApplicationId() {
	String a = "";
	if (appMapHelper != null)
	    a = appMapHelper.getApplicationId(this);
	return a;
    }

    public static String getApplicationName(Affinity aff) {
	return aff.getApplicationName();
    }
    public static String getApplicationId(Affinity aff) {
	return aff.getApplicationId();
    }

    /**
     * Parses the string through the helper. An invalid string yields UnknownApp once a map is
     * loaded.
     */
    public static String getApplicationName(String affString) {
	String a = "";
	if (appMapHelper != null)
	    a = appMapHelper.getApplicationName(affString);
	return a;
    }
    public static String getApplicationId(String affString) {
	String a = "";
	if (appMapHelper != null)
	    a = appMapHelper.getApplicationId(affString);
	return a;
    }

    /**
     * Null when no map is loaded, when the name has no "name." entry, or when the stored string
     * does not parse.
     */
    public static Affinity getAffinity(String name) {
	Affinity aff = null;
	if (appMapHelper != null)
	    aff = appMapHelper.getAffinity(name);
	return aff;
    }

    /**
     * @return An Array instance that has pairs of apps. Each pair's first
     *    value is the app name and the second value is the
     *    application's affinity string.
    **/
    public static Array getApplicationMap() {
	// Null means no map is loaded. A loaded map with no readable name table gives an empty Array
	// instead.
	Array appMap = null;
	if (appMapHelper != null)
	    appMap = appMapHelper.getApplicationMap(null);
	return appMap;
    }

    /**
     * @param installedAppKeys - an array of application keys
     * @return An Array instance that has pairs of apps. Each pair's first
     *    value is the app name and the second value is the
     *    application's affinity string.
    **/
    public static Array getInstalledApplicationMap(Array installedAppKeys) {
	Array appMap = null;
	if (appMapHelper != null)
	    appMap = appMapHelper.getApplicationMap(installedAppKeys);
	return appMap;
    }

    /**
     * @param tag the tag to look up
     * @return The Affinity mapped to the given tag, or null.
     * @see loadApplicationMap
    **/
    public static Affinity getAffinityMask(String tag) {
        Affinity retval = null;
        if (appMapHelper != null)
            retval = appMapHelper.getAffinityMask(tag);
        return retval;
    }

    /**
     * Load the appication map.
     * @param controldir directory name where properties files reside
     * @param filename name of filename for application to affinity map
     * @param idfilename name of filename for application to id map
    **/
    public static void loadApplicationMap(String controldir, 
	                           	  String filename,
	                           	  String idfilename) {
	// Only the first call has any effect. Later calls with other directories or files are ignored,
	// as is the helper's own make.
	if (appMapHelper == null)
	    appMapHelper = 
		ApplicationMapHelper.make(controldir, filename, idfilename);
    } // end of loadApplicationMap


    /**
     * Wraps two Properties tables. The name table holds "name.", "mask." and "tags." keys, and the
     * id table holds "mask." keys.
     */
    private static class ApplicationMapHelper {

	/**
	 * Set by the first make call and then returned as is by later calls.
	 */
	private static ApplicationMapHelper self = null;

	private Properties appMap;
	private Properties appIdMap;

	static ApplicationMapHelper make(String controldir,
					 String filename,
					 String idfilename) {
	    if (self == null)
		self = new ApplicationMapHelper(controldir, 
		                                filename, idfilename);
	    return self;
	}

	//
	// Get the pairs of app name and app affinity string.
	//
	private Array getApplicationMap(Array installedAppKeys) {
	    Function fcn = Affinity.unit.entry(entryOf.Public, "getApplicationMap(Array)");
	    Array a = new Array();
	    if (appMap != null) {
		Enumeration e = appMap.propertyNames();
		while (e.hasMoreElements()) {

		    boolean appInstalled = true;
		    String key = (String) e.nextElement();
		    if (key.startsWith("name.")) {

			String appName     = appMap.getProperty(key).trim();
			// Strips the five-character "name." prefix. This suffix is the fallback display name.
			String appShortName= key.substring(5);
			if (installedAppKeys != null) {
			    //
			    // Are we looking for just those app names
			    // that are installed?
			    //
			    String appKey = getApplicationId(appName);
			    appKey = appKey.toUpperCase();
			    if (!installedAppKeys.contains(appKey)) {
				appInstalled = false;
				if (fcn.isTracing(classOf.Detail))
				    fcn.print
					("***   Application: " + appName +
					 " ( "+appKey+" ), not installed");
			    }
			}
			if (appInstalled) {
			    try {
				// Replaces the fallback with the name found through the mask table. That lookup
				// returns UnknownApp instead of throwing, so the suffix survives only when the
				// affinity string fails to parse.
				appShortName = getApplicationName(
					            new Affinity(appName));
			    } catch (Exception ex) {
			    }
			    a.add(new Pair(new String(appShortName),
				           new String(appName)));
			}
		    }
		}
	    }
	    return (Array) fcn.exitFunction(a);
	}

        /**
         * Get the application name for the given Affinity.
         * @param aff
         * @return the name of the application that has Affinity aff.
         */
        String getApplicationName(Affinity aff) {
	    // Tries the full system-and-version key first, then the system part alone. It returns
	    // UnknownApp when neither key is found or when no name table was loaded.
	    String name = UnknownApp;
	    if (appMap != null) {
		Affinity lclAff = new Affinity(aff);
		// Clearing the features first means feature bits never change which key is looked up.
		lclAff.clearAllFeatures();
		StringBuffer sb = new StringBuffer("mask.");
		sb.append(lclAff.toString());
		name = appMap.getProperty(sb.toString(), name);
		// if an exact match isn't found, look up the
		// system components alone
		if ( name.equals(UnknownApp) ) {
		    // Cuts the buffer back to the "mask." prefix for the second key.
		    sb.setLength(5);
		    // systems() also zeroes the version characters. For example, after a miss on mask.<32
		    // system chars>12<9 zeros>, the next key is mask.<32 system chars>00<9 zeros>.
		    sb.append(lclAff.systems().toString());
		    name = appMap.getProperty(sb.toString(), name);
		}
	    }
	    return name;
	}

        /**
         * Get the application id for the given Affinity.
         * @param aff
         * @return the id of the application that has Affinity aff.
         */

        String getApplicationId(Affinity aff) {
	    // Uses the same two-step key scheme as getApplicationName, but against the id table loaded
	    // from idfilename.
	    String name = UnknownApp;
	    if (appIdMap != null) {
		Affinity lclAff = new Affinity(aff);
		lclAff.clearAllFeatures();
		StringBuffer sb = new StringBuffer("mask.");
		sb.append(lclAff.toString());
		name = appIdMap.getProperty(sb.toString(), name);
		// if an exact match isn't found, look up the
		// system components alone
		if ( name.equals(UnknownApp) ) {
		    sb.setLength(5);
		    sb.append(lclAff.systems().toString());
		    name = appIdMap.getProperty(sb.toString(), name);
		}
	    }
	    return name;
	}

        /**
         * Get the application name for the given Affinity String.
         * @param aff
         * @return the name of the application that has Affinity aff.
         */
        String getApplicationName(String aff) {
           // An affinity string that does not parse returns UnknownApp instead of passing the
           // exception on.
           Affinity affinity = null;
            String name = UnknownApp;
           try {
              affinity = new Affinity(aff);
	   } catch (AffinityException ae) {
              return name;
           }
           return getApplicationName(affinity);
        }

        /**
         * Get the application id for the given Affinity String.
         * @param aff
         * @return the id of the application that has Affinity aff.
         */
        String getApplicationId(String aff) {
           Affinity affinity = null;
            String name = UnknownApp;
           try {
              affinity = new Affinity(aff);
	   } catch (AffinityException ae) {
              return name;
           }
           return getApplicationId(affinity);
        }

	Affinity getAffinity(String name) {
	    Affinity aff = null;
	    if (appMap != null) {
		// Reads the "name."+name entry, whose value is an affinity string. A missing entry or a
		// value that does not parse yields null.
		String sName = appMap.getProperty("name."+name);
		if (sName != null) {
		    try {
			aff = new Affinity(sName);
		    } catch (AffinityException e) {
			aff = null;
		    }
		}
	    }
	    return aff;
	}

	Affinity getAffinityMask(String tag) {
	    Affinity aff = null;
           // Tag masks live under "tags." keys in the name table. A missing tag or a value that
           // does not parse gives null.
           String a = appMap.getProperty( "tags."+tag );
              if ( a!=null ) try {
                  aff = new Affinity(a);
                  } catch ( AffinityException e ) {
                  aff = null;
              }
           return aff;
	}


        /**
         * Reads both tables once through PropertiesLoader. The name table serves names, masks,
         * tags and the application map, and the id table serves ids only.
         */
        private ApplicationMapHelper(String controldir, 
				      String filename, 
				      String idfilename) {
	    PropertiesLoader loader = new PropertiesLoader();
	    //
	    // Read the application maps.
	    //
	    appMap   = loader.getProperties(controldir,filename);
	    appIdMap = loader.getProperties(controldir,idfilename);
	}
    }
} // end of class Affinity
