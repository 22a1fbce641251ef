package candle.kjr.trace;

import java.util.HashMap;

/**
 * unit class implements the trace utility for each module.
 * <p>
 * each unit registers itself in the table of components, keyed by component
 * and by file.
 */
public class Unit extends Client
{
    private final static String IBMCopyright = "\nLicensed Materials - Property of Example Vendor\n0000-X00\nCopyright Example Vendor 2005 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";
    
    public int version;
    public String file;
    public String date;
    public String time;
    public String level;
    public String comp;
    
    protected HashMap _functions = null;

    /**
     * Unlike the other constructors, this one does not register the unit in _comps and does not
     * touch _trace.
     */
    public Unit()
    {
        version = 1;
        file = "(unknown)";
        date = "";
        time = "";
        level = "";
        comp = "(unknown)";
    }

    /**
     * client allocates unit parameters - unknown component and no level
     * @param theFile string identifying the client source file
     */
    public Unit(String theFile)
    {
        // A null file becomes "(unknown)". The component is always "(unknown)" and the level
        // empty.
        if (theFile == null)
            theFile = "(unknown)";
        init(theFile, "(unknown)", "");
    }
    
    /**
     * the client knows the component it's in and the required level
     * @param theFile string identifying the client source file
     * @param theComp string identifying the component the client is in
     * @param theLevel string identifying the client's level
     */
    public Unit(String theFile, String theComp, String theLevel)
    {
        // theComp is not defaulted. With a null component the unit is stored in a fresh map that
        // is never added to _comps.
        if (theFile == null)
            theFile = "(unknown)";
        if (theLevel == null)
            theLevel = "(unknown)";

        init(theFile, theComp, theLevel);   
    }


    /**
     * client allocates unit parameters - unknown component
     * @param theFile string identifying the client source file
     * @param theLevel string identifying the client's level
     */
    public Unit(String theFile, String theLevel)
    {
        // Here null file and level become "" rather than "(unknown)".
        if (theFile == null)
            theFile = "";
        if (theLevel == null)
            theLevel = "";

        init(theFile, "(unknown)", theLevel);
    }

    /**
     * client allocates unit parameters
     * @param theFile string identifying the client source file
     * @param theComp string identifying the component the client is in
     * @param theLevel string identifying the client's level
     */
    private void init(String theFile, String theComp, String theLevel)
    {
        // _comps maps component name to a map of file name to Unit. The outer map starts at
        // capacity 31, each inner map at 101.
        if (_comps == null)
        	_comps = new HashMap(31);

        HashMap u = (HashMap) _comps.get(theComp);
        if (u == null)
        	u = new HashMap(101);

        // The first Unit registered for a file in a component stays. Later ones are initialized
        // but not stored.
        if (u.get(theFile) == null)
        	u.put(theFile, this);

        if (theComp != null && _comps.get(theComp) == null)
        	_comps.put(theComp, u);
        
		// A component setting wins over a file setting, which wins over _global. If _fcomps is
		// null, _trace is left unchanged. If the component has no entry and _funits is null,
		// _trace ends up null.
		if (_fcomps != null && theComp != null && (_trace = (Integer) _fcomps.get(theComp)) == null
				&& _funits != null && (_trace = (Integer) _funits.get(theFile)) == null)
			_trace = _global;

        version = 1;
        file = theFile;
        level = theLevel;
        date = "";
        time = "";
        comp = theComp;
    }
    
    /**
     * returns the function for the given name, creating it if needed, and records its entry
     * @param type the type of entry
     * @param fname string identifies the function
     */
    public Function entry(entryOf type, String fname)
    {
        // A Function is reused by name from _functions. When that map is null, a new Function is
        // created on every call. Function.entry runs on every call.
        Function f = null;
        if (_functions == null || (f = (Function) _functions.get(fname)) == null)
            f = new Function(type, fname, this);
        Function.entry(f);
        return f;
    }

    /**
     * get HashMap of functions
     */
    public HashMap getFunctions()
    {
        // May return null if no functions map exists.
        return _functions;
    }
}
