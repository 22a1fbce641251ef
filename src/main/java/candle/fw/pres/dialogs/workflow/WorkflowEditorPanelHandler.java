/*
 * Runs the policy table and workflow diagram desktop of the workflow editor dialog. setData fills
 * the table: each cell is built from a row's property by the column class's String constructor,
 * and a parallel model keeps the last saved value of every cell. Cell editors report to
 * editingStopped, which sets or clears one change bit per column in the row's wfmBitSet by
 * comparing with those saved values. Toolbar actions go to a single worker thread held by the
 * dialog; the package-level operations send requests through WorkflowEditor.makeRequest and move
 * UI work onto the event thread with invokeLater or invokeAndWait. Opening a workflow adds a frame
 * whose engine gets an undo-wrapped WorkflowPolicyModel, and active-view changes reselect the
 * matching table row.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestException;
import candle.fw.model.UserManager;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionAdapterListener;
import candle.fw.pres.CrossReferenceHelper;
import candle.fw.pres.ResImage;
import candle.fw.pres.ResString;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.AbstractCellEditor;
import candle.fw.pres.adapters.TableHelper;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.dialogs.DistributionPanelHandler;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.FailedOperationException;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import ilog.views.event.InteractorChangedEvent;
import ilog.views.event.InteractorListener;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.gui.IlvSDMDesktopPane;
import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.IlvSDMDocumentViewInterface;
import ilog.views.sdm.gui.IlvSDMGrapherView;
import ilog.views.sdm.gui.IlvSDMInternalFrame;
import ilog.views.sdm.gui.IlvSDMStatusBar;
import ilog.views.sdm.gui.IlvSDMToolBar;
import ilog.views.sdm.gui.event.IlvSDMActiveDocumentViewListener;
import ilog.views.sdm.interactor.IlvMakeSDMNodeInteractor;
import ilog.views.sdm.swing.IlvSDMUndoManager;
import ilog.views.sdm.util.IlvSDMUtilitiesFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Registers itself on cell editors, graphers, view interactors, toolbar actions, the table's
 * selection model and the document controller, so most user interaction reaches the callback
 * methods near the end of the class.
 */
public class WorkflowEditorPanelHandler extends CPanelBaseHandler
	implements CellEditorListener,
			ManagerContentChangedListener,
			InteractorListener,
			ActionAdapterListener,
			ListSelectionListener,
			IlvSDMActiveDocumentViewListener,
			KfwIds
{
	private static final String IBMCopyright =
		"\nLicensed Materials - Property of Example Corp\n" +
		"5724-C04\n" +
		"Copyright Example Corp. 2005 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Example Corp.\n";

	/**
	 * Define package-level resources
	 */
	static final Bundle _bundle = KfwBundle.getBundle();
	/**
	 * Message texts such as status lines, prompts and errors are read from this bundle by key,
	 * while labels and titles come from _bundle.
	 */
	static final ResourceBundle _msgBundle =
		ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

	/**
	 * Policy property keys
	 */

	private static final String POLICY_AFFINITIES   = "16930";
	private static final String POLICY_AUTOSTART    = "16931";
	private static final String POLICY_COMPOPT      = "16932";
	private static final String POLICY_HUB          = "16933";
	private static final String POLICY_LMTRESTART   = "16934";
	private static final String POLICY_LOCFLAG      = "16935";
	private static final String POLICY_LSTCCSID     = "16936";
	private static final String POLICY_LSTDATE      = "16937";
	private static final String POLICY_LSTRELEASE   = "16938";
	private static final String POLICY_LSTUSRPRF    = "16939";
	private static final String POLICY_OBJECTLOCK   = "16940";
	/**
	 * Public, and also the key of the first three columns, so the change-flag, workflow and name
	 * cells are all built from the same policy name property.
	 */
	public static final String POLICY_PCYNAME      = "16941";
	private static final String POLICY_PCYOPT       = "16942";
	private static final String POLICY_QIBSCOPE     = "16943";
	private static final String POLICY_SOURCE       = "16944";
	private static final String POLICY_TEXT         = "16945";
	private static final String POLICY_DISTRIBUTED  = "16946";

	/**
	 * Detail Tool Bar (Panel) constants
	 */

	private static final int DETAILS_TOOLBAR_START_POLICY      = 1;
	private static final int DETAILS_TOOLBAR_STOP_POLICY       = 2;
	private static final int DETAILS_TOOLBAR_NEW_POLICY        = 3;
	private static final int DETAILS_TOOLBAR_COPY_POLICY       = 4;
	private static final int DETAILS_TOOLBAR_DELETE_POLICY     = 5;
	/**
	 * Refresh is the only action created for every user; the other ids are used only when
	 * _createDetailsToolbar finds the matching permission.
	 */
	private static final int DETAILS_TOOLBAR_REFRESH_LIST      = 6;

	/**
	 * Class constants
	 */
	private static final String DefaultPCYOpt = "YN3";

	/**
	 * _PolicyDetailsColumns is a list of column name, column content type, default value and model keys
	 */

	private static final ColumnDescription[] _PolicyDetailsColumns =
		{
			new ColumnDescription(_bundle.getString("KFWwf020"), POLICY_PCYNAME, wfmBitSet.class,
				"" ,
				"",
				UndoJButtonCellRenderer.class,
				(WorkflowEditorDialog.USER_CAN_MODIFY ? // only editors can undo edits
					UndoJButtonCellEditor.class : null)),
			new ColumnDescription(_bundle.getString("KFWwf021"), POLICY_PCYNAME, UpdatedWorkflowDefinitions.class,
			"",
			"",
			EditJButtonCellRenderer.class,
			EditJButtonCellEditor.class),
			new ColumnDescription(_bundle.getString("KFWwf010"), POLICY_PCYNAME, PolicyNameString.class,
			"",
			"",
			null,
				(WorkflowEditorDialog.USER_CAN_MODIFY ? // only editors can rename
					StringCellEditor.class : null)),
			new ColumnDescription(_bundle.getString("KFWwf011"), POLICY_DISTRIBUTED, PolicyDistributor.class,
			"",
				"N",
			PolicyDistributorCellRenderer.class,
				PolicyDistributorCellEditor.class),
			new ColumnDescription(_bundle.getString("KFWwf012"), POLICY_AUTOSTART, YesNoBoolean.class,
			"",
				"*YES",
			YesNoBooleanCellRenderer.class,
				(WorkflowEditorDialog.USER_CAN_MODIFY ?
					YesNoBooleanCellEditor.class : null)),
			new ColumnDescription(_bundle.getString("KFWwf013"), POLICY_PCYOPT, SaveResultsBoolean.class,
			"",
			"YN3",
			YesNoBooleanCellRenderer.class,
				(WorkflowEditorDialog.USER_CAN_MODIFY ?
					YesNoBooleanCellEditor.class : null)),
			new ColumnDescription(_bundle.getString("KFWwf014"), POLICY_PCYOPT, PcyCorrelationMode.class,
			"",
			"YN3",
				null,
				(WorkflowEditorDialog.USER_CAN_MODIFY ?
					PcyCorrelationCellEditor.class : null)),
			new ColumnDescription(_bundle.getString("KFWwf015"), POLICY_LMTRESTART, YesNoBoolean.class,
				"",
				"N",
				YesNoBooleanCellRenderer.class,
				(WorkflowEditorDialog.USER_CAN_MODIFY ?
					YesNoBooleanCellEditor.class : null)),
			new ColumnDescription(_bundle.getString("KFWwf016"), POLICY_COMPOPT, YesNoBoolean.class,
			"",
				"*YES",
			YesNoBooleanCellRenderer.class,
				(WorkflowEditorDialog.USER_CAN_MODIFY ?
					YesNoBooleanCellEditor.class : null)),
			new ColumnDescription(_bundle.getString("KFWwf017"), POLICY_TEXT, String.class,
			"",
				_bundle.getString("KFWwfb001_TEXT"),
				null,
				(WorkflowEditorDialog.USER_CAN_MODIFY ?
					StringCellEditor.class : null)),
			new ColumnDescription(_bundle.getString("KFWwf022"), POLICY_LSTRELEASE, VersionHandler.class,
				VersionHandler.UNKNOWN,
				"",
				null,
				null),
			new ColumnDescription(_bundle.getString("KFWwf018"), POLICY_LSTUSRPRF, String.class,
				"",
				UserManager.getCurrentUser().getUserId(),
				null,
				null),
			new ColumnDescription(_bundle.getString("KFWwf019"), POLICY_LSTDATE, CandleDate.class,
			"",
			"",
				null,
				null)};
	/**
	 * Options of the save prompt
	 */
	private static final String[] _SavePolicyOptions1 =
		{
			_bundle.getString("KFWwf060"),  // Yes
			_bundle.getString("KFWwf061"),  // Yes to all
			_bundle.getString("KFWwf062")};     // No

	/**
	 * Used when a single row is saved, so it offers no Yes to all; _savePolicyChanges picks
	 * between this list and the three-choice one.
	 */
	private static final String[] _SavePolicyOptions2 =
		{
			_bundle.getString("KFWwf060"),  // Yes
			_bundle.getString("KFWwf062")};     // No

	/**
	 * Indices as returned by showOptionDialog for the option arrays: Yes is position 0 and Yes to
	 * all position 1 in _SavePolicyOptions1. No other answer is compared, so No and a closed
	 * dialog both skip the row.
	 */
	private static final int OPTIONDIALOG_YES = 0;
	private static final int OPTIONDIALOG_YESTOALL = 1;
	/**
	 * Static, so one value is shared by every instance; setEventModifiers stores it and
	 * _openWFEForPolicy tests bit 8 to decide whether to move the split divider and reselect the
	 * table row.
	 */
	private static int _eventModifiers = 0;

	/**
	 * Class Variables
	 */

	private PolicyDetailsTableModel _policyDetailsTableModel =
										new PolicyDetailsTableModel(this, _PolicyDetailsColumns);

	/**
	 * Holds the last saved value of every cell, row for row with the table model. Edit flags are
	 * found by comparing with it and Undo copies from it; _fillDetailsTable, _addNewTableRow and
	 * _deletePolicy add and remove rows here in step with the table, so row indices must stay
	 * aligned.
	 */
	private PolicyDetailsTableModel _revertToSavedValues =
										new PolicyDetailsTableModel();

	private WorkflowEditorDialog _theDialog = null;  // reference to the dialog we are working for
	private PBasedPanelDataPool _thePool = null;
	/**
	 * Starts true so the toggle at the end of _initVersionPanel flips it to false and the version
	 * details begin collapsed.
	 */
	private boolean _versionInfoShowing = true;
	/**
	 * Captured in _initVersionPanel while the details are visible; the collapsed size keeps this
	 * width and takes only the height of the panel with details hidden, so toggling leaves the
	 * width unchanged.
	 */
	private Dimension _versionExpandedDim;
	private Dimension _versionCollapsedDim;

//	Logging
	static Unit unit = null;

	private JSplitPane _mainSplitPane;
	/**
	 * Package-visible; once afterPanelBuilt runs its model is _policyDetailsTableModel, which the
	 * many casts of getModel() to PolicyDetailsTableModel rely on.
	 */
	JTable _policyDetailsTable;
	private JScrollPane _policyDetailsScrollPane;
	private JPanel _policyDetailsPanel;
	private JPanel _workflowEditorPanel;
	private JPanel _policyDetailsToolbarPanel;
	private JPanel _versionInfoPanel;
	private JPanel _versionDetailsPanel;
	private JLabel _WFEVersionLabel;
	private JLabel _WFEVersion;
	private JLabel _CNPServerVersionLabel;
	private JLabel _CNPServerVersion;
	private JLabel _CMSVersionLabel;
	private JLabel _CMSVersion;
	private JLabel _versionShowHideLabel;
	/**
	 * Set in completePanelConstruction from the dialog; cleanup unregisters from it everything
	 * _initDocumentViewListeners and _initMessageListeners added.
	 */
	IlvSDMDocumentController _controller;
	private IlvSDMDesktopPane _mdiPane;
	/**
	 * Registered as an active document view listener; afterDataLoaded and the split pane listener
	 * ask it to lay out its tabs again.
	 */
	public WorkflowPalette _paletteTabbedPane;
	private JPanel _palettePanel;
	/**
	 * Null for users without modify rights, so every use is guarded; _toolBar2 is always created.
	 */
	private IlvSDMToolBar _toolBar1;
	private IlvSDMToolBar _toolBar2;
	private IlvSDMStatusBar _statusBar;
	/**
	 * Created on first use by _setViewFactory and then shared by all later views.
	 */
	private IlvSDMUtilitiesFactory _utilitiesFactory;
	/**
	 * Only the actions the user may use exist: start and stop need USER_CAN_START, new, copy and
	 * delete need USER_CAN_MODIFY, so valueChanged checks the same flags before touching them.
	 */
	private ActionAdapter _startAction;
	private ActionAdapter _stopAction;
	private ActionAdapter _newAction;
	private ActionAdapter _copyAction;
	private ActionAdapter _deleteAction;
	private ActionAdapter _refreshAction;
	/**
	 * Taken from the data pool in setData and handed on to the distribution dialog's pool.
	 */
	private Workspace _ws = null;

//	set up Trace Unit for package
	static
	{
		// Trace unit shared by every method; each one opens a Function from it and closes it with
		// exit or exitFunction, the latter also returning the value passed in.
		unit = new Unit(
				"WorkflowEditorPanelHandler",
				"candle.fw.pres.dialogs.workflow",
				"1.23");
		Function fc = unit.entry(entryOf.NoTrace, "static initializer");
		fc.print("1.23");
		fc.exit();
	}

	/**
	* Methods
	*/
	public static String getVersionFromHandler(String handlerData)
	{
		// Parses the handler data with VersionHandler and returns its display text.
		return new VersionHandler(handlerData).toString();
	}

	public static boolean okToEdit(String handlerData)
	{
		// Editing needs both tests to pass: the version must be editable by this editor and
		// supported by the CMS, as VersionHandler decides.
		VersionHandler vh = new VersionHandler(handlerData);
		return vh.canEdit() && vh.isSupportedByCMS();
	}

	public void beforePanelBuilt(CPanelDialog dialog)
	{
		// Do super processing first
		super.beforePanelBuilt(dialog);
	}

	/**
	 * afterPanelBuilt()
	 * Looks up the panel components and prepares the policy details table
	 */
	public void afterPanelBuilt()
	{
		// Components are fetched by the names in the panel definition, so each name must exist
		// there with the cast type. The model must be set before
		// _initializeTableRenderersAndEditors, because that looks up columns of the table built
		// from the model.
		Function fc = unit.entry(entryOf.Public, "afterPanelBuilt()");

		super.afterPanelBuilt();

		// Get the details table
		_policyDetailsTable = (JTable)tPanel.getComponent("PolicyDetailsTable");
		_mainSplitPane = (JSplitPane)tPanel.getComponent("MainSplitPane");
		_policyDetailsScrollPane = (JScrollPane)tPanel.getComponent("PolicyDetailsScrollPane");
		_policyDetailsPanel = (JPanel)tPanel.getComponent("PolicyDetailsPanel");
		_workflowEditorPanel = (JPanel)tPanel.getComponent("WorkflowEditorPanel");
		_policyDetailsToolbarPanel =
			(JPanel)tPanel.getComponent("PolicyDetailsToolbarPanel");
		_WFEVersionLabel = (JLabel)tPanel.getComponent("WFEVersionLabel");
		_WFEVersion = (JLabel)tPanel.getComponent("WFEVersion");
		_CNPServerVersionLabel = (JLabel)tPanel.getComponent("CNPServerVersionLabel");
		_CNPServerVersion = (JLabel)tPanel.getComponent("CNPServerVersion");
		_CMSVersionLabel = (JLabel)tPanel.getComponent("CMSVersionLabel");
		_CMSVersion = (JLabel)tPanel.getComponent("CMSVersion");

		_versionInfoPanel = (JPanel)tPanel.getComponent("VersionInfoPanel");
		_versionDetailsPanel = (JPanel)tPanel.getComponent("VersionDetailsPanel");
		_versionShowHideLabel = (JLabel)tPanel.getComponent("VersionShowHideLabel");

		// Prepare the table to display content
		// We want to display the column headers
		TableHelper.prepStdTable(_policyDetailsTable, true);

		// Set the table model
		_policyDetailsTable.setModel(_policyDetailsTableModel);

		// Show scroll bars only when needed

		_policyDetailsScrollPane.
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_policyDetailsScrollPane.
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Set renderers and editors
		_initializeTableRenderersAndEditors();

		// _initVersionPanel ends by collapsing the version details, so the panel first appears
		// with them hidden.
		_initVersionPanel();

		// Set the layout manager for the workflow pane. We will
		// be adding and removing parts later.
		_workflowEditorPanel.setLayout(new BorderLayout());

		fc.exit();
	}

	public void afterDataLoaded()
	{
		// Needs _palettePanel and _paletteTabbedPane, which only completePanelConstruction
		// creates, and the rows filled by setData. _setColumnWidths sizes the columns and returns
		// their total, which becomes the preferred viewport width while the height stays what the
		// viewport shows now.
		Function fc = unit.entry(entryOf.Public, "WorkflowEditorPanelHandler.afterDataLoaded()");

		// Prepare the column header renderer
		TableHelper.prepStdHeaderRenderer(_policyDetailsTable);

		// Set the scroll pane size based on the column widths
		_policyDetailsTable.setPreferredScrollableViewportSize(new Dimension(_setColumnWidths(),
			_policyDetailsScrollPane.getViewport().getViewSize().height));

		// The palette panel's preferred height is reduced by the first tab component's preferred
		// height before the palette lays out its tabs again.
		Dimension fullDim = _palettePanel.getPreferredSize();
		Dimension tabDim = _paletteTabbedPane.getComponentAt(0).getPreferredSize();
		fullDim.height -= tabDim.height;
		_palettePanel.setPreferredSize(fullDim);
		_paletteTabbedPane.layoutTab();

		// Do an initial resize to get the proportions about right.
		// The resetToPreferredSizes does this
		_mainSplitPane.resetToPreferredSizes();
		// Selection starts empty, so copy, delete, start and stop stay disabled; the selection
		// listener is added only afterwards, so this clearing reaches no valueChanged.
		_policyDetailsTable.clearSelection();

		_policyDetailsTable.getSelectionModel().addListSelectionListener(this);

		// The header's default renderer serves all columns, so its tooltip text is replaced with
		// the header of whichever column the pointer is over.
		MouseMotionListener mml = new MouseMotionListener()
		{
			public void mouseDragged(MouseEvent e)
			{
			}

			//here we handle mouse pointer location and set tool tip text with existing column header
			public void mouseMoved(MouseEvent e)
			{
				TableColumnModel columnModel =
					_policyDetailsTable.getColumnModel();

				// getColumnIndexAtX gives -1 right of the last column; the previous tooltip then
				// stays.
				int index = columnModel.getColumnIndexAtX(e.getX());

				if (index >= 0)
				{
					TableColumn mx_col = columnModel.getColumn(index);

					((JComponent)_policyDetailsTable.getTableHeader().getDefaultRenderer()).
					setToolTipText(new String((String)mx_col.getHeaderValue()));
				}
			}
		};
		_policyDetailsTable.getTableHeader().addMouseMotionListener(mml);

		fc.exit();
	}

	public void afterDialogVisible(String name, String version)
	{
		// Both a name and a version are needed to open a workflow straight away, with -1 as row
		// hint; the divider is then sized for two rows instead of the full row count, because the
		// flag passed on becomes false.
		boolean hidePlsWaitDialog = true;

		if ((null != name) && (null != version))
		{
			UpdatedWorkflowDefinitions newFlow = new UpdatedWorkflowDefinitions(name, new VersionHandler(version));
			hidePlsWaitDialog = false;
			_openWFEForPolicy(newFlow, false, -1);
		}

		_setSplitPaneDividerLocation(hidePlsWaitDialog);
	}

	public void afterDialogVisible()
	{
		// Positions the divider below all loaded rows.
		_setSplitPaneDividerLocation(true);
	}

	/**
	 * Resizes the table columns and returns the overall table width
	 * to be used for the preferred size
	 */
	private int _setColumnWidths()
	{
		// resizeTableColumns sizes each column first, so the sum read afterwards reflects the new
		// widths; three columns of 80, 120 and 60 pixels return 260.
		Function fc = unit.entry(entryOf.Public, "_setColumnWidths");

		int tableWidth = 0;

		// Initialise the column sizes
		TableHelper.resizeTableColumns(_policyDetailsTable, 0);

		// Sum up the widths of all columns
		TableColumnModel tcm = _policyDetailsTable.getColumnModel();
		int columnCount = tcm.getColumnCount();

		for (int i=0; i < columnCount; i++)
		{
			TableColumn col = tcm.getColumn(i);
			tableWidth += col.getWidth();
		}
		return fc.exitFunction(tableWidth);
	}

	/**
	 * Caller wants to set the data, which in this case is the Policy details
	 *
	 * @param data Object representing the data to be set
	 */
	public void setData(Object data)
	{
		// Any other data type is ignored. super.setData runs first so the pool holds fetched
		// values before the policy array and workspace are read from it; the table is rebuilt from
		// scratch on each call.
		Function fc = unit.entry(entryOf.Public, "setData");

		if (data instanceof PBasedPanelDataPool)
		{
			_thePool = ((PBasedPanelDataPool)data);
			super.setData(data);				// this causes the panel handler to fetch the data
			_fillDetailsTable((Array)_thePool.getInitialValue("16900"));
			_ws = (Workspace)_thePool.getInitialValue("WORKSPACE");
		}

		fc.exit();
	}

	/**
	 * Positions in _PolicyDetailsColumns are the table's model column indices and also the bit
	 * numbers of each row's wfmBitSet, so the model's index getters and _savePolicyChanges depend
	 * on this order. Renderers and editors are made from the stored classes through their
	 * no-argument constructors; a failure only leaves that column with the table defaults and is
	 * traced.
	 */
	private void _initializeTableRenderersAndEditors()
	{
		Function fc = unit.entry(entryOf.Public, "_initializeTableRenderersAndEditors()");

		for (int i = 0; i < _PolicyDetailsColumns.length; i++)
		{
			if (
				(_PolicyDetailsColumns[i].getCellRenderer() != null) ||
				(_PolicyDetailsColumns[i].getCellEditor() != null))
			{
				// The table column is found by the description's string form as identifier.
				TableColumn tc = _policyDetailsTable.
					getColumn(_PolicyDetailsColumns[i].toString());

				if (_PolicyDetailsColumns[i].getCellRenderer() != null)
				{
					try
					{
						TableCellRenderer renderer =
							(TableCellRenderer)_PolicyDetailsColumns[i].
							getCellRenderer().newInstance();

						// Button-based renderers and editors are centred in the cell.
						if (renderer instanceof AbstractButton)
							((AbstractButton)renderer).
							setHorizontalAlignment(SwingConstants.CENTER);

						tc.setCellRenderer(renderer);
					}
					catch (Exception e)
					{
						if (fc.isTracing(classOf.Error))
							fc.print(
								"Error: can't set renderer for column " +
								_PolicyDetailsColumns[i].toString() + ": " + e.toString());
					}
				}

				if (_PolicyDetailsColumns[i].getCellEditor() != null)
				{
					try
					{
						TableCellEditor editor =
							(TableCellEditor)_PolicyDetailsColumns[i].
							getCellEditor().newInstance();

						if (editor instanceof AbstractButton)
							((AbstractButton)editor).
							setHorizontalAlignment(SwingConstants.CENTER);

						// This handler listens to every editor it installs, so each finished edit
						// reaches editingStopped with the editor as source.
						editor.addCellEditorListener(this);
						tc.setCellEditor(editor);
					}
					catch (Exception e)
					{
						if (fc.isTracing(classOf.Error))
							fc.print(
								"Error: can't set editor for column " +
								_PolicyDetailsColumns[i].toString() + ": " + e.toString());
					}
				}
			}
		}
		fc.exit();
	}

	/**
	 * A null array leaves the table as it is. Otherwise each PBased element becomes one row whose
	 * cells come from the column class's String constructor, given the row's property or the
	 * column's load default from getDefaultValue.
	 */
	private void _fillDetailsTable(Array pbData)
	{
		Function fc = unit.entry(entryOf.Public, "_fillDetailsTable()");

		if (pbData != null)
		{
			UpdatedWorkflowDefinitions wd;
			VersionHandler ver;
			Enumeration e = pbData.elements();

			// Explicitly cast the object constructor to match the String constructor
			Class paramType[] = { String.class };

			// The cast requires the table model to be a DefaultTableModel, which
			// PolicyDetailsTableModel must therefore extend.
			final DefaultTableModel tableModel = (DefaultTableModel)_policyDetailsTable.
										  getModel();
			// The data vector is changed directly without events; the table hears of it only
			// through newDataAvailable at the end.
			Vector data = tableModel.getDataVector();

			// Remove any previous panel data in initialization
			data.clear();
			// Emptied together with the table so saved values stay aligned with the rows.
			_revertToSavedValues.setNumRows(0);

			while (e.hasMoreElements())
			{
				PBased devData = (PBased)e.nextElement();

				// Create a temporary Vector that can be used to add the
				// row we construct.

				Vector row = new Vector(_PolicyDetailsColumns.length);
				Vector prevRow = new Vector(_PolicyDetailsColumns.length);
				Object obj;

				for (int i = 0; i < _PolicyDetailsColumns.length; i++)
				{
					try
					{
						/*
						 * Construct an instance of the column's type
						 * using its constructor with a single string parameter
						 */
						Constructor objConstructor = _PolicyDetailsColumns[i].
														 getColClass().getConstructor(paramType);

						/*
						 * Pass the property value associated with the column,
						 * or the column default, to the constructor
						 */
						obj = objConstructor.newInstance(
								devData.getProperty(
									_PolicyDetailsColumns[i].getKeyName(),
									_PolicyDetailsColumns[i].getDefaultValue()));

					}
					catch (Exception ex)
					{
						if (fc.isTracing(classOf.Error))
						{
							fc.print("Error: Can't create new instance of " +
								_PolicyDetailsColumns[i].getColClass().getName() + ": " +
								ex.toString());
						}
						// When construction fails the cell holds a copy of the raw property string
						// instead of the column class.
						obj =
								new String(
									(String)devData.getProperty(
										_PolicyDetailsColumns[i].
										getKeyName()));
					}

					row.addElement(obj);
					// The same object goes into both rows, so the saved-value model shares cell
					// objects with the table until a cell is replaced; code that changes a cell in
					// place first checks for this sharing, as editingStopped does for
					// distributions.
					prevRow.addElement(obj);
				}  // for numcols

				data.addElement(row);

				_revertToSavedValues.addRow(prevRow);

				// Links each row's workflow definitions to the version handler in the same row, so
				// both cells refer to one VersionHandler.
				wd = (UpdatedWorkflowDefinitions)row.elementAt(_policyDetailsTableModel.getEditIndex());
				ver = (VersionHandler)row.elementAt(_policyDetailsTableModel.getVersionIndex());

				wd.setVersionHandler(ver);
			}  // while MoreElts

			final Runnable newData = new Runnable()
			{
				public void run()
				{
					_policyDetailsTable.clearSelection();
					tableModel.newDataAvailable(new TableModelEvent(tableModel));
				}
			};

			// Clearing the selection and firing the change are queued for the event thread, so
			// this method can be called off that thread.
			SwingUtilities.invokeLater(newData);
		}
		fc.exit();
	}

	public void getData()
	{
		super.getData();
	}

	public void cleanup()
	{
		// Unregisters from the controller and toolbars what _initDocumentViewListeners and
		// _initMessageListeners registered; the null checks cover a handler whose construction
		// never completed and users without the edit toolbar.
		Function fc = unit.entry(entryOf.Public, "cleanup()");

		super.cleanup();

		if (tPanel != null)
		{
			tPanel.cleanup();
			tPanel = null;
		}

		_thePool = null;
		_ws = null;

		if (_controller != null)
		{
			_controller.removeActiveDocumentViewListener(_paletteTabbedPane);

			if (_toolBar1 != null)
			{
				_controller.removeActiveDocumentViewListener(_toolBar1);
			}

			if (_toolBar2 != null)
			{
				_controller.removeActiveDocumentViewListener(_toolBar2);
			}

			_controller.removeActiveDocumentViewListener(_statusBar);

			_controller.removeActiveDocumentViewListener(this);

			_controller.removeMessageListener(_statusBar);
		}

		if (_toolBar1 != null)
		{
			_toolBar1.removeMessageListener(_statusBar);
		}

		if (_toolBar2 != null)
		{
			_toolBar2.removeMessageListener(_statusBar);
		}

		fc.exit();
	}

	public void completePanelConstruction(WorkflowEditorDialog wed) throws Exception
	{
		// Must run after afterPanelBuilt, because it fills _policyDetailsToolbarPanel and
		// _workflowEditorPanel, which that method looks up and lays out. It places the palette and
		// desktop in a split pane, toolbars above and the status bar below.
		Function fc = unit.entry(entryOf.Public, "completePanelConstruction");

		_theDialog = wed;

		// This creates part of the toolbar (really a panel)
		_createDetailsToolbar();

		// Main document controller for this application.
		_controller = _theDialog.getDocumentController();

		// Every workflow frame is added to this desktop; the open, rename, close and save methods
		// find frames here by document filename, which holds the policy name.
		_mdiPane = new IlvSDMDesktopPane(_controller);

		_palettePanel = new JPanel(new BorderLayout());

		JPanel paletteLabel = new JPanel(new BorderLayout());
		// Use the internal frame title colours for the palette header.
		paletteLabel.setBackground(UIManager.getColor("InternalFrame.activeTitleBackground"));

		JLabel label = new JLabel(_bundle.getString("KFWwf050"));
		label.setForeground(UIManager.getColor("InternalFrame.activeTitleForeground"));
		label.setFont(TableHelper.getStdFont());
		paletteLabel.add(label, BorderLayout.CENTER);
		_palettePanel.add(paletteLabel, BorderLayout.NORTH);

		// The document base is passed only when the dialog runs as an applet, otherwise null.
		_paletteTabbedPane = new WorkflowPalette(_controller,
				_theDialog.isApplet() ? _theDialog.getDocumentBase() : null,
				_theDialog);

		_palettePanel.add(_paletteTabbedPane, BorderLayout.CENTER);

		JSplitPane splitPane =
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _palettePanel, _mdiPane);
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);

		// Set the divider size to be 2 standard sizes wide
		splitPane.setDividerSize(2 * splitPane.getDividerSize());

		// The palette tabs are laid out again each time the divider moves, which arrives as the
		// last-divider-location property.
		splitPane.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if (false == evt.getPropertyName().equals(JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY))
					return;

				_paletteTabbedPane.layoutTab();
			}
		});

		// _initToolBars creates the toolbars, so it must run before they are placed and before the
		// listeners are registered.
		_initToolBars();

		JPanel toolBarPane = new JPanel(new BorderLayout());

		if (_toolBar1 != null)
			toolBarPane.add(_toolBar1, BorderLayout.WEST);

		// Only the view toolbar is sure to exist, so it is always added on the right.
		toolBarPane.add(_toolBar2, BorderLayout.EAST);

		_statusBar = new IlvSDMStatusBar(_controller);

		_workflowEditorPanel.add(toolBarPane, BorderLayout.NORTH);
		_workflowEditorPanel.add(splitPane, BorderLayout.CENTER);
		_workflowEditorPanel.add(_statusBar, BorderLayout.SOUTH);

		// Listeners are registered only after the status bar exists, since it is one of them.
		_initDocumentViewListeners();
		_initMessageListeners();

		// Fire an activeDocumentViewChanged even so that every
		// object that is a IlvSDMActiveDocumentViewListener
		// gets initialized correctly.
		_controller.fireActiveDocumentViewChanged(null);

		fc.exit();
	}

	private void _initVersionPanel()
	{
		// Clicks on the show/hide label go to WorkflowEditorVersionLabelClick, which is given this
		// handler.
		_versionShowHideLabel.addMouseListener(new WorkflowEditorVersionLabelClick(this));

		Font boldFont = new Font("Dialog", Font.PLAIN, 12);
		int wfeVR = WorkflowEditorDialog.WFE_VERSION.getVersionVR();
		int cnpsVR = WorkflowEditorDialog.CNPS_VERSION.getVersionVR();

		// A version of Integer.MAX_VALUE counts as 0 in the comparisons, so it never marks another
		// version as older, and its own label turns red when any other version is higher.
		if (cnpsVR == Integer.MAX_VALUE)
			cnpsVR = 0;

		int cmsVR = WorkflowEditorDialog.CMS_VERSION.getVersionVR();

		if (cmsVR == Integer.MAX_VALUE)
			cmsVR = 0;

		_WFEVersionLabel.setFont(boldFont);
		_WFEVersion.setFont(boldFont);
		_WFEVersion.setText(WorkflowEditorDialog.WFE_VERSION.toString());

		// Each value turns dark red when it is below either of the other two; with WFE 3, server 4
		// and CMS 4 only the WFE value is coloured.
		if ((wfeVR < cnpsVR) || (wfeVR < cmsVR))
			_WFEVersion.setForeground(Color.red.darker());

		_CNPServerVersionLabel.setFont(boldFont);
		_CNPServerVersion.setFont(boldFont);
		_CNPServerVersion.setText(WorkflowEditorDialog.CNPS_VERSION.toString());

		if ((cnpsVR < wfeVR) || (cnpsVR < cmsVR))
			_CNPServerVersion.setForeground(Color.red.darker());

		_CMSVersionLabel.setFont(boldFont);
		_CMSVersion.setFont(boldFont);
		_CMSVersion.setText(WorkflowEditorDialog.CMS_VERSION.toString());

		if ((cmsVR < cnpsVR) || (cmsVR < wfeVR))
			_CMSVersion.setForeground(Color.red.darker());

		// Initialize the show/hide label for the panel
		_versionShowHideLabel.setIcon(new ImageIcon(
				ResImage.getImage("KFWwfb000_ICONKFWwfis002", "FW")));

		// Get the preferred size of the version panel
		// that will be displayed first.
		_versionExpandedDim = _versionInfoPanel.getPreferredSize();

		// Make sure the version detail panel is not displayed.
		_versionDetailsPanel.setVisible(false);

		// Hiding the details first makes this preferred size the collapsed height.
		_versionCollapsedDim = _versionInfoPanel.getPreferredSize();

		_versionCollapsedDim =
			new Dimension(_versionExpandedDim.width, _versionCollapsedDim.height);

		// Flips _versionInfoShowing from its initial true to false, so the panel shows its
		// collapsed state.
		_toggleVersionInfoState();
	} // End _initVersionPanel

	/**
	 * Alternates between the two stored sizes, icons and tooltips; both preferred and minimum size
	 * are set so the layout keeps the panel at the chosen size.
	 */
	final void _toggleVersionInfoState()
	{
		_versionInfoShowing = !_versionInfoShowing;

		Dimension prefSize;

		if (_versionInfoShowing)
		{
			_versionShowHideLabel.setIcon(new ImageIcon(
					ResImage.getImage("KFWwfb000_ICONKFWwfis003", "FW")));
			prefSize = _versionExpandedDim;
			_versionShowHideLabel.setToolTipText(
				_msgBundle.getString("WF_TOOLTIP_HIDE_VERSION_TEXT"));
		}
		else
		{
			_versionShowHideLabel.setIcon(new ImageIcon(
					ResImage.getImage("KFWwfb000_ICONKFWwfis002", "FW")));
			prefSize = _versionCollapsedDim;
			_versionShowHideLabel.setToolTipText(
				_msgBundle.getString("WF_TOOLTIP_SHOW_VERSION_TEXT"));
		} // End else

		_versionDetailsPanel.setVisible(_versionInfoShowing);
		_versionInfoPanel.setPreferredSize(prefSize);
		_versionInfoPanel.setMinimumSize(prefSize);
	} // End _toggleVersionInfoState

	/**
	 * Makes the view use the WorkflowXMLConnector and the shared utilities factory
	 * @param view IlvSDMView
	 */
	private void _setViewFactory(IlvSDMView view)
	{
		// Each view gets its own WorkflowXMLConnector, while one utilities factory is created
		// lazily and reused for every later view.
		Function fc = unit.entry(entryOf.Public, "_setViewFactory( String )");

		view.getSDMEngine().setXMLConnector(new WorkflowXMLConnector(this));

		if (_utilitiesFactory == null)
			_utilitiesFactory = new WorkflowEditorUtilitiesFactory(this);

		view.setUtilitiesFactory(_utilitiesFactory);

		fc.exit();
	}

	private void _initDocumentViewListeners()
	{
		// cleanup removes these same listeners, so anything added here must also be removed there.
		_controller.addActiveDocumentViewListener(_paletteTabbedPane);

		if (_toolBar1 != null)
		{
			_controller.addActiveDocumentViewListener(_toolBar1);
		}
		_controller.addActiveDocumentViewListener(_toolBar2);

		_controller.addActiveDocumentViewListener(_statusBar);

		_controller.addActiveDocumentViewListener(this);
	}

	private void _initMessageListeners()
	{
		// The status bar receives messages from the controller and from each toolbar that exists.
		_controller.addMessageListener(_statusBar);

		if (_toolBar1 != null)
		{
			_toolBar1.addMessageListener(_statusBar);
		}

		_toolBar2.addMessageListener(_statusBar);
	}

	private void _initToolBars()
	{
		// The edit toolbar is built only for users who may modify; its first command is looked up
		// by the action name read from the bundle.
		if (WorkflowEditorDialog.USER_CAN_MODIFY)
		{
			_toolBar1 = new WorkflowEditorEditToolBar(this, _controller);
			_toolBar1.addSeparator(new Dimension(6, 18));
			_toolBar1.addActionCommand(_controller.
							getAction(_bundle.
											   getString("KFWwfb007_S_TEXT")));
			_toolBar1.addSeparator(new Dimension(12, 18));
			_toolBar1.createEditToolsButtons(false);

		}

		// The view toolbar is built for every user.
		_toolBar2 = new WorkflowEditorViewToolBar(this, _controller);
		_toolBar2.
		createSDMToolsButtons(false);
		_toolBar2.createViewToolsButtons();
	}

	private void _createDetailsToolbar()
	{
		// Buttons are added in the order start, stop, new, copy, delete, refresh, each group only
		// with its permission. Copy, delete, start and stop begin disabled until valueChanged sees
		// a selection; new and refresh start enabled.
		ToolBarAdapter tba = new ToolBarAdapter();

		if (WorkflowEditorDialog.USER_CAN_START)
		{
			_startAction = new ActionAdapter(this, DETAILS_TOOLBAR_START_POLICY);
			_startAction.setResourceGroup(new ResourceGroup("KFWwfb004"));
			_startAction.setEnabled(false);
			tba.addAction(_startAction);

			_stopAction = new ActionAdapter(this, DETAILS_TOOLBAR_STOP_POLICY);
			_stopAction.setResourceGroup(new ResourceGroup("KFWwfb005"));
			_stopAction.setEnabled(false);
			tba.addAction(_stopAction);

			tba.addSeparator();
		}

		if (WorkflowEditorDialog.USER_CAN_MODIFY)
		{
			WorkflowEditorNewCopyModifiers ma = new WorkflowEditorNewCopyModifiers(this);

			_newAction = new ActionAdapter(this, DETAILS_TOOLBAR_NEW_POLICY);
			_newAction.setResourceGroup(new ResourceGroup("KFWwfb001"));
			_newAction.setEnabled(WorkflowEditorDialog.USER_CAN_MODIFY);
			tba.addAction(_newAction);
			// WorkflowEditorNewCopyModifiers listens to mouse events on the new and copy buttons.
			_newAction.getComponent().addMouseListener(ma);

			_copyAction = new ActionAdapter(this, DETAILS_TOOLBAR_COPY_POLICY);
			_copyAction.setResourceGroup(new ResourceGroup("KFWwfb002"));
			_copyAction.setEnabled(false);
			tba.addAction(_copyAction);
			_copyAction.getComponent().addMouseListener(ma);

			_deleteAction = new ActionAdapter(this, DETAILS_TOOLBAR_DELETE_POLICY);
			_deleteAction.setResourceGroup(new ResourceGroup("KFWwfb003"));
			_deleteAction.setEnabled(false);
			tba.addAction(_deleteAction);

			tba.addSeparator();
		}

		_refreshAction = new ActionAdapter(this, DETAILS_TOOLBAR_REFRESH_LIST);
		_refreshAction.setResourceGroup(new ResourceGroup("KFWwfb006"));
		tba.addAction(_refreshAction);

		_policyDetailsToolbarPanel.add(
			(Component)tba.getLayoutComponent());
		_policyDetailsToolbarPanel.setBorder(new EtchedBorder());

		// The minimum size is pinned to the preferred size once all buttons are in.
		Dimension mdim = _policyDetailsToolbarPanel.getPreferredSize();
		_policyDetailsToolbarPanel.setMinimumSize(mdim);
	}

	private IlvSDMEngine _getEngine()
	{
		// Returns the engine of whichever view is active at the moment of the call, so callers
		// depend on the right document being active.
		return _controller.getActiveDocumentViewEngine();
	}

	private void _updateWFETitle(String oldName, String name)
	{
		// Every frame whose document filename equals the old name gets the new filename, its
		// policy model is told the new name, and the frame is restored and selected; a vetoed
		// restore or selection is ignored.
		Function fc = unit.entry(entryOf.Public, "_updateWFETitle");

		IlvSDMDocument doc;
		WorkflowPolicyModel pm;
		JInternalFrame[] iFrames = _mdiPane.getAllFrames();
		IlvSDMUndoManager.UndoSDMModel model;
		IlvSDMInternalFrame iFrame;

		for (int i = 0; i < iFrames.length; i++)
		{
			iFrame = (IlvSDMInternalFrame)iFrames[i];
			doc = iFrame.getDocumentView().getDocument();
			if (oldName.equals(doc.getFilename()))
			{
				doc.setFilename(name);
				// The engine's model is the undo wrapper installed by _openWFEForPolicy; the
				// policy model sits inside it as the filtered model.
				model = (IlvSDMUndoManager.UndoSDMModel)doc.getEngine().getModel();
				pm = (WorkflowPolicyModel)model.getFilteredModel();
				pm.changePolicyName(name);

				try
				{
					iFrame.setIcon(false);
					iFrame.setSelected(true);
				}
				catch (Exception e1)
				{
				}
			}
		}

		fc.exit();
	}

	/**
	 * closeViewsForPolicy()
	 *
	 * @param name
	 * @param saveSilent true to keep views of changed documents open, false otherwise
	 */
	public boolean closeViewsForPolicy(String name, boolean saveSilent)
	{
		// Frames are matched by document filename. With saveSilent true the first matching changed
		// document stops the loop and returns false without closing it; otherwise each match is
		// closed, and a failed close makes the result false while the loop goes on.
		Function fc = unit.entry(entryOf.Public, "closeViewsForPolicy" );

		WorkflowDocument gDoc;
		IlvSDMInternalFrame iFrame;
		JInternalFrame[] iFrames = _mdiPane.getAllFrames();
		boolean success = true;

		for (int i = 0; i < iFrames.length; i++)
		{
			iFrame = (IlvSDMInternalFrame)iFrames[i];
			gDoc = (WorkflowDocument)iFrame.getDocumentView().getDocument();

			if (name.equals(gDoc.getFilename()))
			{
				if (saveSilent && gDoc.isDocumentChanged())
				{
					success = false;
					break;
				}
				else
				{
					try
					{
						// The auto-close flag is on only during the close call and is reset in
						// finally even when closing throws.
						gDoc.setAutoCloseInProgress(true);
						iFrame.setClosed2(true);
					}
					catch (Exception e1)
					{
						success = false;
					}
					finally
					{
						gDoc.setAutoCloseInProgress(false);
					}
				}
			}
		}

		return fc.exitFunction(success);
	}

	public boolean _saveWorkflowForPolicy(String name)
	{
		// Only the first frame with the policy's name is handled. An unchanged document, or no
		// frame at all, counts as success; a document still marked changed after saveXML gives
		// false.
		Function fc = unit.entry(entryOf.Public, "_saveWorkflowForPolicy");

		IlvSDMDocument doc;
		IlvSDMInternalFrame iFrame;
		JInternalFrame[] iFrames = _mdiPane.getAllFrames();
		boolean success = true;

		for (int i = 0; i < iFrames.length; i++)
		{
			iFrame = (IlvSDMInternalFrame)iFrames[i];

			doc = iFrame.getDocumentView().getDocument();

			if (name.equals(doc.getFilename()))
			{
				if (doc.isDocumentChanged())
				{
					doc.saveXML();

					if (doc.isDocumentChanged())
						success = false;
				}

				break;
			}
		}

		return fc.exitFunction(success);
	}

	final void _openWFEForPolicy(final UpdatedWorkflowDefinitions wd,
		boolean useNewWorkFlow,
		int rowHint)
	{
		// Uses invokeAndWait, so it must be called off the event dispatch thread, where Swing
		// throws an Error instead. An already open workflow is only brought to the front;
		// otherwise a new frame is made and its model installed before this method returns.
		final Function fc =unit.entry(entryOf.Public, "_openWFEForPolicy");

		// With bit 8 of the stored modifiers clear, the divider is first moved to show two table
		// rows.
		if (0 ==(_eventModifiers & 8))
		{
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						_setSplitPaneDividerLocation(false);
					}
				});
			}
			catch (Exception e)
			{
			}
		}

		final String name = wd.getPolicyName();

		// setup please wait dialog
		final Runnable updatePlsWaitDialog = new Runnable()
		{
			public void run()
			{

				// The please-wait text is prefixed with the current time, here and in the other
				// please-wait updates.
				String message = FixMessageFormat.format(_msgBundle.getString("WF_MSG_PLSWAIT_OPENING_WF_TEXT"),
						new String[]{name});
				WorkflowEditorDialog.waitLabel
				.setText(DateFormat.getTimeInstance().format(new Date()) + message);
				WorkflowEditorDialog.plsWaitDialog.pack();

				_theDialog.setStatus(_msgBundle.getString("WF_MSG_DLGSTATUS_OPENING_WF_TEXT"));
			}
		};

		SwingUtilities.invokeLater(updatePlsWaitDialog);

		final JInternalFrame iFrames[] = _mdiPane.getAllFrames();
		IlvSDMInternalFrame iFrame;

		IlvSDMDocument doc;

		// If the policy is already open, bring its frame to the front
		for (int i = 0; i < iFrames.length; i++)
		{
			iFrame = (IlvSDMInternalFrame)iFrames[i];

			doc = iFrame.getDocumentView().getDocument();

			if (name.equals(doc.getFilename()))
			{
				// Loop values are copied into finals for the runnable; the frame array is a
				// snapshot taken before the loop.
				final int counter = i;
				final JInternalFrame[] final_iFrames = iFrames;
				final Runnable uiThread =
					new Runnable()
				{
					public void run()
					{
						if (0 ==(_eventModifiers & 8))
						{
							// activeDocumentViewChanged is called directly only when this frame is
							// already the active view; passing null works because that method
							// reads the controller's active document instead of the event.
							if (_controller.getActiveDocumentView() == ((IlvSDMInternalFrame)final_iFrames[counter]).getDocumentView())
							{
								activeDocumentViewChanged(null); // reselect the policy row
							}
						}

						try
						{
							final_iFrames[counter].setIcon(false);
							final_iFrames[counter].setSelected(true);
						}
						catch (Exception e2)
						{
						}

						_theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
					}
				};
				SwingUtilities.invokeLater(uiThread);
				fc.exit();
				return;
			}
		}

		// _newDocument queues naming and selecting the frame before the worker below is queued, so
		// both happen before the worker reads the active document through _getEngine.
		_newDocument(name); // makes the document as active.

		final WorkflowEditorPanelHandler myPanelHandler = this;
		final boolean M_useNewWorkFlow = useNewWorkFlow;
		final int M_rowNbr = rowHint;

		/**
		 * Install the workflow model into the new document's engine on the event thread.
		 */
		final Runnable worker =
			new Runnable()
		{
			public void run()
			{
				try
				{
					// Attach the workflow model, wrapped by the undo model
					_getEngine().
					setModel(new IlvSDMUndoManager.UndoSDMModel(
							new WorkflowPolicyModel(wd, myPanelHandler, M_useNewWorkFlow, M_rowNbr),
							_controller.getActiveDocument().getUndoManager()));
					// Let the workflow model know its undo wrapper
					((WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)_getEngine().getModel()).getFilteredModel()).
					setUndoModel(((IlvSDMUndoManager.UndoSDMModel)_getEngine().getModel()));

					// Layout runs after the model is installed; then this handler listens to
					// grapher content changes and the active document to model and property
					// changes.
					_getEngine().performNodeLayout();
					/*
					* Register the listeners for content and model changes
					*/
					_getEngine().getGrapher().
					addManagerContentChangedListener(WorkflowEditorPanelHandler.this);
					_getEngine().getModel().addSDMModelListener(_controller.getActiveDocument());
					_getEngine().getModel().addSDMPropertyChangeListener(_controller.getActiveDocument());

					((WorkflowDocument)_controller.getActiveDocument()).setOKToCloseUnvalidated(!M_useNewWorkFlow || wd.size() > 0);

					// Just above, a new workflow with no nodes was marked as not OK to close
					// without validation, while an existing workflow or a copied one with nodes
					// may close unvalidated.
					WorkflowPolicyModel pm =
						(WorkflowPolicyModel)((IlvSDMUndoManager.UndoSDMModel)_getEngine().
											  getModel()).
						getFilteredModel();

					// isModelOK chooses between the ready status and a render warning.
					if (pm.isModelOK())
					{
						_theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
					}
					else
					{
						_theDialog.setStatus(_msgBundle.
											 getString("WF_MSG_DLGSTATUS_WARN_RENDER_TEXT"));
					}
				}
				catch (Exception ex)
				{
					// On any failure the new frame is closed again and the error is shown in the
					// dialog status.
					_controller.getActiveDocumentView().getFrame().setClosed(true);
					String message =
						_msgBundle.getString("WF_MSG_ERROR_WF_DOWNLOAD_TEXT") +
						name + ">: " + ex.toString();
					_theDialog.setStatus(message);
					if (fc.isTracing(classOf.Error))
						fc.print(message);
				}
			}
		}; // End Worker Runnable.

		try
		{
			// Waits until the model is installed; only an exception from invokeAndWait itself
			// arrives here, since the worker catches its own.
			SwingUtilities.invokeAndWait(worker);
		}
		catch (Exception ex)
		{
			final String errMsg = FixMessageFormat.format(_msgBundle.getString("WF_MSG_ERROR_WF_RENDER_TEXT"),
					new String[]{ex.toString()});

			if (fc.isTracing(classOf.Error))
				fc.print(errMsg);

			final Runnable bombLand =
				new Runnable()
			{
				public void run()
				{
					_theDialog.setStatus(errMsg);
				}
			};

			SwingUtilities.invokeLater(bombLand);
		}

		fc.exit();
	}

	private void _newDocument(String name)
	{
		// The frame is added to the desktop now, while naming, selecting, maximising and showing
		// it are queued for the event thread; a vetoed selection or maximise is ignored.
		IlvSDMGrapherView view = _makeNewGrapherView();

		final WorkflowDocument doc = (WorkflowDocument)view.getDocument();
		final JInternalFrame iFrame = (JInternalFrame)view.getFrame();

		// The desktop pane listens to each frame it holds; addiFrameToDesktop does the same for
		// frames made elsewhere.
		iFrame.addInternalFrameListener(_mdiPane);

		_mdiPane.add(iFrame);

		final String name2 = name;
		Runnable newDocument = new Runnable()
		{
			public void run()
			{
				doc.setFilename(name2);

				try
				{
					iFrame.setSelected(true);
					iFrame.setMaximum(true);
				}
				catch (Exception e2) {}

				iFrame.setVisible(true);
				iFrame.toFront();
			}
		};

		SwingUtilities.invokeLater(newDocument);
	}

	private IlvSDMGrapherView _makeNewGrapherView()
	{
		// Edit rights follow USER_CAN_MODIFY: read-only users get a non-editable document and a
		// view that rejects drops. Link reconnection is off for everyone, this handler hears
		// interactor changes, and WorkflowEditorViewCloseListener is told when the frame closes.
		WorkflowDocument doc = new WorkflowDocument(_controller,
				_theDialog.isApplet() ? _theDialog.getDocumentBase() : null);
		doc.getEngine().setOpaqueMove(true);
		doc.setEditable(WorkflowEditorDialog.USER_CAN_MODIFY);

		IlvSDMGrapherView view = new IlvSDMGrapherView(doc, new IlvSDMInternalFrame());
		IlvSDMView sdmView = view.getView();
		_setViewFactory(sdmView);
		sdmView.setDropEnabled(WorkflowEditorDialog.USER_CAN_MODIFY);
		sdmView.setLinkReconnectionEnabled(false);
		sdmView.addInteractorListener(this);
		((JInternalFrame)view.getFrame()).addInternalFrameListener(new WorkflowEditorViewCloseListener(this));

		return view;
	}

	public void addiFrameToDesktop(JInternalFrame iFrame)
	{
		// Adds a frame made outside this class and lets the desktop listen to it.
		_mdiPane.add(iFrame);
		iFrame.addInternalFrameListener(_mdiPane);
	}

	final void _setSplitPaneDividerLocation(boolean gotData)
	{
		// Places the divider just below the rows: the screen top of the table's parent, plus row
		// height times rows, converted to split pane coordinates, plus one divider width. With the
		// parent at screen y 200, split pane at 150, 16-pixel rows, 5 rows and a 4-pixel divider:
		// 200 + 80 - 150 + 4 = 134. Both components must be showing, since getLocationOnScreen
		// throws otherwise.
		int loc =
			(int)_policyDetailsTable.getLocationOnScreen().getY() - _policyDetailsTable.getY() +
			_policyDetailsTable.getRowHeight() *
			(gotData ? _policyDetailsTable.getRowCount() : 2) -
		    (int)_mainSplitPane.getLocationOnScreen().getY() + _mainSplitPane.getDividerSize();
		_mainSplitPane.setDividerLocation(loc);
	}

	public boolean areDocumentsChanged()
	{
		// A row counts as changed when any flag bit is set or it is a new policy not yet saved;
		// only when no row is changed are the open diagram documents asked.
		boolean retVal = false;
		PolicyDetailsTableModel model =
			(PolicyDetailsTableModel)_policyDetailsTable.getModel();
		int flgColNbr = model.getUndoIndex();

		for (int i = 0; i < model.getRowCount(); i++)
		{
			wfmBitSet bits = (wfmBitSet)model.getValueAt(i, flgColNbr);

			if ((bits.length() > 0) ||
					(bits.isNewPolicy()))
			{
				retVal = true;
				break;
			}
		}

		if (!retVal)
			retVal = _controller.areDocumentsChanged();

		return retVal;
	}

	public boolean saveAllChanges(boolean force, boolean prompt)
	{
		// Diagram documents are saved first; if any stays changed the policy rows are not saved
		// and true is returned. Otherwise the result is _savePolicyChanges's error flag, so true
		// means a document stayed changed or a policy save failed, while rows the user declined
		// still give false.
		Function fc = unit.entry(entryOf.Public, "saveAllChanges( boolean , boolean )");

		boolean retVal;

		showPleaseWaitDialog(_bundle.getString("KFWwfdt00g"),
			_msgBundle.getString("WF_MSG_PLSWAIT_VALIDATING_WFS_TEXT"));

		// force also closes the views of documents that are unchanged after saving.
		saveAllDocuments(_controller.getAllDocuments(), force);

		retVal = _controller.areDocumentsChanged();

		if (!retVal)
		{
			final Runnable plsWaitMsgSets =
				new Runnable()
			{
				public void run()
				{
					setCursorBusy(true);

					WorkflowEditorDialog.waitLabel
					.setText(DateFormat.getTimeInstance().format(new Date()) +
						_msgBundle.getString("WF_MSG_PLSWAIT_COMMITTING_TEXT"));
					WorkflowEditorDialog.plsWaitDialog.pack();
					WorkflowEditorDialog.plsWaitDialog.toFront();
				}
			};

			// Queued after the show request from showPleaseWaitDialog, so the committing text
			// replaces the validating text.
			SwingUtilities.invokeLater(plsWaitMsgSets);

			retVal = _savePolicyChanges(prompt, -1);
		}

		// Queued after all the updates above, so the dialog is hidden only after they run.
		dismissPleaseWaitDialog();

		return fc.exitFunction(retVal);
	}

	public void saveAllDocuments(IlvSDMDocument[] docs, boolean force)
	{
		// Documents are visited from last to first. A changed document is saved; with force, each
		// one unchanged afterwards, including one unchanged from the start, has all its view
		// frames closed.
		IlvSDMDocument doc;
		Enumeration e;

		for (int i = docs.length - 1; i >= 0; i--)
		{
			doc = docs[i];

			if (doc.isDocumentChanged())
				doc.saveXML();

			if (force && !doc.isDocumentChanged())
			{
				e = doc.getDocumentViews().elements();

				while (e.hasMoreElements())
				{
					((IlvSDMDocumentViewInterface)e.nextElement())
					.getFrame().setClosed(true);
				}
			}
		}
	}

	private boolean _savePolicyChanges(boolean prompt, int rowToSave)
	{
		// rowToSave -1 saves all rows with the three-choice prompt, any other value only that row
		// with two choices. Each row with change bits is optionally confirmed, its changed columns
		// sent in one request, and on success the sent values become saved values and the bits are
		// cleared. Returns true if any row failed.
		Function fc = unit.entry(entryOf.Public, "_savePolicyChanges( )");

		// Ends any open cell edit first, so its value is in the model and its editingStopped has
		// updated the flags.
		_stopTableEditing();

		PolicyDetailsTableModel model =
			(PolicyDetailsTableModel)_policyDetailsTable.getModel();

		// Column indices of the policy details table
		int flagColumn = model.getUndoIndex();
		int editColumn = model.getEditIndex();
		int nameColumn = model.getNameIndex();
		int distColumn = model.getDistIndex();
		int autoColumn = model.getAutoIndex();
		int optColumn = model.getSaveIndex();
		int corrColumn = model.getCorrIndex();
		int lmtResColumn = model.getLimitIndex();
		int cmpResColumn = model.getRestartIndex();
		int txtColumn = model.getDescIndex();
		int timeColumn = model.getDateIndex();
		int verColumn = model.getVersionIndex();

		boolean modelError = false;

		// Becomes OPTIONDIALOG_YESTOALL once the user picks Yes to all; later rows are then saved
		// without asking.
		int yesToAll = OPTIONDIALOG_YES; // "Yes to all" not chosen yet
		String policySaveOptionMessageText = "";

		// Either the single given row is saved, or all rows are
		final boolean savingSelectedPolicy = rowToSave > -1;

		int startRow = savingSelectedPolicy ? rowToSave : 0;

		String[] topOptionDialogOptions =
			savingSelectedPolicy ?
			_SavePolicyOptions2 : _SavePolicyOptions1;

		for (int r = startRow; r < model.getRowCount(); r++)
		{
			int option;

			// With a single row the loop starts at that row and leaves on the next one.
			if (savingSelectedPolicy && (r != rowToSave))
				break;

			wfmBitSet pcyChanges = (wfmBitSet)model.getValueAt(r, flagColumn);

			// A new policy's distribution bit is set on the row's own flags when a non-empty list
			// was chosen; then a copy of the flags gets all other saved columns set, so a failed
			// save leaves the row's remaining bits as they were.
			if (pcyChanges.isNewPolicy() == true)
			{
				// A new policy with a distribution list saves its distribution too
				if (!pcyChanges.get(distColumn))
				{
					PolicyDistributor ntfSet = (PolicyDistributor)model.getValueAt(r, distColumn);

					if ((ntfSet.getDistList() != null) &&
							(!ntfSet.getDistList().isEmpty()))
					{
						pcyChanges.set(distColumn);
					}
				}

				// A new policy saves all of its properties
				pcyChanges = new wfmBitSet(pcyChanges);
				pcyChanges.set(editColumn);
				pcyChanges.set(nameColumn);
				pcyChanges.set(autoColumn);
				pcyChanges.set(optColumn);
				pcyChanges.set(corrColumn);
				pcyChanges.set(lmtResColumn);
				pcyChanges.set(cmpResColumn);
				pcyChanges.set(txtColumn);
				pcyChanges.set(verColumn);
			}
			else if (pcyChanges.get(editColumn))
				pcyChanges.set(verColumn); // a changed workflow also saves the version

			// The condition below short-circuits: without prompting or after Yes to all, no dialog
			// appears. Otherwise index 0 saves the row; index 1, offered only when saving all
			// rows, saves it and records Yes to all through the assignment; any other answer skips
			// the row.
			String message = FixMessageFormat.format(_msgBundle.getString("WF_OPTIONDIALOG_MSG_TEXT"),
					new String[]{pcyChanges.getPolicyName()});

			// Save changed policies, asking the user first when prompting is wanted
			if ((pcyChanges.length() > 0) &&
				((prompt == false) ||
				 (yesToAll != OPTIONDIALOG_YES) ||
				 (OPTIONDIALOG_YES ==
					 (option =
						 JOptionPane.showOptionDialog(
							 WindowAdapter.getFrame((Container)_theDialog.getComponent()),
							 message,
							 _bundle.getString("KFWwfdt00a"),
							 JOptionPane.YES_NO_CANCEL_OPTION,
							 JOptionPane.QUESTION_MESSAGE,
							 null,
							 topOptionDialogOptions,
							 topOptionDialogOptions[0]))
							 ||
							(savingSelectedPolicy == false &&
							 OPTIONDIALOG_YESTOALL == option &&
							 (yesToAll = OPTIONDIALOG_YESTOALL) == 1))))
			{
				final String forPolicyNamed = pcyChanges.getPolicyName();
				SwingUtilities.invokeLater
				(
					new Runnable()
					{
						public void run()
						{
							_theDialog.setStatus(
									_msgBundle.getString("WF_MSG_DLGSTATUS_SAVING_POL_TEXT"));
						}
					});
				// errorInValue concerns only this row; modelError collects failures for the return
				// value.
				boolean errorInValue = false;

				// Add the list of updated policy properties to this.
				PropertySet policyProps = new PropertySet();
				PBasedArray path = new PBasedArray();
				String errorText = "";
				String requestId;
				PropertySet pc;
				ColumnDescription cd;

				for (int i = 0; i < pcyChanges.length(); i++)
				{
					if (pcyChanges.get(i) == true)
					{
						cd = _PolicyDetailsColumns[i];

						Object obj = model.getValueAt(r, i);

						// String cells go into the request as they are; any other cell must
						// implement ObjectToPropertyInterface and write itself, returning false
						// for an invalid value.
						if (obj instanceof String)
						{
							// Note: policy property keys are the same as column ids.

							policyProps.putProperty(cd.getKeyName(), (String)obj);
						}
						else
						{  // the object puts itself into the property set
							try
							{
								ObjectToPropertyInterface odl =
									(ObjectToPropertyInterface)obj;

								if (odl.ObjToProp(policyProps, cd.getKeyName()))
								{
									// ResetAfterSave runs as soon as the value is written, before
									// the request is sent.
									odl.ResetAfterSave();
								}
								else
								{
									String errTextBase =
										_msgBundle.getString("WF_MSG_ERR_INVALID_VALUE_TEXT");
									String[] args = { cd.toString() };
									errorText =
										errorText +
										FixMessageFormat.format(errTextBase,
											args);
									errorInValue = true;
									modelError = true;
								}
							}
							catch (ClassCastException e)
							{
								errorText = FixMessageFormat.format(
										_msgBundle.getString("WF_MSG_ERR_CANT_SAVE_PCY_TEXT"),
										new String[]{pcyChanges.getPolicyName(), obj.getClass().getName()});

								if (fc.isTracing(classOf.Error))
									fc.print(errorText);

								errorInValue = true;
								modelError = true;
							}

							// The workflow column is recognised by its header text; its nodes are
							// scanned so the situations and policies they refer to travel in the
							// request's path list.
							if (true ==
								cd.toString().
								equals(_bundle.getString("KFWwf021")))
							{
								discoverPolicyDepenedents((Array)obj, path, forPolicyNamed);
							} // if the cell is the workflow
						} // if the cell object is not a string per se.
					} // if bit set for model column already.
				} // for all model columns
				// The date column is written whether or not its bit is set, and only when every
				// changed value was valid.
				if (!errorInValue)
				{
					// Add the last date properties to the request
					cd = _PolicyDetailsColumns[timeColumn];
					((ObjectToPropertyInterface)model.getValueAt(r, timeColumn)).
					ObjToProp(policyProps, cd.getKeyName());

					// An existing policy adds its current name under the flag column's key and
					// uses one request id; a new policy uses the other.
					if (!pcyChanges.isNewPolicy())
					{
						// An existing policy is identified by its name
						policyProps.putProperty(_PolicyDetailsColumns[flagColumn].getKeyName(),
							pcyChanges.getPolicyName());

						requestId = "16909";
					}
					else
					{
						requestId = "16910";
					}

					// The changed properties and the dependency path go into one outer property
					// set for the request.
					pc = new PropertySet();
					pc.putProperty("16916", policyProps);
					pc.putProperty("-1072", path);

					try
					{
						WorkflowEditor.makeRequest("POLICY", 1, requestId, pc);
					}
					catch (Exception e)
					{
						errorText = FixMessageFormat.format(
								_msgBundle.getString("WF_MSG_ERR_CANT_SAVE_PCY_EX_TEXT"),
								new String[]{pcyChanges.getPolicyName(), e.toString()});

						if (fc.isTracing(classOf.Error))
							fc.print(errorText);

						errorInValue = true;
						modelError = true;
					}
				}

				if (true ==errorInValue)
				{

					// On failure the status shows the error, a message box repeats it, and the row
					// keeps its bits for a later try.
					final String finErrorText = errorText;

					SwingUtilities.invokeLater
					(
						new Runnable()
						{
							public void run()
							{
								_theDialog.setStatus(finErrorText);
							}
						});

					JOptionPane.showMessageDialog(
						WindowAdapter.getFrame((Container)_theDialog.getComponent()),
						errorText,
						_bundle.getString("KFWwfdt00h"),
						JOptionPane.ERROR_MESSAGE);

					continue; // go on with the next policy
				}
				else
				{
					/**
					 * The policy has been saved: remember the saved values
					 * and reset the change flags of this row
					 */
					for (int bitCol = 0; bitCol < pcyChanges.length(); bitCol++)
					{
						// Each sent column's current value becomes its saved value and its bit is
						// cleared. The workflow cell is first replaced by a new
						// UpdatedWorkflowDefinitions holding only the name and version, so the
						// saved-value model doesn't share the edited workflow object.
						if (pcyChanges.get(bitCol))
						{
							if (bitCol == editColumn)
							{
								model.setValueAt(
									new UpdatedWorkflowDefinitions(pcyChanges.getPolicyName(),
										(VersionHandler)model.getValueAt(r, verColumn)),
									r, bitCol);
							}

							_revertToSavedValues.setValueAt(model.getValueAt(r, bitCol), r, bitCol);
							pcyChanges.clear(bitCol);
						}
					}

					if (pcyChanges.isNewPolicy())
					{
						// policySaved turns the copied flags from new into existing, and the copy
						// is written back as the row's flags; a caller holding the old flags
						// object must read it again, as _startStopPolicy does.
						pcyChanges.policySaved();
					}

					// update the model and row with the new data set
					model.setValueAt(pcyChanges, r, flagColumn);
				}

				SwingUtilities.invokeLater
				(
					new Runnable()
					{
						public void run()
						{
							_theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
						}
					});
			}
		}

		return fc.exitFunction(modelError);
	}

	/**
	 * discoverPolicyDepenedents
	 * Adds the situations and policies the workflow refers to
	 *
	 * @param workPath Array - the workflow nodes
	 * @param auxPath PBasedArray - receives the referenced objects
	 * @param forNamedPolicy String - the policy owning the workflow
	 */
	private void discoverPolicyDepenedents(Array workPath, PBasedArray auxPath, String forNamedPolicy)
	{
		// The three situation node types add their name as a SITUATION entry; Change_Situation
		// does the same after cutting the name at the first '*' and trimming; Change_Policy adds a
		// POLICY entry after the same cut unless it names the owning policy. A Change_Policy node
		// named "Other_Policy *X" in policy "Main" adds "Other_Policy". Other types add nothing,
		// and duplicates stay.
		Function fc =unit.entry(entryOf.Public, "void discoverPolicyDepenedents(Array, PBasedArray)");

		PropertySet node;

		for (Enumeration e = workPath.elements(); true == e.hasMoreElements(); )
		{
			node = (PropertySet)e.nextElement();

			String nodeType = (String)node.getProperty("16956");
			String nodeName = (String)node.getProperty("16950");

			if ((true == nodeType.equals("Evaluate_Situation")) ||
				(true == nodeType.equals("*WAIT_ON_SITUATION")) ||
				(true == nodeType.equals("Wait_For_Sit_Reset")))
			{
				PBasedList deplItem;
				deplItem = new PBasedList();
				deplItem.putProperty("-1020", nodeName);
				deplItem.putProperty("-1021", "SITUATION");
				auxPath.add(deplItem);
			}
			else if (true == nodeType.equals("Change_Policy"))
			{
				int pos = nodeName.indexOf('*');

				if (pos != -1)
					nodeName = nodeName.substring(0, pos).trim();

				if (!nodeName.equals(forNamedPolicy))
				{
					PBasedList deplItem = new PBasedList();
					deplItem.putProperty("-1020", nodeName);
					deplItem.putProperty("-1021", "POLICY");
					auxPath.add(deplItem);
				}
			}
			else if (true == nodeType.equals("Change_Situation"))
			{
				int pos = nodeName.indexOf('*');

				if (pos != -1)
					nodeName = nodeName.substring(0, pos).trim();

				PBasedList deplItem = new PBasedList();
				deplItem.putProperty("-1020", nodeName);
				deplItem.putProperty("-1021", "SITUATION");
				auxPath.add(deplItem);
			}
		} // for each workflow node passed in

		fc.exit();
	}

	private Array _getPolicyDistribution(String name,
		String requestId)
	{
		// Asks the server by policy name with the request id chosen by the caller, one id when
		// editing or copying a distribution and another when starting or stopping. Any failure
		// becomes a FailedOperationException, which this method throws without declaring it.
		Function fc = unit.entry(entryOf.Public, "_getPolicyDistribution( String , String )");

		Array ntfySet = null;

		PropertySet ps = new PropertySet(1);
		ps.putProperty(POLICY_PCYNAME, name);

		try
		{
			ntfySet = (Array)WorkflowEditor.makeRequest("POLICY", 0, requestId, ps);
		}
		catch (Exception e)
		{
			String errMsg = "Error: can't retrieve policy distribution for <" +
							name + "> : " + e.toString();
			if (fc.isTracing(classOf.Error))
				fc.print(errMsg);

			throw new FailedOperationException(errMsg);
		}

		return (Array)fc.exitFunction(ntfySet);
	}

	private Array _promptForPolicyDistribution(String pcyName,
		Array ntfySet,
		PolicyDistributor ntfyData,
		char xMode,
		boolean newPolicy)
	{
		Function fc = unit.entry(entryOf.Public, "_promptForPolicyDistribution( )");

		// With no list given, an existing policy's list is fetched and a new policy starts empty,
		// and the list is stored in ntfyData so later calls reuse it. Returns the assigned names
		// on OK, taken from the first element of each pair, or null on cancel; a dialog failure is
		// rethrown as FailedOperationException.
		Array resultSet = null;
		Array nodeList = ntfySet;

		if (nodeList == null)
		{
			if (!newPolicy)
			{
				nodeList = _getPolicyDistribution(pcyName, "16905");	// get policy distribution
			}
			else
			{
				nodeList = new Array();	// a new policy has no distribution yet
			}

			ntfyData.setDistList(nodeList);
		}

		PBasedPanelDataPool pool = new PBasedPanelDataPool();

		// The dialog's pool gets the workspace, correlation mode and assigned nodes; setMSLlists
		// turns these into the assigned and available lists.
		pool.setInitialValue("WORKSPACE", _ws);
		pool.setInitialValue("CORRELATION_MODE", new Character(xMode));
		pool.setInitialValue("ASSIGNED_NODES", nodeList);

		// Fill in the assigned and available lists.
		setMSLlists(pool);

		try
		{
			WorkflowEditorPolicyDistributionDialog pd =
				new WorkflowEditorPolicyDistributionDialog(null, null, pool);

			pd.setVisible(true);

			if (pd.okPressed() == true)
			{
				Enumeration e;
				resultSet = new Array();
				Array al = (Array)pool.getCurrentValue("ASSIGNED_LIST");

				for (e = al.elements(); e.hasMoreElements(); )
				{
					resultSet.add(((Pair)e.nextElement()).first);
				}
			}
		}
		catch (Exception e2)
		{
			if (fc.isTracing(classOf.Error))
				fc.print("Error: can't display policy distribution dialogue for " +
					pcyName);
			throw new FailedOperationException("Can't display policy distribution dialogue for " + pcyName + ": " + e2.toString());
		}

		return (Array)fc.exitFunction(resultSet);
	}

	/**
	 * setMSLlists
	 *
	 * @param pool PanelDataPool
	 */
	protected static void setMSLlists(PanelDataPool pool)
	{
		// Get the lists associated with this MSL.

		Array assignedList = new Array();
		// Each assigned node becomes a pair of its trimmed name and an Integer flag: 1 when it
		// starts with '*' or equals a known managed system list name, else 0, so with "LinuxAll"
		// known, "*HUB" and "LinuxAll" get 1 and "host1" gets 0. Managed systems are offered
		// unless the correlation mode is '4'; lists are offered whenever the lookup returned data,
		// and a failed lookup leaves both available lists empty.
		Array msList = new Array();
		Array mslList = new Array();

		char correlationMode =
			((Character)pool.getInitialValue("CORRELATION_MODE")).
			charValue();

		Array assignedNodes = (Array)pool.getInitialValue("ASSIGNED_NODES");

		Integer flag;
		Pair p;
		String item;
		PBased list = ManagedSystemListHelper.GetManagedSystemLists(
				"-16600", null);

		// A missing or empty assigned list produces no pairs.
		if ((assignedNodes != null) &&
				(!assignedNodes.isEmpty()))
		{
			flag = new Integer(0);
			item = null;

			Array queryMSL = new Array();

			if (list != null)
			{
				Enumeration e = ((Sequence)list.getProperty("NODELIST")).elements();
				PBased mslDi = null;

				while (e.hasMoreElements())
				{
					mslDi = (PBased)e.nextElement();
					queryMSL.add(((String)mslDi.getProperty("-1020")).trim());
				}
			}

			for (int i = 0, l = assignedNodes.size(); i < l; i++)
			{
				item = ((String)assignedNodes.at(i)).trim();

				if (item.charAt(0) == '*')
				{
					flag = new Integer(1);
				}
				else if (queryMSL.contains(item))
				{
					flag = new Integer(1);
				}
				else
				{
					flag = new Integer(0);
				}

				p = new Pair(item, flag);
				assignedList.add(p);
			}

		}

		if (list != null)
		{
			if (correlationMode != '4')
			{
				// Add the managed systems to the available list.

				DistributionPanelHandler.populateAvailableList(msList,
					(Sequence)list.getProperty("-1043"),
					assignedList, true);
			}
			else
			{
				msList.clear();
			}

			DistributionPanelHandler.populateAvailableList(mslList,
				(Sequence)list.getProperty("NODELIST"),
				assignedList, false);
		}
		else
		{
			msList.clear();
			mslList.clear();
		}

		pool.setInitialValue("ASSIGNED_LIST", assignedList);
		pool.setInitialValue("MS_LIST", msList);
		pool.setInitialValue("MSL_LIST", mslList);
	}

	private Array _promptForStartStopList(final Array nodeNames, boolean start)
	{
		// The dialog edits the CMSList in the pool; OK with an empty list is treated like cancel
		// and gives null, and a dialog failure becomes FailedOperationException.
		Function fc = unit.entry(entryOf.Public, "_promptForStartStopList( Array , boolean )");

		Array resultSet = null;

		PBasedPanelDataPool pool = new PBasedPanelDataPool();
		pool.setInitialValue("CMSList", nodeNames);
		final Boolean start_f = new Boolean(start);
		pool.setInitialValue("16912", start_f);

		try
		{
			WorkflowEditorStartStopPolicyDialog ss = // pass the pool to the dialogue
													 new WorkflowEditorStartStopPolicyDialog(null, null, pool);

			ss.setVisible(true);

			if (ss.okPressed() == true)
			{
				resultSet =(Array)pool.getCurrentValue("CMSList");

				if (resultSet.isEmpty())
				{
					resultSet = null;
				}
			}
		}
		catch (Exception e2)
		{
			String errMsg = "Error: can't display start/stop policy dialogue: " + e2.toString();
			if (fc.isTracing(classOf.Error))
				fc.print(errMsg);

			throw new FailedOperationException(errMsg);
		}

		return (Array)fc.exitFunction(resultSet);
	}

	final void _addNewPolicy()
	{
		// Adds a default row named from New_Policy, made unique by _generateCopyName, and opens a
		// new workflow for it. Without a unique name the row is still added with its default name
		// but no workflow opens; if the default row can't be built nothing is added.
		Function fc = unit.entry(entryOf.Public, "_addNewPolicy( )");

		showPleaseWaitDialog(_bundle.getString("KFWwfdt00f"),
			_msgBundle.getString("WF_MSG_PLSWAIT_ADDING_NEW_TEXT"));

		Object[] defRow = _makeNewDefaultRow();
		UpdatedWorkflowDefinitions wd = null;

		if (defRow != null)
		{
			String policyName = _generateCopyName("New_Policy", "");

			if (policyName != null)
			{
				// Give the name, the change flags and the workflow the new policy name
				((PolicyNameString)defRow[_policyDetailsTableModel.getNameIndex()]).
				setPolicyName(policyName);
				((wfmBitSet)defRow[_policyDetailsTableModel.getUndoIndex()]).
				setPolicyName(policyName);
				// The name lives in three places, the name cell, the flags and the workflow, and
				// every rename must update all three, as editingStopped does.
				wd =(UpdatedWorkflowDefinitions)defRow[_policyDetailsTableModel.getEditIndex()];
				wd.setPolicyName(policyName);
			}

			int rn = _addNewTableRow(defRow);

			if ((rn > -1) && (wd != null))
				_openWFEForPolicy(wd, true, rn);
		}

		dismissPleaseWaitDialog();
		// _addNewTableRow left the name cell in edit; focus is requested on the event thread after
		// the please-wait dialog's dismissal, which was queued first.
		final Component comp = _policyDetailsTable.getEditorComponent();

		if (comp != null)
		{
			final Runnable worker =
				new Runnable()
			{
				public void run()
				{
					comp.requestFocus();
				}
			};
			SwingUtilities.invokeLater(worker);
		}

		fc.exit();
	}

	/**
	 * _copyPolicy
	 * Adds a new row holding a copy of the given row's policy
	 * and opens the copied workflow.
	 */
	final void _copyPolicy(int copyFrom)
	{
		// Builds a default row and overwrites it with the source row's values: a Copy_of_ name
		// from _generateCopyName, workflow, distribution, the yes/no options, correlation mode,
		// description and version. The row is added, and its workflow opened only when a name was
		// found and the copied version is editable.
		Function fc = unit.entry(entryOf.Public, "_copyPolicy( )");

		PolicyNameString src_field = (PolicyNameString)_policyDetailsTableModel.
										 getValueAt(copyFrom,
												_policyDetailsTableModel.
												getNameIndex());

		showPleaseWaitDialog(_bundle.getString("KFWwfdt00f"),
			_msgBundle.getString("WF_MSG_PLSWAIT_COPYING_POL_TEXT"));

		Object[] defRow = _makeNewDefaultRow();
		wfmBitSet srcBits = (wfmBitSet)_policyDetailsTableModel.
							getValueAt(copyFrom, _policyDetailsTableModel.getUndoIndex());

		/**
		 * Copy any workflow content the original policy has
		 */
		UpdatedWorkflowDefinitions wd = null;

		// A source without a name copies no workflow and keeps the default name.
		if (!(src_field.toString().length() == 0))
		{
			String suggestedName = _generateCopyName(src_field.toString(), "Copy_of_");

			if (suggestedName != null)
			{
				((PolicyNameString)defRow[_policyDetailsTableModel.
										 getNameIndex()]).
				setPolicyName(suggestedName);
				((wfmBitSet)defRow[_policyDetailsTableModel.
								   getUndoIndex()]).
				setPolicyName(suggestedName);
				wd =
					(UpdatedWorkflowDefinitions)defRow[_policyDetailsTableModel.getEditIndex()];
				wd.
				setPolicyName(suggestedName);

				UpdatedWorkflowDefinitions ws =(UpdatedWorkflowDefinitions)_policyDetailsTableModel.
												   getValueAt(copyFrom, _policyDetailsTableModel.getEditIndex());

				// Workflow nodes already loaded in the table are copied; a saved policy whose
				// workflow isn't loaded is fetched from the server, and a failed fetch leaves the
				// copy empty. A new unsaved source with no nodes has nothing to copy.
				if (ws.size() > 0)
				{
					wd.copy(ws);
				}     // this policy has work, copy it to the copy
				else
				{
					if (!srcBits.isNewPolicy())
					{
						try
						{
							wd.copy(WorkflowPolicyModel.
											   getWorkflowForPolicy(src_field.toString()));
						}
						catch (Exception e)
						{
						}
					}     // fetch the workflow of a saved policy
				}
			}
		}

		PolicyDistributor srcDPS =(PolicyDistributor)_policyDetailsTableModel.
								   getValueAt(copyFrom, _policyDetailsTableModel.getDistIndex());
		PolicyDistributor copyTarget =(PolicyDistributor)defRow[_policyDetailsTableModel.getDistIndex()];

		/**
		 * Copy any policy distribution the original policy had.
		 */
		if (srcDPS.getDistList() != null)
		{
			// A cached list is copied into a new Array so the rows don't share it; otherwise a
			// distributed source has its list fetched, with failure ignored.
			copyTarget.setDistList(new Array(srcDPS.getDistList()));
		}
		else if (srcDPS.isDistributed())
		{
			// request the distribution list
			try
			{
				copyTarget.setDistList(_getPolicyDistribution(src_field.toString(), "16905"));
			}
			catch (Exception e)
			{
			}
		}

		// Autostart property.
		YesNoBoolean ynb =(YesNoBoolean)_policyDetailsTableModel.
						  getValueAt(copyFrom, _policyDetailsTableModel.getAutoIndex());
		((YesNoBoolean)defRow[_policyDetailsTableModel.
							   getAutoIndex()]).setValue(ynb.isTrue());

		// Save options property.
		SaveResultsBoolean pcyOpt =(SaveResultsBoolean)_policyDetailsTableModel.
								   getValueAt(copyFrom, _policyDetailsTableModel.getSaveIndex());
		((SaveResultsBoolean)defRow[_policyDetailsTableModel.getSaveIndex()]).
		setValue(pcyOpt.isTrue());

		PcyCorrelationMode mode =
			(PcyCorrelationMode)_policyDetailsTableModel.getValueAt(copyFrom, _policyDetailsTableModel.getCorrIndex());
		((PcyCorrelationMode)defRow[_policyDetailsTableModel.getCorrIndex()]).
		changeMode(mode.toString());

		// Limit restart.
		YesNoBoolean ynbLimit =
			(YesNoBoolean)_policyDetailsTableModel.getValueAt(copyFrom, _policyDetailsTableModel.getLimitIndex());
		((YesNoBoolean)defRow[_policyDetailsTableModel.getLimitIndex()]).
		setValue(ynbLimit.isTrue());

		// Compulsory restart.
		YesNoBoolean ynbComp =
			(YesNoBoolean)_policyDetailsTableModel.getValueAt
			(copyFrom, _policyDetailsTableModel.getRestartIndex());
		((YesNoBoolean)defRow[_policyDetailsTableModel.
							   getRestartIndex()]).
		setValue(ynbComp.isTrue());

		/** text **/
		defRow[_policyDetailsTableModel.getDescIndex()] =
			_policyDetailsTableModel.getValueAt(copyFrom, _policyDetailsTableModel.getDescIndex());

		// The copy takes the source's version, so a workflow this editor can't edit is copied but
		// not opened.
		VersionHandler verSrc =(VersionHandler)_policyDetailsTableModel.
							   getValueAt(copyFrom, _policyDetailsTableModel.getVersionIndex());
		VersionHandler verTgt =(VersionHandler)defRow[_policyDetailsTableModel.getVersionIndex()];
		verTgt.copyVersion(verSrc);

		int rn = _addNewTableRow(defRow);

		if ((rn > -1) && (wd != null) && verTgt.canEdit())
			_openWFEForPolicy(wd, true, rn);

		dismissPleaseWaitDialog();
		final Component comp = _policyDetailsTable.getEditorComponent();

		if (comp != null)
		{
			final Runnable worker =
				new Runnable()
			{
				public void run()
				{
					comp.requestFocus();
				}
			};
			SwingUtilities.invokeLater(worker);
		}

		fc.exit();
	}

	/**
	 * _addNewTableRow
	 * Adds the row, selects it and starts editing its name.
	 *
	 * @return the index of the new row, or -1
	 */
	private int _addNewTableRow(final Object[] row)
	{
		// RowNumber is a mutable holder, since the runnable can't assign a local variable of this
		// method. The work runs through invokeAndWait, so this must be called off the event
		// thread; a null row or a traced failure returns -1.
		Function fc = unit.entry(entryOf.Public, "_addNewTableRow( )");

		class RowNumber
		{
			private int _i;

			public RowNumber(int init)
			{
				_i = init;
			}

			public void set(int value)
			{
				_i = value;
			}

			public int get()
			{
				return _i;
			}
		};

		final RowNumber rn = new RowNumber(-1);

		if (row != null)
		{
			try
			{
				final Runnable addRowWorker =
					new Runnable()
				{
					public void run()
					{
						int modelOfs;
						// Both models receive the same cell objects; DefaultTableModel copies the
						// array into a new row vector but not the objects in it.
						_policyDetailsTableModel.addRow(row);
						_revertToSavedValues.addRow(row);

						_policyDetailsTable.clearSelection();
						// The row is appended, so its index is the row count minus one.
						modelOfs = _policyDetailsTable.getRowCount() - 1;
						rn.set(modelOfs);

						int colOffset =
							_policyDetailsTable.convertColumnIndexToView(_policyDetailsTableModel.getNameIndex());

						Rectangle rect = _policyDetailsTable.getCellRect(modelOfs, colOffset, false);

						/**
						 * Start editing the name cell with a simulated mouse click in its centre
						 */
						_policyDetailsTable.setRowSelectionInterval(modelOfs, modelOfs);
						// A synthetic click with click count 3 in the centre of the name cell is
						// passed to editCellAt so the editor's click check accepts it.
						MouseEvent bugOut =
							new MouseEvent(_policyDetailsTable,
								500,	// id: mouse clicked
								0L, 	// when
								0,		// modifiers
								rect.x + rect.width / 2, // x
								rect.y + rect.height / 2, // y
								3,		// clickCount
							false); // popup trigger
						if (_policyDetailsTable.editCellAt(modelOfs, colOffset, bugOut))
						{
							// select the whole name
							StringCellRenderer par =(StringCellRenderer)_policyDetailsTable.getEditorComponent();
							par.setCaretPosition(0);
							par.moveCaretPosition(par.getText().length());
						}
					}
				};

				SwingUtilities.invokeAndWait(addRowWorker);
			}
			catch (Exception e)
			{
				if (fc.isTracing(classOf.Error))
					fc.print(
						"Error: unable to add new row details table: " +
						e.toString());
			}
		}
		return fc.exitFunction(rn.get());
	}

	/**
	 * Creates a row of default values for a new policy
	 *
	 * @return Object[], or null if a value could not be created
	 */
	private Object[] _makeNewDefaultRow()
	{
		// Each cell comes from the column class's String constructor with the column's new-row
		// default. On the first failure an error dialog appears and null is returned, so callers
		// must check for null.
		Function fc = unit.entry(entryOf.Public, "_makeNewDefaultRow()");

		// Explicitly cast the object constructor to match the
		// String constructor
		Class paramType[] = { String.class };

		// Each value is created by the column type's string constructor
		// with the column's default value for new rows.

		Object[] obj =new Object[_PolicyDetailsColumns.length];
		PolicyDetailsTableModel model =
			(PolicyDetailsTableModel)_policyDetailsTable.getModel();

		for (int i = 0; i < _PolicyDetailsColumns.length; i++)
		{
			try
			{
				obj[i] =(_PolicyDetailsColumns[i].getColClass().getConstructor(paramType)).
								   newInstance(_PolicyDetailsColumns[i].getDefaultNewValue());
			}
			catch (Exception ex)
			{
				String errMsg = FixMessageFormat.format(_msgBundle.getString("WF_MSG_ERR_CANT_CREATE_INST_TEXT"),
						new String[]{
							_PolicyDetailsColumns[i].getColClass().getName(), ex.toString()});
				if (fc.isTracing(classOf.Error))
					fc.print(errMsg);

				JOptionPane.showMessageDialog(
					WindowAdapter.getFrame((Container)_theDialog.getComponent()),
					errMsg,
					_bundle.getString("KFWwfmsg027"),
					JOptionPane.ERROR_MESSAGE);
				obj = null;
				break;
			} // if there was an exception creating default object
		} // for each column

		// As in _fillDetailsTable, the workflow cell is linked to the version cell of the same
		// row.
		if (obj != null)
		{
			/**
			 * The version handler
			 */
			((UpdatedWorkflowDefinitions)obj[_policyDetailsTableModel.
											 getEditIndex()]).
			setVersionHandler(((VersionHandler)obj[_policyDetailsTableModel.
						getVersionIndex()]));
		}

		return (Object[])fc.exitFunction(obj);
	}

	/**
	 * baseName will be truncated if the copied name goes too long
	 * and a numeric suffix is added until the name is unique
	 */
	private String _generateCopyName(String baseName, String prefix)
	{
		// Names are limited to 31 characters: a longer one is cut to 31, then loses trailing
		// underscores, so a 31st character '_' leaves 30. While another row has the same name
		// ignoring case, suffixes _1, _2 and so on replace each other after the kept base:
		// "New_Policy" gives "New_Policy_1", and a 31-character base keeps 29 with _1. After 1000
		// tries null is returned.
		Function fc = unit.entry(entryOf.Public, "_generateCopyName( String , String )");

		String name = prefix + baseName;
		int maxLen = 31;
		int len = name.length();

		if (len > maxLen)
		{
			/**
			 * Too long, truncate, also dropping trailing underscores
			 */
			len = maxLen + 1; // one too many char
			do
			{
				name = name.substring(0, --len);
			}
			while (name.endsWith("_"));
		}

		int i = 1;

		final int MAX_TRIES = 1000;
		while (!nameIsUnique(_policyDetailsTableModel, name.
									  toLowerCase(), -1))
		{
			if (i > MAX_TRIES)
			{
				name = null;
				break;
			}

			String suffix = "_" + i;
			int overFlow;

			// len only shrinks, so when _10 needs one more character, base 29 becomes 28 and stays
			// 28 for all later suffixes.
			if ((overFlow =(maxLen - len) - suffix.length()) < 0)
				len += overFlow;
			name = name.substring(0, len) + suffix;
			i++;
		}

		return(String)fc.exitFunction(name);
	}

	final void _deletePolicy()
	{
		// After confirmation each selected row is handled in ascending order: its workflow views
		// are closed, a saved policy is deleted on the server, then the row leaves both models. A
		// row whose views can't be closed or whose server delete fails stays in the table.
		Function fc = unit.entry(entryOf.Public, "_deletePolicy( )");

		String message;

		message =
				(_policyDetailsTable.getSelectedRowCount() > 1) ?
				_msgBundle.getString("WF_MSG_CONFIRM_DLG_DELETE_2_TEXT") :
				_msgBundle.getString("WF_MSG_CONFIRM_DLG_DELETE_1_TEXT");

		if (JOptionPane.showConfirmDialog(
					WindowAdapter.getFrame((Container)_theDialog.getComponent()),
					message, _bundle.getString("KFWwfdt00i"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
				JOptionPane.YES_OPTION)
		{
			showPleaseWaitDialog(_bundle.getString("KFWwfdt00f"),
				_msgBundle.getString("WF_MSG_PLSWAIT_DELETING_TEXT"));

			int[] rows = _policyDetailsTable.getSelectedRows();
			int len = rows.length;

			wfmBitSet flags;
			int adjRow;

			// number of rows already removed, used to adjust the selected row indices
			int gotOverflow = 0;

			// gotOverflow counts rows already removed, so later indices move up: with rows 2 and 5
			// selected, 5 becomes 4 once row 2 is gone.
			for (int i = 0; i < len; i++)
			{
				adjRow = rows[i] - gotOverflow;
				flags =(wfmBitSet)_policyDetailsTableModel.
					   getValueAt(adjRow, _policyDetailsTableModel.getUndoIndex());

				final String pcyName = flags.getPolicyName();
				SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							_theDialog.setStatus(
									_msgBundle.getString(
											"WF_MSG_DLGSTATUS_DELETING_TEXT"));
						}
					});

				/**
				 * closeViewsForPolicy() closes the open workflow views of the policy
				 */
				if (closeViewsForPolicy(flags.getPolicyName(), false) == false)
				{
					final int rowToDev = adjRow;

					try
					{
						SwingUtilities.invokeAndWait(
							new Runnable()
							{
								public void run()
								{
								}
							});
					}
					catch (Exception e)
					{
						if (fc.isTracing(classOf.Error))
							fc.print("Error: deletion request aborted because table row for <" + pcyName + "> could not be deselected");
						break;
					}
				}
				else
				{
					if (flags.isNewPolicy() == false)
					{
						/*
						 * Delete policies already defined on the server
						 */
						PropertySet pc = new PropertySet(1);
						pc.putProperty("16941", flags.getPolicyName());

						try
						{
							// A refusal listing cross references is shown through
							// CrossReferenceHelper and the delete retried until it succeeds or
							// fails otherwise; CANCEL ends the whole deletion at once, and rows
							// already removed stay removed.
							int maybeRoom = 1;

							do
							{
								try
								{
									maybeRoom = 1;
									WorkflowEditor.
									makeRequest("POLICY", 1, "16911", pc);
								}
								catch (RequestException ex)
								{
									if (fc.isTracing(classOf.Detail))
										fc.print("Attempt to violate reference integrity while deleting policy " + flags.getPolicyName());

									Array cmsXRefs = (Array)ex.getProperty("-1072");

									if ((null != cmsXRefs) &&
											(0 != cmsXRefs.size()))
									{
										// Let the user resolve the cross references, then retry
										maybeRoom = 0;
										CrossReferenceHelper crossRefHdlr =
											new CrossReferenceHelper();

										crossRefHdlr.processXRefIntegrityException(
											(JComponent)_theDialog.getContainerComponent(), flags.getPolicyName(), cmsXRefs);

										if (true ==crossRefHdlr.getUserAction().
												   equals("CANCEL"))
										{
											dismissPleaseWaitDialog();
											fc.exit();
											return;
										}
									}
									else
									{
										// Any other request failure goes to the outer handler,
										// which warns and keeps the row.
										throw ex;
									}
								}
							}
							while (maybeRoom == 0);
						}
						catch (Exception ex)
						{
							String message1 =
								FixMessageFormat.format(_msgBundle.getString("WF_MSG_ERROR_DLG_DELETE_TEXT"),
									new String[] { ex.toString()});

							if (fc.isTracing(classOf.Error))
								fc.print(message1);

							JOptionPane.showMessageDialog(
								WindowAdapter.getFrame((Container)_theDialog.getComponent()),
								message1,
								_bundle.getString("KFWwfdt00j"),
								JOptionPane.WARNING_MESSAGE);

							continue; // keep the row of a policy that was not deleted
						}
					}

					final int rowToRemove = adjRow;

					try
					{
						// Row removal finishes on the event thread before the saved-value model
						// drops the same index, keeping both aligned.
						SwingUtilities.invokeAndWait(
							new Runnable()
							{
								public void run()
								{
									_policyDetailsTableModel.removeRow(rowToRemove);
									_policyDetailsTable.removeEditor();
								}
							});
					}
					catch (Exception e)
					{
						if (fc.isTracing(classOf.Error))
							fc.print("Error: deletion request aborted because table row for <" + pcyName + "> could not be removed");
						break;
					}

					// Remove from previous values collection
					_revertToSavedValues.removeRow(adjRow);
					gotOverflow += 1;
				}
			}

			// runs after all the invokeAndWait calls are done
			SwingUtilities.invokeLater(
				new Runnable()
				{
					// A synthetic non-adjusting selection event updates the toolbar buttons for
					// the selection left after the deletions.
					public void run()
					{
						_theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
						valueChanged(
								new ListSelectionEvent(_policyDetailsTable.getSelectionModel(),
									-1, -1, false));
					}
				});
			dismissPleaseWaitDialog();
		}

		fc.exit();
	}

	final void _startStopPolicy(boolean startStop)
	{
		// For each selected row the workflow and row details are saved first, then the managed
		// systems of the policy are fetched and, once the user confirms the list, one start or
		// stop request is sent. New unsaved policies and policies without distribution get a
		// message instead.
		Function f = unit.entry(entryOf.Public, "_startStopPolicy( boolean )");

		int[] rows = _policyDetailsTable.getSelectedRows();
		int len = rows.length;

		String requestId = null;
		String status = null;
		String dlgTitle = null;
		String message = null;

		wfmBitSet flags;
		int adjRow;

		if (true == startStop)
		{
			requestId = "16912";
			status = _msgBundle.getString("WF_MSG_DLGSTATUS_STARTING_TEXT");
			dlgTitle = _bundle.getString("KFWwfdt00k");
		}
		else
		{
			requestId = "16913";
			status = _msgBundle.getString("WF_MSG_DLGSTATUS_STOPPING_TEXT");
			dlgTitle = _bundle.getString("KFWwfdt00l");
		}

		showPleaseWaitDialog(dlgTitle, "");

		for (int i = 0; i < len; i++)
		{
			adjRow = rows[i];
			flags =(wfmBitSet)_policyDetailsTableModel.
				   getValueAt(adjRow, _policyDetailsTableModel.getUndoIndex());

			final String pcyName = flags.getPolicyName();
			final String status2 = status;

			// Save the workflow.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						WorkflowEditorDialog.waitLabel
						.setText(DateFormat.getTimeInstance().format(new Date()) +
							_msgBundle.getString("WF_MSG_PLSWAIT_VALIDATING_WFS_TEXT"));
						WorkflowEditorDialog.plsWaitDialog.pack();
					}
				});
			// The row's open workflow is saved before its details, which are saved with a prompt
			// for this row only.
			_saveWorkflowForPolicy(pcyName);

			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						setCursorBusy(true);

						WorkflowEditorDialog.waitLabel
						.setText(DateFormat.getTimeInstance().format(new Date()) +
							_msgBundle.getString("WF_MSG_PLSWAIT_COMMITTING_TEXT"));
						WorkflowEditorDialog.plsWaitDialog.pack();
					}
				});

			// save the policy details.
			if (!_savePolicyChanges(true, rows[i]))
			{
				// A successful save of a new policy writes back a new flags object, so the flags
				// are read again; otherwise a just-saved new policy would still count as new here.
				flags =(wfmBitSet)_policyDetailsTableModel.
					   getValueAt(adjRow, _policyDetailsTableModel.getUndoIndex());
			}

			// Start the policy.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						WorkflowEditorDialog.waitLabel
						.setText(DateFormat.getTimeInstance().format(new Date()) +
							_msgBundle.getString("WF_MSG_PLSWAIT_SENDING_REQ_TEXT"));
						WorkflowEditorDialog.plsWaitDialog.pack();
						_theDialog.setStatus(status2);
					}
				});

			// A fetch failure here throws FailedOperationException out of this method.
			if (flags.isNewPolicy() == false)
			{
				// Get the managed systems the policy is distributed to
				Array cmsList = _getPolicyDistribution(flags.getPolicyName(), "16906");

				// Choose where to go.

				if (cmsList.size() > 0)
				{
					// null from the prompt, for cancel or an empty choice, sends nothing.
					cmsList = _promptForStartStopList(cmsList, (startStop));

					if (null != cmsList)
					{
						PropertySet pc = new PropertySet(2);
						pc.putProperty("16941", flags.getPolicyName());
						pc.putProperty("16906", cmsList);

						try
						{
							WorkflowEditor.makeRequest("POLICY", 1, requestId, pc);
						}
						catch (Exception e)
						{
							String message1 = FixMessageFormat.format( ((true == startStop)) ?
								_msgBundle.getString("WF_MSG_ERROR_DLG_START_FAIL_TEXT") :
								_msgBundle.getString("WF_MSG_ERROR_DLG_STOP_FAIL_TEXT"),
								new String[] { e.toString()});

								if (f.isTracing(classOf.Error))
									f.print(message1);

								JOptionPane.showMessageDialog(
									WindowAdapter.getFrame(
										(Container)_theDialog.getComponent()),
									message1,
									_bundle.getString("KFWwfdt00m"),
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				else
				{
					// No distribution to be attached to.

					message = FixMessageFormat.format(_msgBundle.getString("WF_MSG_ERROR_STARTSTOP_DIST_TEXT"),
							new String[] { flags.getPolicyName() });

					JOptionPane.showMessageDialog(
						WindowAdapter.getFrame(
							(Container)_theDialog.getComponent()),
						message,
						_bundle.getString("KFWwfdt00m"),
						JOptionPane.ERROR_MESSAGE);
				} // cmsList.size() > 0
			}
			else
			{
				// the row is marked as a new policy, it can't be started...

				message = FixMessageFormat.format(_msgBundle.getString("WF_MSG_ERROR_DLG_STARTSTOPNEW_TEXT"),
						new String[] { flags.getPolicyName() });

				JOptionPane.showMessageDialog(
					WindowAdapter.getFrame(
						(Container)_theDialog.getComponent()),
					message,
					_bundle.getString("KFWwfdt00m"),
					JOptionPane.INFORMATION_MESSAGE);
			}
		} // for each selected row.

		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					_theDialog.setStatus(_bundle.getString("KFWwfmsg00c"));
				}
			});

		dismissPleaseWaitDialog();

		f.exit();
	}

	final void _refresh()
	{
		// Saves everything with force and prompting first; the table is reloaded from the dialog's
		// policy details only when no document stayed changed and no save failed, and a reload
		// error is ignored.
		Function f = unit.entry(entryOf.Public, "_refresh( )");

		if (!saveAllChanges(true, true))
		{
			showPleaseWaitDialog(_bundle.getString("KFWwfdt00n"),
				_msgBundle.getString("WF_MSG_GETTING_WORKFLOW_TEXT"));

			// clear the table and reload
			try
			{
				_fillDetailsTable(
					_theDialog.getPolicyDetails());
			}
			catch (Exception e)
			{
			}

			dismissPleaseWaitDialog();
		}

		f.exit();
	}

	/***************************************************************
	 return true if name is unique in the column of names with no
	 case sensitivty induced
	 ***************************************************************/
	public static boolean nameIsUnique(PolicyDetailsTableModel model, String name, int editRow)
	{
		// name must already be lower case, because each row's name is lowered before comparing;
		// editRow excludes the row being edited and -1 checks every row. "new_policy" is not
		// unique when a row holds "New_Policy".
		Function fc = unit.entry(entryOf.Public, "nameIsUnique( PolicyDetailsTableModel , String , int  )");

		boolean uniqueName = true;
		int nameCol = model.getNameIndex();

		for (int i = 0; i < model.getRowCount(); i++)
		{
			String field = ((PolicyNameString)model.
							getValueAt(i, nameCol)).toString();
			if ((i != editRow) &&
					(field.toLowerCase().equals(name) == true))
			{
				uniqueName = false;
				break;
			}
		}

		return fc.exitFunction(uniqueName);
	}

	final void _stopTableEditing()
	{
		Function fc = unit.entry(entryOf.Public, "_stopTableEditing()");

		// stopCellEditing commits the value and fires editingStopped, so flags are current before
		// callers read them; if the editor refuses, the edit stays open.
		if (_policyDetailsTable.getCellEditor() != null)
		{
			_policyDetailsTable.getCellEditor().stopCellEditing();
		}

		fc.exit();
	}

	public void actionPerformed(ActionAdapterEvent e)
	{
		Function f = unit.entry(entryOf.Public, "actionPerformed( ActionAdapterEvent )");

		// Only one worker thread runs at a time across the dialog, held in the static
		// WorkflowEditorDialog.workerThread. While it is alive a new action is dropped and the
		// please-wait dialog brought forward; otherwise the event goes to a new
		// WorkflowEditorPolicyActionThread.
		if (WorkflowEditorDialog.workerThread.isAlive())
		{
			WorkflowEditorDialog.plsWaitDialog.setVisible(true);
			WorkflowEditorDialog.plsWaitDialog.toFront();
		}
		else
		{
			// Handle the toolbar action in a worker thread
			WorkflowEditorDialog.workerThread = new WorkflowEditorPolicyActionThread(this, e);
			WorkflowEditorDialog.workerThread.start();
		}
		f.exit();
	}

	// Enables buttons based on the user permissions

	/**
	 * Handler for the selected row changing.
	 * @param e ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Events while the selection is still adjusting are ignored. Copy needs exactly one
		// selected row; delete, start and stop need at least one, and each action is touched only
		// under the permission that created it.
		Function f = unit.entry(entryOf.Public, "valueChanged( ListSelectionEvent )");

		if (!e.getValueIsAdjusting())
		{
			int array = _policyDetailsTable.getSelectedRowCount();


			if (WorkflowEditorDialog.USER_CAN_MODIFY)
			{
				_copyAction.setEnabled((array == 1));
				_deleteAction.setEnabled((array > 0));
			}
			if (WorkflowEditorDialog.USER_CAN_START)
			{
				_startAction.setEnabled((array > 0));
				_stopAction.setEnabled((array > 0));
			}
		}

		f.exit();
	} // valueChanged method

	public void editingStopped(ChangeEvent v)
	{
		// The event source tells which column or action finished, and each branch updates the
		// row's change flags by comparing with _revertToSavedValues. Row and column come only from
		// AbstractCellEditor sources; others, such as a WorkflowPolicyModel, leave them at -1.
		Function fc = unit.entry(entryOf.Public, "editingStopped()");

		PolicyDetailsTableModel model =
			(PolicyDetailsTableModel)_policyDetailsTable.getModel();
		int flagColNbr = model.getUndoIndex();
		int pcyColNbr = model.getNameIndex();
		int nodeColNbr = model.getDistIndex();
		int txtColNbr = model.getDescIndex();
		int wfColNbr = model.getEditIndex();
		int optColNbr = model.getCorrIndex();
		int verColNbr = model.getVersionIndex();

		int rowNbr;
		int colNbr;
		boolean newPolicy;

		if (v.getSource() instanceof AbstractCellEditor)
		{
			AbstractCellEditor cell = (AbstractCellEditor)v.getSource();
			rowNbr = cell.getRow();
			colNbr = cell.getCol();

			wfmBitSet itemChange = (wfmBitSet)model.getValueAt(rowNbr, flagColNbr);
			newPolicy = itemChange.isNewPolicy();
		}
		else
		{
			rowNbr = colNbr = -1;
			newPolicy = false;
		}

		// The bit for a yes/no cell follows whether the edited value differs from the saved one,
		// so setting it back clears the bit.
		if (v.getSource() instanceof YesNoBooleanCellEditor)
		{
			YesNoBooleanCellEditor ynbce = (YesNoBooleanCellEditor)v.getSource();

			// Update the same cell within the flagColNbr bits

			wfmBitSet setFlags =(wfmBitSet)model.getValueAt(rowNbr, flagColNbr);

			// Compare against the saved value
			YesNoBoolean prev =(YesNoBoolean)_revertToSavedValues.getValueAt(rowNbr, colNbr);
			if (((prev.isTrue() == true) &&
					(ynbce.isTrue() == false)) ||
					((prev.isTrue() == false) &&
					(ynbce.isTrue() == true)))
			{
				setFlags.set(colNbr);           // the column.
				// update the colsWithEdits bit set
				model.setValueAt(setFlags, rowNbr, flagColNbr);
			}
			else
			{
				setFlags.clear(colNbr);     // back to the saved value
				// update the colsWithEdits bit set
				model.setValueAt(setFlags, rowNbr, flagColNbr);
			}
		}
		else if (v.getSource() instanceof UndoJButtonCellEditor)
		{
			// Restore values from backup copy.

			wfmBitSet changes = (wfmBitSet)((UndoJButtonCellEditor)v.getSource()).getCellEditorValue();

			// Undo: the editor value is the row's flags; each flagged column gets its saved value
			// back and its bit cleared, so both models share those cell objects again. For the
			// distribution column the saved distributor's cached list is dropped first, so the
			// restored cell holds no list.
			for (int i = 0; i < changes.length(); i++)
			{
				if (changes.get(i))
				{
					if (i == nodeColNbr)
					{
						// Clear any distribution list that was
						// created.
						PolicyDistributor ntfy = (PolicyDistributor)_revertToSavedValues.getValueAt(rowNbr, i);
						ntfy.setDistList(null);
					}

					model.setValueAt(_revertToSavedValues.getValueAt(rowNbr, i), rowNbr, i);
					changes.clear(i);
				}
			}

			model.setValueAt(changes, rowNbr, flagColNbr);
		}
		else if (v.getSource() instanceof EditJButtonCellEditor)
		{
			// Open the workflow of the policy in a worker thread.
			final UpdatedWorkflowDefinitions wf =
				(UpdatedWorkflowDefinitions)((EditJButtonCellEditor)v.getSource()).
				getCellEditorValue();

			// Opening needs an editable version and a non-empty name; while a worker runs, the
			// request is dropped and the please-wait dialog brought forward. An uneditable version
			// shows the row's version beside this editor's.
			if (true == wf.getVersionHandler().canEdit())
			{
				if (wf.getPolicyName().length() > 0)
				{
					if (WorkflowEditorDialog.workerThread.isAlive())
					{
						WorkflowEditorDialog.plsWaitDialog.setVisible(true);
						WorkflowEditorDialog.plsWaitDialog.toFront();
					}
					else
					{
						WorkflowEditorDialog.workerThread =
							new WorkflowEditorOpenWorkflowThread(this, wf, newPolicy, rowNbr);

						WorkflowEditorDialog.workerThread.start();
					}
				}
			}
			else
			{
				String errText =
					FixMessageFormat.format(_msgBundle.getString("WF_MSG_VERSION_INCOMP_TEXT"),
						new String[]
						{
							((VersionHandler)model.getValueAt(rowNbr, verColNbr)).toString(),
							WorkflowEditorDialog.WFE_VERSION.toString()
						});

				JOptionPane.showMessageDialog(
					WindowAdapter.getFrame((Container)_theDialog.getComponent()),
					errText,
					_bundle.getString("KFWwfdt00q"),
					JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (v.getSource() instanceof WorkflowPolicyModel)
		{
			// The workflow model was changed so highlight it in the
			// table.
			WorkflowPolicyModel pm = (WorkflowPolicyModel)v.getSource();

			// A workflow model reported a change: the row is found by the policy name in its
			// flags, the workflow stored there and its bit set; the version cell and bit change
			// only when the version numbers differ.
			UpdatedWorkflowDefinitions wd = pm.getWorkflow();

			String name = wd.getPolicyName();

			wfmBitSet wb;

			for (int i = 0; i < model.getRowCount(); i++)
			{
				wb = (wfmBitSet)model.getValueAt(i, flagColNbr);
				if (name.equals(wb.getPolicyName()) == true)
				{
					// Set the changed model in the table
					model.setValueAt(wd, i, wfColNbr);

					// Set the bit in the bitset in the model.
					wb.set(wfColNbr);

					// Now, check to see if version are different.
					VersionHandler wfVH = (VersionHandler)model.getValueAt(i, verColNbr);
					VersionHandler modelVH = wd.getVersionHandler();

					// Compared by getVersionVR; the model's whole handler replaces the cell.
					if (modelVH.getVersionVR() != wfVH.getVersionVR())
					{
						model.setValueAt(modelVH, i, verColNbr);
						wb.set(verColNbr);
					}

					// Done.
					model.setValueAt(wb, i, flagColNbr);

					break;
				}
			}
		}
		else if (v.getSource() instanceof PolicyDistributorCellEditor)
		{
			// The user pressed the button to change the policy distribution.
			PolicyDistributorCellEditor tdce =
				(PolicyDistributorCellEditor)v.getSource();

			// The busy cursor covers the server fetch and the dialog; any failure ends up in the
			// status line.
			setCursorBusy(true);
			try
			{
				PolicyDistributor oldPd = (PolicyDistributor)model.getValueAt(rowNbr, nodeColNbr);
				PolicyDistributor prev = (PolicyDistributor)_revertToSavedValues.getValueAt(rowNbr, nodeColNbr);

				// When live and saved cells are one object, the saved side is replaced by a copy
				// first, so changing the live list can't change the baseline edits are compared
				// against.
				if (oldPd == prev)
				{
					prev = new PolicyDistributor(oldPd);
					_revertToSavedValues.setValueAt(prev, rowNbr, nodeColNbr);
				}

				// The saved copy is passed as the distributor to fill, so a list fetched from the
				// server becomes the saved baseline.
				Array CMSnodes =
					_promptForPolicyDistribution(((wfmBitSet)model.
												  getValueAt(rowNbr, flagColNbr)).
												 getPolicyName(),
						oldPd.getDistList(),
						prev,
						((PcyCorrelationMode)model.getValueAt(rowNbr, optColNbr)).
						getCorrelationMode(), newPolicy);

				wfmBitSet setFlags =(wfmBitSet)model.getValueAt(rowNbr, flagColNbr);

				boolean changed = false;

				// Unchanged means same size with each chosen name in the saved list, in any order:
				// saved A,B against chosen B,A is unchanged, against A,C changed. An unchanged
				// choice drops the live list and clears the bit.
				if ((CMSnodes != null) &&
						(CMSnodes.size() == prev.getDistList().size()))
				{
					// List sizes are the same, check elements
					// for any that differ.
					Array al = prev.getDistList();

					for (Enumeration e = CMSnodes.elements(); e.hasMoreElements(); )
					{
						if (al.contains(e.nextElement()) == false)
						{
							// Found one that is different
							changed = true;
							break;
						}
					}

					if (changed == false)
					{
						// The distribution is unchanged
						CMSnodes = null;
						oldPd.setDistList(null);

						if ((setFlags.length() > nodeColNbr) &&
								(setFlags.get(nodeColNbr) == true))
						{
							setFlags.clear(nodeColNbr);
							// update the colsWithEdits bit set
							model.setValueAt(setFlags, rowNbr, flagColNbr);
						}
					}
				}

				// On cancel or no change, the live cell's value shows whether the saved list has
				// entries.
				if (CMSnodes != null)
				{
					oldPd.setDistList(CMSnodes);
					setFlags.set(nodeColNbr);
					// update the colsWithEdits bit set
					model.setValueAt(setFlags, rowNbr, flagColNbr);
				}
				else
				{
					// Show the saved distribution state
					if ((prev.getDistList() != null) && (prev.getDistList().size() > 0))
						oldPd.setValue(true);
					else
						oldPd.setValue(false);
				}

				_theDialog.setStatus(ResString.getString("Ready"));
			}
			catch (Exception e)
			{
				_theDialog.setStatus(e.toString());
			}

			setCursorBusy(false);
		}
		else if (v.getSource() instanceof StringCellEditor)
		{
			StringCellEditor sce = (StringCellEditor)v.getSource();

			// For the description column the bit follows whether the text differs from the saved
			// text.
			if (colNbr == txtColNbr)
			{
				// compare the description with the saved one
				wfmBitSet setFlags =(wfmBitSet)model.getValueAt(rowNbr, flagColNbr);
				String previousName =(String)_revertToSavedValues.getValueAt(rowNbr, txtColNbr); // saved value
				String currentName =(String)sce.getCellEditorValue(); // edited value
				if (previousName.equals(currentName) == false)
				{
					setFlags.set(txtColNbr);
				}
				else
				{
					setFlags.clear(txtColNbr);
				}

				// update the colsWithEdits bit set
				model.setValueAt(setFlags, rowNbr, flagColNbr);
			}
			else if (colNbr == pcyColNbr)
			{
				// A rename goes to the flags, the workflow cell and any open frame, which is found
				// by the old name returned from setPolicyName.
				String value =((PolicyNameString)sce.getCellEditorValue()).toString();

				// update in bits
				((wfmBitSet)model.getValueAt(rowNbr, flagColNbr)).setPolicyName(value);

				UpdatedWorkflowDefinitions wd =(UpdatedWorkflowDefinitions)model.
											   getValueAt(rowNbr, wfColNbr);

				// update the workflow for the row
				String oldPName = wd.setPolicyName(value);
				model.setValueAt(wd, rowNbr, wfColNbr);

				// rename any open workflow view of the policy
				_updateWFETitle(oldPName, value);
			}
		}
		else if (v.getSource() instanceof PcyCorrelationCellEditor)
		{
			PcyCorrelationCellEditor cce = (PcyCorrelationCellEditor)v.getSource();
			wfmBitSet setFlags =(wfmBitSet)model.getValueAt(rowNbr, flagColNbr);
			PcyCorrelationMode originalSetting = (PcyCorrelationMode)_revertToSavedValues.getValueAt(rowNbr, optColNbr);
			PcyCorrelationMode selection = (PcyCorrelationMode)cce.getCellEditorValue();
			PcyCorrelationMode prevSelection = cce.prevSelection();

			// The correlation bit follows whether the chosen mode differs from the saved mode.
			if (originalSetting.getCorrelationMode() != selection.getCorrelationMode())
			{
				setFlags.set(optColNbr);
			}
			else
			{
				setFlags.clear(optColNbr);
			}

			model.setValueAt(setFlags, rowNbr, flagColNbr);
			Thread wf = null;

			// When the previous selection was mode '0', the workflow is opened by feeding a
			// synthetic edit-button stop event back into this method, and a
			// WorkflowEditorCorrelationCheckThread is started with the row, columns, flags and
			// both settings.
			if (prevSelection.getCorrelationMode() == '0')
			{
				// Open the workflow, then update it for the new mode in a worker thread
				EditJButtonCellEditor ec =
					(EditJButtonCellEditor)_policyDetailsTable.
					getCellEditor(rowNbr,
						wfColNbr);
				ec.setRowCol(rowNbr, wfColNbr);
				ec.setCellEditorValue(model.getValueAt(rowNbr, wfColNbr));
				editingStopped(new ChangeEvent(ec));
				wf = new WorkflowEditorCorrelationCheckThread(this, setFlags, model, rowNbr, wfColNbr,
						prevSelection, optColNbr, originalSetting, flagColNbr);

				wf.start();
			}

			// For mode '4' the policy counts as distributed when flagged so unless its cached list
			// is empty, or when unflagged but its cached list has entries. A distributed policy
			// gets an empty live list and its bit set, after the saved side is split off and, if
			// flagged distributed, filled from the server; the notice thread then gets the
			// correlation thread, null when none started.
			if (selection.getCorrelationMode() == '4')
			{
				PolicyDistributor tb =(PolicyDistributor)model.
									  getValueAt(rowNbr, nodeColNbr);
				PolicyDistributor newPrev =(PolicyDistributor)_revertToSavedValues.getValueAt(rowNbr, nodeColNbr);
				boolean distributed;
				if (true == tb.isDistributed())
				{
					if ((tb.getDistList() != null) &&
							(tb.getDistList().size() <= 0))
					{
						distributed = false;
					}
					else
					{
						distributed = true;
					}
				}
				else
				{
					if ((tb.getDistList() != null) &&
							(tb.getDistList().size() > 0))
					{
						distributed = true;
					}
					else
					{
						distributed = false;
					}
				}

				// This mode clears the distribution of a distributed policy
				if (distributed)
				{
					if (tb == newPrev)
					{
						// keep a separate copy of the saved distribution
						newPrev = new PolicyDistributor(tb);
						_revertToSavedValues.setValueAt(newPrev, rowNbr, nodeColNbr);
						if (true == newPrev.isDistributed())
						{
							Array testFlush = _getPolicyDistribution(setFlags.getPolicyName(), "16905");
							newPrev.setDistList(testFlush);
						}
					}
					tb.setDistList(new Array());
					setFlags.set(nodeColNbr);
					model.setValueAt(setFlags, rowNbr, flagColNbr);
					new WorkflowEditorRedistributeNoticeThread(this, wf, setFlags).start();
				}
			} // to affinities
		} // pcyCorrCellEditor

		fc.exit();
	} // editingStopped

	public void editingCanceled(ChangeEvent v)
	{
		// Cancelled edits leave the change flags as they are.
		return;
	} // editCanceled method

	public void contentsChanged(ManagerContentChangedEvent e)
	{
		// Registered on each grapher by _openWFEForPolicy, but takes no action.
		return;
	} // contentsChanged method

	public void interactorChanged(InteractorChangedEvent v)
	{
		v.getOldValue();
		v.getNewValue();

		if (v.getNewValue() instanceof IlvMakeSDMNodeInteractor)
		{
		}
	}

	public void activeDocumentViewChanged(AWTEvent evt)
	{
		// Keeps the table selection on the active document's policy, matched by filename against
		// each row's flags. A single selected row that already matches is kept and only scrolled
		// to; otherwise the first match is selected. Nothing happens without an active document or
		// a matching row.
		IlvSDMDocument activeDrawing = _controller.getActiveDocument();

		if (activeDrawing != null)
		{
			String name = activeDrawing.getFilename();
			PolicyDetailsTableModel model =
				(PolicyDetailsTableModel)_policyDetailsTable.getModel();

			int flagColumn = model.getUndoIndex();
			int i;
			boolean policyFound = false;
			wfmBitSet bits;
			int selectRow = -1;

			if (_policyDetailsTable.getSelectedRowCount() == 1)
			{
				bits =(wfmBitSet)model.getValueAt(_policyDetailsTable.getSelectedRow(), flagColumn);

				if (name.equals(bits.getPolicyName()))
				{
					policyFound = true;
				}
			}

			if (policyFound == false)
			{
				for (i = 0; i < model.getRowCount(); i++)
				{
					bits =(wfmBitSet)model.getValueAt(i, flagColumn);

					if (name.equals(bits.getPolicyName()))
					{
						selectRow = i;
						policyFound = true;
						break;
					}
				}
			}

			if (policyFound)
			{
				if (selectRow > -1)
				{
					_policyDetailsTable.clearSelection();
					_policyDetailsTable.setRowSelectionInterval(selectRow, selectRow);
				}
				else
				{
					selectRow = _policyDetailsTable.getSelectedRow();
				}
				_policyDetailsTable.scrollRectToVisible(_policyDetailsTable.getCellRect(selectRow, 0, true));
			}
		}
	}

	public String[] getPolicyList()
	{
		// Returns the name cells' text in row order.
		PolicyDetailsTableModel model =(PolicyDetailsTableModel)_policyDetailsTable.getModel();
		int policyColumn = model.getNameIndex();

		String[] list = new String[model.getRowCount()];

		for (int i = 0; i < model.getRowCount(); i++)
		{
			list[i] =((PolicyNameString)model.getValueAt(i, policyColumn)).toString();
		}

		return list;
	}

	/**
	 * setCursorBusy
	 *
	 * @param b boolean
	 */
	public void setCursorBusy(boolean b)
	{
		// Turns the busy cursor on or off for the dialog's component.
		UIFeedbackMgr.setForegroundBusy(((Container)_theDialog.getComponent()), b, true, false);
	}

	public void setDialogStatusMsg(String statusMsg)
	{
		_theDialog.setStatus(statusMsg);
	}

	public void showPleaseWaitDialog(final String title, final String message)
	{
		// Queued on the event thread, so worker threads can call it; queued runnables run in
		// order, so a later dismissPleaseWaitDialog hides the dialog after it has been shown.
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					setCursorBusy(true);

					WorkflowEditorDialog.plsWaitDialog.setTitle(title);

					WorkflowEditorDialog.waitLabel
					.setText(DateFormat.getTimeInstance().format(new Date()) + message);
					WorkflowEditorDialog.plsWaitDialog.pack();

					UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog, true, true, false);

					WorkflowEditorDialog.plsWaitDialog.setVisible(true);
				}
			});
	}

	public void dismissPleaseWaitDialog()
	{
		// Hides the please-wait dialog, clears both busy states and brings the main dialog back to
		// the front.
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					setCursorBusy(false);

					UIFeedbackMgr.setForegroundBusy(WorkflowEditorDialog.plsWaitDialog, false, true, false);
					WorkflowEditorDialog.plsWaitDialog.setVisible(false);

					((JDialog)_theDialog.getComponent()).toFront();
				}
			});
	}

	/** Sets the modifiers of the event that triggered the current operation
	 */
	public static void setEventModifiers(int modifiers)
	{
		// Stored in the static field, so the value applies to the next _openWFEForPolicy call of
		// any instance until replaced.
		_eventModifiers = modifiers;
	}

	public PcyCorrelationMode getCorrelationModeForPolicy(String policyName, int rowNbr)
	{
		// rowNbr is only a hint, used when in range and the row's flags carry policyName;
		// otherwise the rows are searched by name. Returns null when no row has that name.
		PcyCorrelationMode mode = null;

		PolicyDetailsTableModel model =(PolicyDetailsTableModel)_policyDetailsTable.getModel();

		int flagColNbr = model.getUndoIndex();
		int optColNbr = model.getCorrIndex();

		// If rowNbr is valid and matches the policy name then we can shortcut this
		if ((rowNbr > -1) &&
				(rowNbr < model.getRowCount()))
		{
			wfmBitSet wb =(wfmBitSet)model.getValueAt(rowNbr, flagColNbr);
			if (policyName.equals(wb.getPolicyName()))
			{
				mode =(PcyCorrelationMode)model.getValueAt(rowNbr, optColNbr);
			}
		}

		if (mode == null)
		{
			// Go searching for the correct row.
			for (int i = 0; i < model.getRowCount(); i++)
			{
				wfmBitSet wb =(wfmBitSet)model.getValueAt(i, flagColNbr);
				if (policyName.equals(wb.getPolicyName()))
				{
					mode =(PcyCorrelationMode)model.getValueAt(i, optColNbr);
					break;
				}
			}
		}

		return mode;
	}

} // WorkflowEditorPanelHandler class
