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

/**
 *	Class WorkflowEditorWebServicesDialog
 *
 */
public class WorkflowEditorWebServicesDialog
	extends DialogAdapter
	implements KfwIds
{
private static Bundle _bundle;
/**
 * Instance initializer: the panel is loaded per dialog before the constructor body runs. It relies
 * on _bundle, which the static block near the end of the class has already set by the time any
 * instance is created.
 */
private CPanel _panel = _bundle.getPanel("panels/workflow/WorkflowEditorWebServicesPanel.ser", false);
private PBasedPanelDataPool _pool;
private WorkflowEditorWebServicesPanelHandler _handler;
private boolean _okPressed = false;



/**
 * Creates a new modal dialog
 */
public WorkflowEditorWebServicesDialog(Container parent,
				       JComponent referenceComp,
				       PBasedPanelDataPool pool,
				       boolean hasOKButton)
	throws Exception
{
	// Only the third argument depends on hasOKButton. The same flag is passed on to the panel
	// handler below.
	super(parent, true,
	      hasOKButton ? 11 : 10,
	      true);

	final Function fn = unit.entry(entryOf.Public,
					"WorkflowEditorWebServicesDialog(Container,String,PBasedTable)");

	// The superclass constructor has already run, so a null pool or a panel without a class
	// handler fails after the base dialog exists.
	if (pool != null)
	{
		_pool = pool;

		if (_panel.getClassHandler() != null)
		{
			_handler = (WorkflowEditorWebServicesPanelHandler)_panel.getClassHandler();

			_handler.completePanelInitialization(this, hasOKButton);

			Dimension screenSize = dialog.getToolkit().getScreenSize();
			
			// hide the dialogue until we're ready ... !
			dialog.setLocation(-1000,-1000);

			setTitle(_bundle.getString("KFWwfdt00s"));
			setResizable(true);
			layoutClientPane();
			dialog.setModal(true);

			// set busy
			UIFeedbackMgr.setForegroundBusy(parent, true, true, false);
			
			boolean canLoad = updateClientFromModel();

			// end busy
			UIFeedbackMgr.setForegroundBusy(parent, false, true, false);
	
			// Only the constructor's own busy calls bracket the load.
			if( !canLoad ) end();

			getWindow().pack();

			// tell the panel that all the tables etc have been populated
			// etc and so uitls can be made visible etc.
			_panel.afterDataLoaded();
			
			// With a reference component, the dialog's top-left sits directly under it. For
			// example, a component at screen (200,300) with height 25 gives (200,325).
			Point location;
			if (referenceComp != null)
			{
				Rectangle bounds = referenceComp.getBounds();
				int height = bounds.height;
				location = new Point(referenceComp.getLocationOnScreen());
				location.y += height;
			}
			else
			{				
				// no reference component so do something smarter ... !
				Dimension dialogueSize = getWindow().getSize();				
				// Without a reference component, the size is raised to at least 600x500 and then
				// capped at 80% of each screen dimension. On a 1024x768 screen a packed 400x300
				// becomes 600x500, centred at (212,134).
				dialogueSize.width = Math.max(dialogueSize.width, 600);
				dialogueSize.height = Math.max(dialogueSize.height, 500);				
				if( dialogueSize.width > screenSize.width*0.80 ) dialogueSize.width = (int)(screenSize.width*0.80);
				if( dialogueSize.height > screenSize.height*0.80 ) dialogueSize.height = (int)(screenSize.height*0.80);				
				location = new Point((screenSize.width-dialogueSize.width)/2, (screenSize.height-dialogueSize.height)/2);
			} 
			// set suitable location relative to the reference component
			setSuitableLocation(location, null);

			fn.exit();
			return;
		}
		else
		{
			throw new InstantiationException("Class handler not found");
		}
	}
	else
	{
		throw new InstantiationException("Null pool passed to dialogue constructor");
	}
}



/**
 * @return The first component to get focus or null
 */
protected Component getInitialFocusComponent()
{
	return _handler.getInitialFocusComponent();
}



/**
 * Add the Panel
 */
private void layoutClientPane()
{
	final Function fn = unit.entry(entryOf.Public, "layoutClientPane");

	if( _panel != null ) getClientPane().add(_panel, BorderLayout.CENTER);

	fn.exit();
}



/**
 * Load the help
 */
public void editHelp(EditEvent e)
{
	final Function fn = unit.entry(entryOf.Public, "editHelp(EditEvent)");

	HelpManager.loadTopic("kfw.dialog.workfloweditorwebservices",null);

	fn.exit();
}



/**
 * If required Update the DataPool based on the current panel values
 *
 */
public void editOK(EditEvent e)
{
	final Function fn = unit.entry(entryOf.Public, "editOK(EditEvent)");

	try
	{
		// _okPressed is set only if the model update returns normally.
		updateModelFromClient();
		_okPressed = true;
	}
	catch(IllegalStateException il)
	{
		// Exception not in correct state to update data pool
		Toolkit.getDefaultToolkit().beep();
		fn.exit();
		return;
	}
	catch(Exception ex)
	{
		if( fn.isTracing(classOf.Error) )
			fn.print("Exception updating data pool: "+ex);
	}
	end();

	fn.exit();
}



/**
 * CANCEL means change nothing in the model !! 
 */
public void editCancel(EditEvent e)
{
	final Function fn = unit.entry(entryOf.Public, "editCancel(EditEvent)");

	end();

	fn.exit();
}



/**
 *	Update the Panel based on the vailes in the DataPool
 */
public boolean updateClientFromModel()
	throws Exception
{
	final Function fn = unit.entry(entryOf.Public, "updateClientFromModel");

	_panel.setData(_pool);

	return fn.exitFunction(true);
}



/**
 *	Update the model based on the values in the GUI
 */
public void updateModelFromClient()
{
	final Function fn = unit.entry(entryOf.Public, "updateModelFromClient");

	_panel.getData();

	fn.exit();
}



/**
 *	Remove references to all objects so that they can be garbage 
 *  collected
 */
public void cleanup()
{
	final Function fn = unit.entry(entryOf.Public, "cleanup()");

	super.cleanup();

	// hide the dialogue AND close it
	setVisible(false);
	close();
	
	_pool = null;

	_handler.cleanup();
	_handler = null;

	fn.exit();
}



/**
 * Check to see if OK was pressed
 * @return pressed  true/false
 */
public boolean okPressed()
{
	return _okPressed;
}

/**
 * force a repack of the dialog
 */
public void repack()
{
	getWindow().pack();
}


/*
 ---------------------------------------------
												End of public functions
 ---------------------------------------------
 */
	////////////////////////////
// static member variables
	//////////////////////////////////

static
{
	// Static blocks run in textual order during class initialization, before the first instance
	// initializer reads _bundle.
	_bundle = KfwBundle.getBundle();
}

	static Unit unit = null;

static
{
	if( unit == null )
		unit = new Unit("WorkflowEditorWebServicesDialog", "candle.fw.pres.dialogs.workflow","1.2");
}



}
