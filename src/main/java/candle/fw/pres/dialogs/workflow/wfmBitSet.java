package candle.fw.pres.dialogs.workflow;

import java.util.BitSet;

/**
 * The changes of one policy row: a bit for each changed column of the policy
 * details table, with the name of the policy. A row made without a name is a
 * new policy, not yet saved on the server.
 */
class wfmBitSet extends BitSet
{
	private String _policyName;
	private boolean _newPolicy;

	/**
	 * @param policyName the policy name; empty for a new policy
	 */
	public wfmBitSet(String policyName)
	{
		_policyName = policyName;
		// A null or empty name marks a new policy.
		_newPolicy = (policyName == null) || (policyName.length() == 0);
	}

	/** A copy of the bits, the name and the new state. */
	wfmBitSet(wfmBitSet bits)
	{
		// ORing into a fresh, empty set copies every bit.
		or(bits);
		_policyName = bits._policyName;
		_newPolicy = bits._newPolicy;
	}

	String getPolicyName()
	{
		return _policyName;
	}

	void setPolicyName(String policyName)
	{
		// Renaming leaves the new state alone; only policySaved clears it.
		_policyName = policyName;
	}

	/** @return true while the policy is not saved on the server */
	boolean isNewPolicy()
	{
		return _newPolicy;
	}

	/** The new policy has been saved on the server. */
	void policySaved()
	{
		_newPolicy = false;
	}
}
