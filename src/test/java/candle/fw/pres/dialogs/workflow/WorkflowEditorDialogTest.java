/*
 * Drives the workflow editor dialog through its panel handler and policy table, and checks results
 * both in the table model and in what the server returns to makeRequest. open() builds the dialog
 * once for the whole class. The tests run in their @Order sequence over shared state: a policy
 * that one test copies, renames or deletes is what later tests look for, so a test run alone or
 * reordered fails. Actions and saves go through act() and apply(), which block until workerThread
 * has ended and DiagramFixture reports idle. Modal dialogs the editor raises are answered by
 * answer(), a polling thread that must be started before the step that opens the dialog.
 */
package candle.fw.pres.dialogs.workflow;

import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.RequestMgr;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.Workspace;

import com.objectspace.jgl.Array;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Enumeration;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The workflow editor as Edit > Workflow Editor... opens it, against the portal server stand-in:
 * each job through WorkflowEditorDialog and its panel handler, checked in what the server holds.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorkflowEditorDialogTest
{
	/**
	 * Set once by open() and read by every helper, so each test sees the table and model exactly
	 * as the tests before it left them.
	 */
	static JFrame frame;
	static WorkflowEditorDialog wed;
	static WorkflowEditorPanelHandler h;
	static JTable table;
	static PolicyDetailsTableModel model;

	@BeforeAll
	static void open() throws Exception
	{
		frame = new JFrame("CNP");
		// The dialog is built on the event thread. Waiting for workerThread to end and then for
		// idle means the model read below already holds the policies the first test counts.
		SwingUtilities.invokeAndWait(() -> wed = new WorkflowEditorDialog(frame, (JComponent)frame.getContentPane(),
			new PBasedPanelDataPool(), new Workspace(null)));
		WorkflowEditorDialog.workerThread.join();
		DiagramFixture.idle();
		h = wed._handler;
		table = h._policyDetailsTable;
		model = (PolicyDetailsTableModel)table.getModel();
	}

	@AfterAll
	static void close() throws Exception
	{
		// Closes only a dialog that is still open. The last test cancels it and expects
		// plsWaitDialog to be null, so normally only the frame is disposed here.
		SwingUtilities.invokeAndWait(() -> { if (WorkflowEditorDialog.plsWaitDialog != null) { wed.close(); wed.end(); } });
		frame.dispose();
	}

	/** Runs a policy tool bar action (as its button does) and waits for it. */
	static void act(int id) throws Exception
	{
		// Ids as the tests use them: 1 start, 2 stop, 3 new, 4 copy, 5 delete, 6 refresh. Joining
		// an already ended workerThread returns at once, so the wait is harmless when no work was
		// started.
		SwingUtilities.invokeAndWait(() -> h.actionPerformed(new ActionAdapterEvent(h, id)));
		WorkflowEditorDialog.workerThread.join();
		DiagramFixture.idle();
	}

	/** Applies the changes (as the Apply button does) and waits for the save. */
	static void apply() throws Exception
	{
		// Passes a null event, as the Apply button's path does. The same join and idle as in act()
		// make the save finish before the caller queries the server.
		SwingUtilities.invokeAndWait(() -> wed.editApply(null));
		WorkflowEditorDialog.workerThread.join();
		DiagramFixture.idle();
	}

	static int row(String name)
	{
		// Linear scan comparing the toString of each name cell. The first match wins, and -1 means
		// absent, which the tests use to check a deletion.
		for (int i = 0; i < model.getRowCount(); i++)
			if (model.getValueAt(i, model.getNameIndex()).toString().equals(name))
				return i;
		return -1;
	}

	static void select(String name) throws Exception
	{
		// Selects exactly one row. The name must be in the table, because -1 is not a valid row.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row(name), row(name)));
	}

	/** Clicks the editor of a cell (check box or button), as a click on the cell does. */
	static void clickCell(int r, int col) throws Exception
	{
		// Uses invokeLater rather than invokeAndWait because the click may open a modal dialog,
		// and waiting here would block until that dialog is answered. Callers wait with idle() or
		// by joining an answer() thread. The model column is converted to a view column because
		// the view may order columns differently.
		SwingUtilities.invokeLater(() -> {
			table.editCellAt(r, table.convertColumnIndexToView(col));
			((AbstractButton)table.getEditorComponent()).doClick();
		});
	}

	/** Starts a thread that waits for the dialog titled so, does what is asked in it on the event thread. */
	static Thread answer(String title, Consumer<Window> action)
	{
		// Windows already showing are recorded first, so an older dialog with the same title is
		// never taken for the new one.
		java.util.List<Window> before = new java.util.ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				before.add(w);
		Thread t = new Thread(() -> {
			// Polls every 50 ms for at most 200 rounds, about 10 seconds. If no dialog appears the
			// thread just ends, join() returns, and the test's later asserts report the failure.
			for (int i = 0; i < 200; i++)
			{
				for (Window w : Window.getWindows())
				{
					if (w instanceof Dialog && w.isShowing() && !before.contains(w) && title.equals(((Dialog)w).getTitle()))
					{
						try
						{
							// The pause lets the modal dialog finish showing before the action
							// runs on the event thread. Errors from the action are swallowed, and
							// only one dialog is answered.
							Thread.sleep(200);
							SwingUtilities.invokeAndWait(() -> action.accept(w));
						}
						catch (Exception e)
						{
						}
						return;
					}
				}
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		t.start();
		return t;
	}

	static Consumer<Window> press(String text)
	{
		// Clicks the first button in the window whose text equals the given text.
		return w -> DiagramFixture.find(w, AbstractButton.class, c -> text.equals(((AbstractButton)c).getText())).doClick();
	}

	static String text(String key)
	{
		// Dialog titles and some button texts are compared with these localized strings, not with
		// fixed text.
		return candle.fw.resources.KfwBundle.getBundle().getString(key);
	}

	@Test
	@Order(1)
	void opensWithTheServersPoliciesInThirteenColumns() throws Exception
	{
		assertTrue(wed.dialog.isShowing());
		assertEquals(13, model.getColumnCount());
		// One row for each policy in the 16900 read, the same list that
		// WorkflowEditorTest.policy() searches.
		assertEquals(((Array)RequestMgr.makeRequest("POLICY", 0, "16900", null)).size(), model.getRowCount());
		int r = row("Disk_Cleanup");
		assertTrue(((PolicyDistributor)model.getValueAt(r, model.getDistIndex())).isDistributed());
		assertTrue(((YesNoBoolean)model.getValueAt(r, model.getAutoIndex())).isTrue());
		assertEquals('3', ((PcyCorrelationMode)model.getValueAt(r, model.getCorrIndex())).getCorrelationMode());
		assertEquals("Clean the C drive when it fills up", model.getValueAt(r, model.getDescIndex()));
		assertEquals("04.00.00", model.getValueAt(r, model.getVersionIndex()).toString());
	}

	@Test
	@Order(2)
	void copyRenameAndApplyAddTheCopyOnTheServer() throws Exception
	{
		select("Log_Watch");
		// Copy of the selected Log_Watch adds Copy_of_Log_Watch, flagged new in its undo cell and
		// carrying the three workflow definitions it was copied with.
		act(4);
		int r = row("Copy_of_Log_Watch");
		assertTrue(r >= 0);
		assertTrue(((wfmBitSet)model.getValueAt(r, model.getUndoIndex())).isNewPolicy());
		assertEquals(3, ((UpdatedWorkflowDefinitions)model.getValueAt(r, model.getEditIndex())).size());
		// rename the new policy in its name cell
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(r, table.convertColumnIndexToView(model.getNameIndex()));
			((StringCellRenderer)table.getEditorComponent()).setText("Log_Copy");
			table.getCellEditor().stopCellEditing();
		});
		assertEquals("Log_Copy", ((wfmBitSet)model.getValueAt(r, model.getUndoIndex())).getPolicyName());
		// After apply the server holds the copy with its copied description and workflow, and the
		// row is no longer flagged new.
		apply();
		PBased saved = WorkflowEditorTest.policy("Log_Copy");
		assertNotNull(saved);
		assertEquals("Open a ticket for event log errors", saved.getProperty("16945"));
		assertEquals(3, ((Array)WorkflowPolicyModel.getWorkflowForPolicy("Log_Copy")).size());
		assertFalse(((wfmBitSet)model.getValueAt(r, model.getUndoIndex())).isNewPolicy());
	}

	@Test
	@Order(3)
	void aFlagChangeIsMarkedUndoneOrSaved() throws Exception
	{
		int r = row("Log_Watch");
		int col = model.getAutoIndex();
		// Clicking the check box turns the auto flag of Log_Watch on and sets that column's bit in
		// the row's wfmBitSet.
		clickCell(r, col);
		DiagramFixture.idle();
		wfmBitSet bits = (wfmBitSet)model.getValueAt(r, model.getUndoIndex());
		assertTrue(bits.get(col));
		assertTrue(((YesNoBoolean)model.getValueAt(r, col)).isTrue());
		// undo restores the saved value
		clickCell(r, model.getUndoIndex());
		DiagramFixture.idle();
		assertFalse(((YesNoBoolean)model.getValueAt(r, col)).isTrue());
		assertEquals(0, ((wfmBitSet)model.getValueAt(r, model.getUndoIndex())).length());
		// again, and apply
		clickCell(r, col);
		DiagramFixture.idle();
		apply();
		assertEquals("*YES", WorkflowEditorTest.policy("Log_Watch").getProperty("16931"));
	}

	@Test
	@Order(4)
	void distributionIsChosenInItsDialogAndSaved() throws Exception
	{
		int r = row("Log_Copy");
		// The answer thread for the distribution dialog exists before the click that opens it.
		// Inside it, the thread for the managed system list dialog starts before its button is
		// pressed, because that press runs on the event thread and blocks until the nested modal
		// dialog closes.
		Thread t = answer(text("KFWwfdt008"), w -> {
			// the managed system lists can be edited from here: TEC_SERVER joins *ALL_UNIX
			Thread lists = answer(text("KFWmsl001"), m -> {
				// The first list found selects *ALL_UNIX. The other list then selects its first
				// entry starting with TEC, which later shows up as TEC_SERVER among the members.
				JList[] l = { DiagramFixture.find(m, JList.class, c -> true), null };
				l[0].setSelectedValue("*ALL_UNIX", false);
				l[1] = DiagramFixture.find(m, JList.class, c -> c != l[0]);
				l[1].addSelectionInterval(l[1].getNextMatch("TEC", 0, javax.swing.text.Position.Bias.Forward),
					l[1].getNextMatch("TEC", 0, javax.swing.text.Position.Bias.Forward));
				press("OK").accept(m);
			});
			press(text("EDITMSYSLIST")).accept(w);
			JList available = DiagramFixture.find(w, JList.class, c -> "AvailableList".equals(c.getName()));
			int i = 0;
			// AvailableList holds pairs. The scan stops at the pair whose first element is
			// *ALL_UNIX, which must be present.
			while (!"*ALL_UNIX".equals(((com.objectspace.jgl.Pair)available.getModel().getElementAt(i)).first))
				i++;
			available.setSelectedIndex(i);
			press(">>").accept(w);
			press("OK").accept(w);
		});
		clickCell(r, model.getDistIndex());
		t.join();
		DiagramFixture.idle();
		Array list = ((PolicyDistributor)model.getValueAt(r, model.getDistIndex())).getDistList();
		assertTrue(list.contains("*ALL_UNIX"));
		assertTrue(((wfmBitSet)model.getValueAt(r, model.getUndoIndex())).get(model.getDistIndex()));
		apply();
		PBased ps = new candle.fw.model.PropertySet();
		((candle.fw.model.PropertySet)ps).putProperty("16941", "Log_Copy");
		// After apply, the server's distribution for Log_Copy has the added list, and the system
		// it was distributed to before is still there.
		Array dist = (Array)RequestMgr.makeRequest("POLICY", 0, "16905", (candle.fw.model.PropertySet)ps);
		assertTrue(dist.contains("*ALL_UNIX"));
		assertTrue(dist.contains("Primary:WINSRV2:NT"));
		PBased lists = candle.fw.model.ManagedSystemListHelper.GetManagedSystemLists("-16600", null);
		boolean member = false;
		// Walks each managed system list and looks for TEC_SERVER among the members of the list
		// named *ALL_UNIX. This shows that the list edit made from inside the distribution dialog
		// was saved as well.
		for (Enumeration e = ((com.objectspace.jgl.Sequence)lists.getProperty("NODELIST")).elements(); e.hasMoreElements(); )
		{
			PBased l = (PBased)e.nextElement();
			if ("*ALL_UNIX".equals(l.getProperty("-1020")))
				member = java.util.Collections.list(((com.objectspace.jgl.Sequence)l.getProperty("MEMBER")).elements()).contains("TEC_SERVER");
		}
		assertTrue(member);
	}

	@Test
	@Order(5)
	void startAndStopGoToTheChosenManagementServers() throws Exception
	{
		select("Log_Copy");
		// Start and stop both ask for management servers in a KFWwfdt009 dialog, which is answered
		// with the button of the same name.
		Thread t = answer(text("KFWwfdt009"), press("Start"));
		act(1);
		t.join();
		assertEquals("Started", WorkflowEditorTest.policy("Log_Copy").getProperty("STATUS"));
		t = answer(text("KFWwfdt009"), press("Stop"));
		act(2);
		t.join();
		assertEquals("Stopped", WorkflowEditorTest.policy("Log_Copy").getProperty("STATUS"));
	}

	@Test
	@Order(6)
	void deleteRemovesAPolicyButNotOneAnotherPolicyNames() throws Exception
	{
		select("Disk_Cleanup");
		// Both answers start first. After Yes, the server refuses because another policy names
		// Disk_Cleanup, and a cross reference dialog appears. The policy and its row remain, and
		// the wait dialog is hidden again.
		Thread confirm = answer(text("KFWwfdt00i"), press("Yes"));
		Thread refusal = answer(text("KFWxref002"), press("OK"));
		act(5);
		confirm.join();
		refusal.join();
		assertNotNull(WorkflowEditorTest.policy("Disk_Cleanup"));
		assertTrue(row("Disk_Cleanup") >= 0);
		DiagramFixture.idle();
		assertFalse(WorkflowEditorDialog.plsWaitDialog.isVisible());

		select("Log_Copy");
		confirm = answer(text("KFWwfdt00i"), press("Yes"));
		act(5);
		confirm.join();
		assertNull(WorkflowEditorTest.policy("Log_Copy"));
		assertEquals(-1, row("Log_Copy"));

		// deleted elsewhere meanwhile: the server refuses, the refusal is shown and the row stays
		select("Log_Watch");
		// The name Copy_of_Log_Watch is free again because the first copy was renamed Log_Copy.
		// The new copy is saved, then removed by a direct 16911 request, so the editor's own
		// delete finds it already gone.
		act(4);
		apply();
		candle.fw.model.PropertySet gone = new candle.fw.model.PropertySet();
		gone.putProperty("16941", "Copy_of_Log_Watch");
		RequestMgr.makeRequest("POLICY", 1, "16911", gone);
		select("Copy_of_Log_Watch");
		confirm = answer(text("KFWwfdt00i"), press("Yes"));
		Thread refused = answer(text("KFWwfdt00j"), press("OK"));
		act(5);
		confirm.join();
		refused.join();
		assertTrue(row("Copy_of_Log_Watch") >= 0);
	}

	@Test
	@Order(7)
	void refreshShowsWhatTheServerHolds() throws Exception
	{
		candle.fw.model.PropertySet props = new candle.fw.model.PropertySet();
		props.putProperty("16941", "Escalate");
		props.putProperty("16945", "Changed elsewhere");
		candle.fw.model.PropertySet req = new candle.fw.model.PropertySet();
		req.putProperty("16916", props);
		// Changes the description of Escalate with an update request made outside the editor,
		// which refresh must then load into the table.
		RequestMgr.makeRequest("POLICY", 1, "16909", req);
		act(6);
		DiagramFixture.idle();
		assertEquals("Changed elsewhere", model.getValueAt(row("Escalate"), model.getDescIndex()));
	}

	@Test
	@Order(8)
	void editOpensThePolicysWorkflowBelowTheList() throws Exception
	{
		// The first idle lets the queued click run. The join then waits for workerThread, and the
		// second idle waits for the diagram to load.
		clickCell(row("Escalate"), model.getEditIndex());
		DiagramFixture.idle();
		WorkflowEditorDialog.workerThread.join();
		DiagramFixture.idle();
		assertEquals("Escalate", h._controller.getActiveDocument().getFilename());
		int objects = 0;
		for (Enumeration e = h._controller.getActiveDocument().getEngine().getModel().getObjects(); e.hasMoreElements(); e.nextElement())
			objects++;
		assertEquals(5, objects);   // 3 activities, 2 links
	}

	@Test
	@Order(9)
	void newPolicyGetsAUniqueNameAndAnEmptyWorkflow() throws Exception
	{
		// New adds New_Policy and leaves its name cell in editing, so editing is stopped before
		// the second New. That one must pick New_Policy_1, because the first name is taken.
		act(3);
		int r = row("New_Policy");
		assertTrue(r >= 0);
		assertTrue(((wfmBitSet)model.getValueAt(r, model.getUndoIndex())).isNewPolicy());
		SwingUtilities.invokeAndWait(() -> table.getCellEditor().stopCellEditing());
		act(3);
		assertTrue(row("New_Policy_1") >= 0);
		// The unsaved new policies count as changes, which the cancel test later relies on.
		assertTrue(h.areDocumentsChanged());
	}

	/** Renames the new policy in row r; the name check may show an error, which is answered OK. */
	static boolean rename(int r, String name, String errorTitle) throws Exception
	{
		// The error answer starts before editing stops, because a rejected name shows a modal
		// dialog.
		Thread t = (errorTitle == null) ? null : answer(text(errorTitle), press("OK"));
		boolean[] stopped = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			// After a rejected name, stopCellEditing returns false and the editor stays open, so
			// later calls reuse it instead of starting a new edit.
			if (!table.isEditing())
				table.editCellAt(r, table.convertColumnIndexToView(model.getNameIndex()));
			((StringCellRenderer)table.getEditorComponent()).setText(name);
			stopped[0] = table.getCellEditor().stopCellEditing();
		});
		if (t != null)
			t.join();
		return stopped[0];
	}

	@Test
	@Order(10)
	void policyNamesMustBeValidUniqueAndShort() throws Exception
	{
		int r = row("New_Policy_1");
		// New_Policy already exists, so the same name in another case is refused. Names longer
		// than 31 characters, starting with a digit, or ending in an underscore are refused with
		// KFWwfmsg028.
		assertFalse(rename(r, "new_policy", "KFWwfmsg02a"));   // same name, other case
		assertFalse(rename(r, "A234567890123456789012345678901X", "KFWwfmsg028"));   // 32 characters
		assertFalse(rename(r, "1st_policy", "KFWwfmsg028"));
		assertFalse(rename(r, "Ends_", "KFWwfmsg028"));
		assertTrue(rename(r, "A23456789012345678901234567890X", null));   // 31 characters
		// a copy's name is cut to 31 characters and kept unique
		select("A23456789012345678901234567890X");
		act(4);
		assertTrue(row("Copy_of_A2345678901234567890123") >= 0);
		select("A23456789012345678901234567890X");
		act(4);
		assertTrue(row("Copy_of_A23456789012345678901_1") >= 0);
	}

	/** Chooses a correlation mode in the row's combo box. */
	static void chooseMode(int r, String mode) throws Exception
	{
		// Selecting the item in the combo box editor is enough to change the row; editing is not
		// stopped here.
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(r, table.convertColumnIndexToView(model.getCorrIndex()));
			((javax.swing.JComboBox)table.getEditorComponent()).setSelectedItem(mode);
		});
	}

	@Test
	@Order(11)
	void correlationModeAndSaveResultsShareThePolicyOptions() throws Exception
	{
		int r = row("Escalate");
		// The address choice stores mode '2' and sets the correlation column's bit. The click on
		// the save cell adds a second change before apply.
		chooseMode(r, PcyCorrelationCellEditor.CorrByAddrText);
		DiagramFixture.idle();
		assertEquals('2', ((PcyCorrelationMode)model.getValueAt(r, model.getCorrIndex())).getCorrelationMode());
		assertTrue(((wfmBitSet)model.getValueAt(r, model.getUndoIndex())).get(model.getCorrIndex()));
		clickCell(r, model.getSaveIndex());
		DiagramFixture.idle();
		apply();
		// The saved options value ends with the mode character chosen above.
		assertEquals("YY2", WorkflowEditorTest.policy("Escalate").getProperty("16942"));
	}

	@Test
	@Order(12)
	void correlationByApplicationClearsTheDistribution() throws Exception
	{
		int r = row("Log_Watch");
		// Choosing this mode shows an information dialog titled KFWwfdt00t followed by the policy
		// name, so its answer thread starts first. The choice empties the distribution,
		// undistributes the row and marks that column changed.
		Thread info = answer(text("KFWwfdt00t") + "Log_Watch", press("OK"));
		chooseMode(r, PcyCorrelationCellEditor.CorrByBAGText);
		info.join();
		DiagramFixture.idle();
		PolicyDistributor pd = (PolicyDistributor)model.getValueAt(r, model.getDistIndex());
		assertTrue(pd.getDistList().isEmpty());
		assertFalse(pd.isDistributed());
		assertTrue(((wfmBitSet)model.getValueAt(r, model.getUndoIndex())).get(model.getDistIndex()));
	}

	@Test
	@Order(13)
	void cancelAsksFirstWhenThereAreUnsavedChanges() throws Exception
	{
		// No keeps the dialog open with its changes. Yes discards the changes, closes the dialog
		// and clears plsWaitDialog, so close() afterwards only disposes the frame.
		Thread t = answer(text("KFWwfmsg022"), press("No"));
		SwingUtilities.invokeAndWait(() -> wed.editCancel(null));
		t.join();
		DiagramFixture.idle();
		assertTrue(wed.dialog.isShowing());
		t = answer(text("KFWwfmsg022"), press("Yes"));
		SwingUtilities.invokeAndWait(() -> wed.editCancel(null));
		t.join();
		DiagramFixture.idle();
		assertFalse(wed.dialog.isShowing());
		assertNull(WorkflowEditorDialog.plsWaitDialog);
	}
}
