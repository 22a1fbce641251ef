/*
 * Shows a modal dialog for choosing a workflow link type from a panel data pool, using the same
 * load, place and commit steps as the emitter dialog. The constructor checks the pool and the
 * panel's class handler, fills the panel from the pool under a busy indicator, then packs and
 * positions the window. editOK commits the panel into the pool and sets the OK flag unless the
 * commit rejects the input; editCancel just closes. okPressed and getOKButton let the caller see
 * the outcome and reach the button.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComponent;

public class WorkflowEditorLinkTypeDialog extends DialogAdapter implements KfwIds {
	public static final String LINKTYPELISTKEY = "LinkTypeList";
	public static final String LINKTYPEKEY = "LinkType";
	public static final String CONDITION = "condition";
	private static Bundle _bundle = KfwBundle.getBundle();
	/**
	 * Static, so every instance of this dialog adds and refills the same panel and the same class
	 * handler.
	 */
	private static CPanel _panel = _bundle.getPanel("panels/workflow/WorkflowEditorLinkTypePanel.ser",
											  false);
	private PBasedPanelDataPool _pool; 
	private WorkflowEditorLinkTypePanelHandler _handler;
	private boolean _okPressed = false;
	static Unit unit = null;

	static {
		unit = new Unit("WorkflowEditorLinkTypeDialog", "candle.fw.pres.dialogs.workflow", "1.2" );
	}

	//===========================CONSTRUCTORS=================
	
	public WorkflowEditorLinkTypeDialog (Container frame, 
							   JComponent invoker,
							   PBasedPanelDataPool pool,
							   boolean isNew) throws Exception{
		// isNew selects between two values for the base constructor's third argument.
		super(frame, true, isNew ? 3 : 2, true);

		final Function function=unit.entry(entryOf.Public, "WorkflowEditorLinkTypeDialog(Container,String,PBasedTable)");
		if (pool!=null){
			_pool = pool;
			// A panel without a class handler aborts construction with an InstantiationException.
			if (_panel.getClassHandler()==null)
				throw	new InstantiationException("Class handler not found");
			_handler = (WorkflowEditorLinkTypePanelHandler) _panel.getClassHandler();
			_handler.completePanelInitialization(this, isNew);
			Dimension screen = dialog.getToolkit().getScreenSize();
			// Keeps the window off screen until setSuitableLocation places it, so it never appears
			// at a default position.
			dialog.setLocation( -1000, -1000 );
			setTitle(_bundle.getString("KFWwfdt003"));
			setResizable(true);
			layoutClientPane();
			dialog.setModal(true);
			UIFeedbackMgr.setForegroundBusy(frame, true, true, false);
			boolean success;
			// The finally clears the frame's busy state even if copying the pool into the panel
			// throws.
			try {
				success = updateClientFromModel();
			} finally {
				UIFeedbackMgr.setForegroundBusy(frame, false, true, false);
			}
		    if (!success)
				end();
			 getWindow().pack();
			_panel.afterDataLoaded();
			Point p;
			if (invoker!=null){
				Rectangle r = invoker.getBounds();
				int w = r.width; int h = r.height;
				p = new Point(invoker.getLocationOnScreen());
				// With an invoker, the dialog opens at the invoker's screen x, moved down by the
				// invoker's height.
				p.y+=h;
			}
			else {
				Dimension size = getWindow().getSize();
				// Without an invoker, the packed size is only capped at 80% of the screen, with no
				// minimum, and then centred: a 1000x900 pack on a 1024x768 screen becomes 819x614
				// at (102,77).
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
			throw new InstantiationException("Null pool passed to link type dialogue constructor");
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

		function.exit();
	}

	public void editOK (EditEvent e) {
		final Function	function =
			unit.entry(entryOf.Public, "editOK(EditEvent)");

		try {
			// An IllegalStateException from the commit beeps and keeps the dialog open; other
			// exceptions are traced, and the dialog closes with _okPressed still false.
			updateModelFromClient();
			_okPressed = true;
		} catch (IllegalStateException ex) {
			Toolkit.getDefaultToolkit().beep();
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
	
		// Releases base resources, hides and closes the window, then drops the pool reference.
		super.cleanup();
		setVisible(false);
    	close();
		_pool = null;
		function.exit();
	}

	public boolean okPressed() {
		return _okPressed;
	}

	public JButton getOKButton() {
		// Returns whichever button the base class's button panel holds at index 1.
		return buttonPanel.getButton(1);
	}
}
