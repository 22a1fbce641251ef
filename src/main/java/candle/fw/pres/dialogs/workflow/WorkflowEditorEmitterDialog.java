/*
 * Shows a modal dialog for editing an emitter held in a panel data pool. The panel comes from a
 * serialized resource and is driven by its own class handler. The constructor wires the handler,
 * fills the panel from the pool, then sizes and places the window. editOK commits the panel back
 * to the pool and records OK before closing, while editCancel closes without committing. Callers
 * read okPressed after the modal dialog returns, and cleanup releases the pool and the handler.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;

public class WorkflowEditorEmitterDialog extends DialogAdapter implements KfwIds{
	public static final String EMITTERTYPEKEY = "Type";
	public static final String EMITTERRULESKEY = "Rules";
	public static final String EMITTERPARMSKEY = "Parms";
	public static final String EMITTEROPMODEKEY = "OpMode";
	public static final String EMITTERATTRIBUTESKEY = "Attributes";
	public static final String EMITTERATTRIBUTEGROUPSKEY = "AttrGroups";
	public static final String EMITTERNEEDSATTRLISTKEY = "NeedsAttrList";
	private static Bundle _bundle = KfwBundle.getBundle();
	/**
	 * Instance field, so each dialog gets its own panel; the constructor casts and initializes
	 * this panel's class handler.
	 */
	private CPanel _panel = _bundle.getPanel("panels/workflow/WorkflowEditorEmitterPanel.ser",
											  false);
	private PBasedPanelDataPool _pool; 
	private WorkflowEditorEmitterPanelHandler _handler;
	private boolean _okPressed = false;

	/**
	 * Trace unit that each method's Function entry and exit is recorded against.
	 */
	static Unit unit = null;

	static {
		unit = new Unit("WorkflowEditorEmitterDialog", "candle.fw.pres.dialogs.workflow", "1.2" );
	}

	//===========================CONSTRUCTORS=================
	
	public WorkflowEditorEmitterDialog (Container frame, 
							   JComponent invoker,
							   PBasedPanelDataPool pool,
							   boolean isNew) throws Exception{
		// isNew selects between two values for the base constructor's third argument.
		super(frame, true, isNew ? 11 : 10, true);
		final Function function=unit.entry(entryOf.Public, "WorkflowEditorEmitterDialog(Container,String,PBasedTable)");
		if (pool!=null){
			_pool = pool;
			// The panel must carry a class handler; without one, construction stops before any
			// window setup.
			if (_panel.getClassHandler()==null)
				throw	new InstantiationException("Class handler not found");
			_handler = (WorkflowEditorEmitterPanelHandler) _panel.getClassHandler();
			_handler.completePanelInitialization(this, isNew);
			Dimension screen = dialog.getToolkit().getScreenSize();
			// Parks the window off screen so it is not seen at a default spot before
			// setSuitableLocation moves it.
			dialog.setLocation( -1000, -1000 );
			setTitle(_bundle.getString("KFWwfdt00b"));
			setResizable(true);
			layoutClientPane();
			dialog.setModal(true);
			UIFeedbackMgr.setForegroundBusy(frame, true, true, false);
			// The owning frame shows as busy only while the pool is copied into the panel.
			boolean success = updateClientFromModel();
			UIFeedbackMgr.setForegroundBusy(frame, false, true, false);
		    if (!success)
				end();
			 getWindow().pack();
			_panel.afterDataLoaded();
			Point p;
			if (invoker!=null){
				Rectangle r = invoker.getBounds();
				int w = r.width; int h = r.height;
				// Opens the dialog just under the invoker: an invoker at screen (200,100) that is
				// 30 tall gives (200,130).
				p = new Point(invoker.getLocationOnScreen());
				p.y+=h;
			}
			else {
				Dimension size = getWindow().getSize();
				// Without an invoker, the packed size is raised to at least 600x500, capped at 80%
				// of the screen, and centred; on a 1280x1024 screen a 400x300 pack becomes 600x500
				// at (340,262).
				size.width = Math.max(size.width, 600);
				size.height = Math.max(size.height, 500);
				if (size.width>(screen.width*0.8))
					size.width = (int)(screen.width*0.8);
				if (size.height>(screen.height*0.8))
					size.height = (int)(screen.height*0.8);
				getWindow().setSize(size);
				p = new Point((screen.width-size.width)/2, (screen.height-size.height)/2);
			}

			setSuitableLocation(p,null);

			function.exit();
		}
		else
			throw new InstantiationException("Null pool passed to dialogue constructor");
	}

	//========METHODS TO OVERRIDE===================
	protected Component getInitialFocusComponent(){
		// Uses _handler, which is only set once the constructor has passed the pool and handler
		// checks.
		return _handler.getInitialFocusComponent();
	}
	
	//===========================METHODS==================

	private void layoutClientPane(){
		final Function	function=unit.entry(entryOf.Public, "layoutClientPane");

		if (_panel!=null){
			getClientPane().add(_panel,BorderLayout.CENTER);
		}
		function.exit();
	}

	public void editHelp (EditEvent e) {
			final Function	function =
				unit.entry(entryOf.Public, "editHelp(EditEvent)");
	
		HelpManager.loadTopic("kfw.dialog.workfloweditoremitter", null);
		function.exit();
	}

	public void editOK (EditEvent e) {
		final Function	function =
			unit.entry(entryOf.Public, "editOK(EditEvent)");

		// An IllegalStateException from the commit beeps and returns with the dialog still open
		// and _okPressed unchanged, so the user can correct input; any other exception is only
		// traced, and the dialog still closes with _okPressed left false.
		try {
			updateModelFromClient();
			_okPressed = true;
		} catch (IllegalStateException ex) {
			Toolkit.getDefaultToolkit().beep();
			// Exits the trace function before the early return so entry and exit stay paired.
			function.exit();
			return;
		} catch (Exception ex2) {
			if (function.isTracing(classOf.Error))
				function.print("Exception updating data pool: " + ex2);
		}
		end();
		function.exit();
	}

	public void editCancel (EditEvent e) {
		final Function	function =
			unit.entry(entryOf.Public, "editCancel(EditEvent)");

		end();
		function.exit();
	}

	public boolean updateClientFromModel()
		throws Exception		// Copy DB data to GUI components
	{
		final Function function=unit.entry(entryOf.Public, "updateClientFromModel");
		_panel.setData(_pool);
		return function.exitFunction(true);
	}

	public void updateModelFromClient()
	{
		final Function function=unit.entry(entryOf.Public, "updateModelFromClient");
		_panel.getData();		// commit usr changes in panel to poolObjs
		function.exit();
	}

	public void cleanup () {
		final Function function=unit.entry(entryOf.Public, "cleanup()");
	
		// Base cleanup runs first, then the window is hidden and closed, the pool is dropped, and
		// the handler releases its own state before its reference is cleared.
		super.cleanup();
		setVisible(false);
    	close();
		_pool = null;
		_handler.cleanup ();
		_handler = (WorkflowEditorEmitterPanelHandler)null;
		function.exit();
	}

	public boolean okPressed() {
		return _okPressed;
	}

	public void repack() {
		// Re-fits the window to the preferred size of its current contents, for use after the
		// panel changes.
		getWindow().pack();
	}
}
