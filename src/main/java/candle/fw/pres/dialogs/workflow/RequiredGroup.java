package candle.fw.pres.dialogs.workflow;

/**
 *	<br>*******************
 *	<br>RequiredGroup
 *	<br>*******************
 *	<br>
 *
 * 	Encapsulates our concept of a set of attributes that we think we'll need, and
 *	all the properties of those attributes are bound into this structure.
 *
 */
class RequiredGroup
{

    //********
    //Constants
    //********
    public static final String  ANY_GROUP = "*";    // wildcard group name




    //******************
    //Member Variables
    //******************
    private String	_activityName;	// name of activity which needs this group
    private String	_group;		// group name
    private String	_table;		// class to which group belongs




    //******************
    //Public Interface
    //******************

    public RequiredGroup (String activityName, String group)
    {
        _activityName = activityName;
        _group	      = group;
    }

    public String activityName()	{ return _activityName; }
    public String group()		{ return _group; }

    public String table ()
    {
        return _table;
    }
    /**
     * The table is set separately and may stay null.
     */
    public void   table (String tableName)
    {
        _table = tableName;
    }

    /**
     * Equality ignores the table. Groups must both be null or be equal, and so must activity
     * names. The exception is that two null groups with two null activity names are not equal. "*"
     * gets no wildcard matching here.
     */
    public boolean equals (Object obj)
    {
	boolean eq = false;
	if (obj instanceof RequiredGroup)
	{
	    RequiredGroup rg = (RequiredGroup)obj;

	    if (_group != null)
	    {
		if (rg._group != null)
		{
		    // both groups non null, should just be a matter of sorting
		    // out whether names match ...
		    if (_group.equals(rg._group))
		    {
			if (_activityName == null)
			{
			    if (rg._activityName == null)
			    {
				eq = true;
			    }
			}
			else if (rg._activityName != null)
			{
			    if (_activityName.equals(rg._activityName))
			    {
				eq = true;
			    }
			}
		    }
		}
	    }
	    else if (rg._group == null)
	    {
		// both groups null, so equal only if the activity names are set and match
		if (rg._activityName != null && _activityName != null && _activityName.equals(rg._activityName))
		{
		    eq = true;
		}
	    }
	}
	return eq;
    }
}
