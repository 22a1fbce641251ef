package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.interactor.IlvMakeSDMLinkInteractor;
import ilog.views.sdm.interactor.IlvMakeSDMNodeInteractor;
import ilog.views.sdm.util.IlvSDMUtilitiesFactory;

/**
 * Makes the workflow views' interactors: a node is added once its activity
 * parameters are given, a link once it is valid and its condition chosen.
 */
class WorkflowEditorUtilitiesFactory extends IlvSDMUtilitiesFactory
{
	final WorkflowEditorPanelHandler handler;

	WorkflowEditorUtilitiesFactory(WorkflowEditorPanelHandler handler)
	{
		this.handler = handler;
	}

	/**
	 * Both interactors get this factory; only the node interactor also gets the engine.
	 */
	public IlvMakeSDMNodeInteractor createMakeNodeInteractor(IlvSDMEngine engine)
	{
		return new WorkflowEditorMakeNodeInteractor(this, engine);
	}

	public IlvMakeSDMLinkInteractor createMakeLinkInteractor(IlvSDMEngine engine)
	{
		return new WorkflowEditorMakeLinkInteractor(this);
	}
}
