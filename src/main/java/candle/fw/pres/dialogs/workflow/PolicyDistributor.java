package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;

/**
 * The distribution of a policy: whether it is distributed ("Y"/"N") and, once
 * fetched or edited, the managed systems and lists it is distributed to.
 */
class PolicyDistributor implements ObjectToPropertyInterface
{
	private boolean _distributed;
	private Array _distList;

	/**
	 * @param distributed "Y" if the policy is distributed
	 */
	public PolicyDistributor(String distributed)
	{
		_distributed = distributed.equals("Y");
	}

	PolicyDistributor(PolicyDistributor pd)
	{
		_distributed = pd._distributed;
		// The copy gets its own Array, so adding or removing entries on one distributor leaves the
		// other's list as it was; a null list stays null.
		_distList = (pd._distList == null) ? null : new Array(pd._distList);
	}

	/** @return the distribution list, or null if not fetched or edited */
	Array getDistList()
	{
		return _distList;
	}

	/**
	 * @param distList the managed systems and lists, or null to forget the list
	 */
	void setDistList(Array distList)
	{
		_distList = distList;
		// A null list keeps the current flag; any other list decides it, so an empty list means
		// "N".
		if (distList != null)
			_distributed = !distList.isEmpty();
	}

	boolean isDistributed()
	{
		return _distributed;
	}

	void setValue(boolean distributed)
	{
		_distributed = distributed;
	}

	public String toString()
	{
		return _distributed ? "Y" : "N";
	}

	/** Puts the flag under key and the list, if known, under 16905. */
	public boolean ObjToProp(PropertySet props, String key)
	{
		props.putProperty(key, toString());
		// An unfetched list is not written, so whatever props already hold for the distribution
		// key stays there.
		if (_distList != null)
			props.putProperty(WorkflowEditorDialog.POLICY_DISTRIBUTION, _distList);
		return true;
	}

	public void ResetAfterSave()
	{
	}
}
