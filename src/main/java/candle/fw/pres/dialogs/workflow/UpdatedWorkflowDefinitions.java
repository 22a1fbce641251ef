package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;

import com.objectspace.jgl.Array;

/**
 * The workflow of a policy as edited: the activity definitions (PropertySets,
 * in the server's form), with the policy name and the version of the editor
 * that made them. Empty until the workflow is opened or changed.
 */
class UpdatedWorkflowDefinitions extends Array implements ObjectToPropertyInterface
{
	private String _policyName;
	private VersionHandler _versionHandler;

	public UpdatedWorkflowDefinitions(String policyName)
	{
		_policyName = policyName;
	}

	UpdatedWorkflowDefinitions(String policyName, VersionHandler versionHandler)
	{
		_policyName = policyName;
		_versionHandler = versionHandler;
	}

	UpdatedWorkflowDefinitions(UpdatedWorkflowDefinitions wd)
	{
		// Both lists end up holding the same definition objects, so a change to one PropertySet
		// shows in both.
		this(wd._policyName, wd._versionHandler);
		copy(wd);
	}

	String getPolicyName()
	{
		return _policyName;
	}

	/** @return the name before */
	String setPolicyName(String policyName)
	{
		String old = _policyName;
		_policyName = policyName;
		return old;
	}

	VersionHandler getVersionHandler()
	{
		return _versionHandler;
	}

	void setVersionHandler(VersionHandler versionHandler)
	{
		_versionHandler = versionHandler;
	}

	/** Appends the activity definitions of the given workflow. */
	void copy(Array definitions)
	{
		// Nothing is cleared first, so calling this on a non-empty list adds the definitions a
		// second time.
		for (int i = 0; i < definitions.size(); i++)
			add(definitions.at(i));
	}

	/** Puts the workflow (if it has activities) under 16901; the key is the name column's. */
	public boolean ObjToProp(PropertySet props, String key)
	{
		// An empty workflow writes nothing, so the property keeps any earlier value. Otherwise a
		// new Array is stored, so later adds to this list do not reach the saved one.
		if (size() > 0)
			props.putProperty(WorkflowEditorDialog.POLICY_WORKFLOW, new Array(this));
		return true;
	}

	public void ResetAfterSave()
	{
	}
}
