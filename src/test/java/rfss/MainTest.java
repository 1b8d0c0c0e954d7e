/*
 * Drives the whole program through its Swing components, using one Main started once before all
 * tests, so each test sees the open files, wizard fields and saved settings left by the others.
 * Helpers walk the component tree to find fields and buttons by type and text, click them on the
 * event thread, and wait by polling: runScan watches the Start Scan button and errorDialog watches
 * for a showing dialog. Scan files go under the folder named by the rfss.data.dir system property
 * and are checked by counting their SpectrumData elements. One test exits Main under a security
 * manager that refuses the exit, then builds a second Main to read back what the first one kept.
 */
package rfss;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import rfss.data.SpectrumData;
import rfss.data.SpectrumScanData;
import rfss.data.SpectrumScanDataFileReader;
import rfss.data.SpectrumScanDataFileWriter;
import rfss.data.config.Location;
import rfss.data.config.ScanParameters;
import rfss.gui.AddLocationFrame;
import rfss.gui.ScanParametersFrame;
import rfss.gui.actions.CloseScanAction;
import rfss.gui.wizard.ScanDetailsPanel;
import rfss.gui.wizard.ScanSettingsPanel;
import rfss.gui.wizard.SpectrumScanWizard;
import rfss.receiver.test.ImaginaryReceiver;
import rfss.receiver.test.ImaginaryReceiverSettings;
import rfss.receiver.winradio.WR1550eReceiverSettings;

/**
 * The program as Main builds it: start, scans through the wizard, open, view, plot and close a
 * scan file, locations and the settings kept across a restart.
 */
public class MainTest
{
	/**
	 * Shared by every test, so state one test leaves behind, such as open files and wizard fields,
	 * carries into the next.
	 */
	private static Main main;

	@BeforeAll
	static void start()
	{
		// BeforeAll needs a static method here, so this runs once for the class and not before
		// each test.
		main = new Main();
	}

	/** Every component of a type below c, in the order they were added. */
	static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child)) found.add(type.cast(child));
			// Containers that already matched are still searched, so a nested match is listed
			// after its parent and index 0 is the first match in depth-first order.
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}

	static AbstractButton button(Container c, String text)
	{
		// The first button whose text matches exactly wins; if none matches, the test fails
		// instead of getting null.
		for (AbstractButton b : find(c, AbstractButton.class))
			if (text.equals(b.getText())) return b;
		throw new AssertionError("No button " + text);
	}

	/** Sets the wizard's fields for a scan with the simulated receiver. */
	static void setScan(SpectrumScanWizard w, String file, String... startStopStepDwellScans) throws Exception
	{
		// invokeAndWait returns only after every change has been made on the event thread, so the
		// caller can click Start Scan straight away.
		SwingUtilities.invokeAndWait(() -> {
			find(find(w, ScanDetailsPanel.class).get(0), JTextField.class).get(0).setText(file);
			button(w, ImaginaryReceiver.NAME).doClick();
			List<JTextField> fields = find(find(w, ScanSettingsPanel.class).get(0), JTextField.class);
			// Values fill the settings fields from index 0 in the order they are passed; field 5
			// is always set to 0, whatever is passed.
			for (int i = 0; i < startStopStepDwellScans.length; i++)
				fields.get(i).setText(startStopStepDwellScans[i]);
			fields.get(5).setText("0");
		});
	}

	static void runScan(SpectrumScanWizard w, long stopAfterMs) throws Exception
	{
		AbstractButton startBttn = button(w, "Start Scan");
		SwingUtilities.invokeAndWait(() -> startBttn.doClick());
		// A disabled Start Scan button is taken as the sign that the scan is running.
		assertFalse(startBttn.isEnabled(), "scan started");
		// With 0 or less the scan runs to its end; otherwise Stop Scan is clicked after that many
		// milliseconds.
		if (stopAfterMs > 0)
		{
			Thread.sleep(stopAfterMs);
			SwingUtilities.invokeAndWait(() -> button(w, "Stop Scan").doClick());
		}
		// Polls every 100 ms, up to 600 times (about 60 s), until Start Scan is enabled again.
		for (int i = 0; i < 600 && !startBttn.isEnabled(); i++) Thread.sleep(100);
		assertTrue(startBttn.isEnabled(), "scan finished");
	}

	static int readings(File f) throws Exception
	{
		// Parsing throws on a file that is not well-formed XML, so a broken file fails the test
		// here.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("SpectrumData").getLength();
	}

	/** Clicks b on the event thread and gives the message of the error dialog it shows. */
	public static String errorDialog(AbstractButton b) throws Exception
	{
		// The click is queued with invokeLater because a modal JOptionPane would block an
		// invokeAndWait call until someone closed it; this thread polls for the dialog instead.
		SwingUtilities.invokeLater(() -> b.doClick());
		// Up to 100 checks 100 ms apart; the first showing JDialog is used, and it is disposed so
		// later tests start with no dialog open.
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(100);
			for (Window win : Window.getWindows())
				if (win instanceof JDialog && win.isShowing())
				{
					String message = find(win, JOptionPane.class).get(0).getMessage().toString();
					win.dispose();
					return message;
				}
		}
		throw new AssertionError("No error shown");
	}

	static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String label)
	{
		for (Enumeration e = node.children(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode c = (DefaultMutableTreeNode) e.nextElement();
			// Matches on a prefix and returns the first such child in order, or null when none
			// starts with the label.
			if (c.toString().startsWith(label)) return c;
		}
		return null;
	}

	@Test
	void startShowsMainWindowWithEveryActionAndCopiesStylesheets()
	{
		for (String xsl : new String[]{ "CSV.xsl", "Formatted.xsl", "Source.xsl", "Style.xsl" })
			assertTrue(new File(System.getProperty("rfss.data.dir"), xsl).isFile(), xsl);
		assertTrue(main.getMainFrame().isShowing());
		List<String> items = new ArrayList<String>();
		for (Component item : main.getMainFrame().getJMenuBar().getMenu(0).getMenuComponents())
			if (item instanceof AbstractButton) items.add(((AbstractButton) item).getText());
		assertTrue(items.containsAll(List.of("New Scan", "OpenScan", "Close Scan", "Convert data file", "Add location", "Exit")), items.toString());
	}

	@Test
	void wizardScanWritesFileShowsProgressAndJoinsTree() throws Exception
	{
		SpectrumScanWizard w = main.getScanWizard();
		SwingUtilities.invokeAndWait(() -> {
			button(w, ImaginaryReceiver.NAME).doClick();
			button(w, "WiNRADiO 1550e").doClick();
		});
		assertTrue(w.getScanParameters().getReceiverSettings() instanceof WR1550eReceiverSettings);
		setScan(w, "wizard.xml", "100", "110", "1", "5", "3");
		runScan(w, 0);
		File file = new File(System.getProperty("rfss.data.dir"), "wizard.xml");
		// Start 100 to stop 110 in steps of 1 gives 11 frequencies, and 3 scans of those give 33
		// readings.
		assertEquals(33, readings(file));
		assertTrue(find(w, JProgressBar.class).get(0).getValue() > 90);
		SpectrumScanData sd = (SpectrumScanData) main.getOpenFiles().get(main.getOpenFiles().size() - 1);
		assertEquals(file.getAbsolutePath(), sd.getParameters().getFileName());
		// Scan 3 (counted from 1) at index 10 is the last frequency of the last scan.
		assertFalse(Double.isNaN(sd.getSSforScan(3, false)[10]));
	}

	@Test
	void stopKeepsWhatWasGatheredInAWellFormedFile() throws Exception
	{
		SpectrumScanWizard w = main.getScanWizard();
		setScan(w, "stopped.xml", "100", "300", "1", "10", "2");
		runScan(w, 1000);
		int n = readings(new File(System.getProperty("rfss.data.dir"), "stopped.xml"));
		// 100 to 300 in steps of 1 gives 201 frequencies, and 2 scans give 402; stopping after one
		// second must leave some readings but not all.
		assertTrue(n > 0 && n < 402, "readings " + n);
	}

	@Test
	void badScanSettingsShowAnErrorAndStartNothing() throws Exception
	{
		SpectrumScanWizard w = main.getScanWizard();
		// A stop frequency of 90, below the start of 100, must be refused.
		setScan(w, "bad.xml", "100", "90", "1", "5", "3");
		assertTrue(errorDialog(button(w, "Start Scan")).contains("stop frequency is below"));
		setScan(w, "bad.xml", "100", "110", "1", "abc", "3");
		assertTrue(errorDialog(button(w, "Start Scan")).contains("abc"));
		setScan(w, "no folder/bad.xml", "100", "110", "1", "5", "3");
		assertTrue(errorDialog(button(w, "Start Scan")).contains("bad.xml"));
		// None of the three refused settings may have created the file.
		assertFalse(new File(System.getProperty("rfss.data.dir"), "bad.xml").exists());
	}

	@Test
	void openedScanShowsParametersAndPlotThenCloses() throws Exception
	{
		ScanParameters sp = ScanParameters.getDefaults();
		sp.setFileName(new File(System.getProperty("rfss.data.dir"), "opened.xml").getAbsolutePath());
		sp.setLocation(new Location("Hilltop", 1.5, 50.25));
		sp.setReceiverSettings(new ImaginaryReceiverSettings("AM", true));
		SpectrumScanDataFileWriter writer = new SpectrumScanDataFileWriter(sp);
		// One reading is written and the file finished, then read back through the same reader
		// Main uses.
		writer.newSpectrumData(new SpectrumData(1, 100, 7, "S=0,C=0"), 0);
		writer.scanFinished(main.getScanner());
		new SpectrumScanDataFileReader(main, sp.getFileName()).startReadingFile();

		JTree tree = find(main.getMainFrame(), JTree.class).get(0);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		int rows = tree.getRowCount();
		SwingUtilities.invokeAndWait(() -> main.getMainFrame().getScanTree().refresh());
		// Refreshing the tree must not add or lose visible rows.
		assertEquals(rows, tree.getRowCount());
		DefaultMutableTreeNode scan = child(child(root, "Hilltop"), "opened.xml");
		assertEquals(5, scan.getChildCount());
		assertTrue(scan.getChildAt(0).toString().equals("Scan Parameters"));

		tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) scan.getChildAt(0)).getPath()));
		main.getMainFrame().getScanTree().doSelectionEvent();
		assertTrue(((ScanParametersFrame) ((DefaultMutableTreeNode) scan.getChildAt(0)).getUserObject()).isShowing());

		// The 3D and image plot labels also start with this text, so which plot opens depends on
		// which of those children comes first.
		tree.setSelectionPath(new TreePath(child(scan, "Signal Strength vs Frequency").getPath()));
		main.getMainFrame().getScanTree().doSelectionEvent();
		boolean plotShown = false;
		for (Frame f : Frame.getFrames())
			plotShown |= f.isShowing() && f.getTitle().startsWith("Hilltop: ");
		assertTrue(plotShown);

		tree.setSelectionPath(new TreePath(scan.getPath()));
		// Closes the scan node selected just above; the action is passed a null event.
		new CloseScanAction(main).actionPerformed(null);
		assertNull(child(root, "Hilltop"));
		assertFalse(main.getOpenFiles().contains(scan.getUserObject()));
	}

	@Test
	void locationAndWizardSettingsSurviveExitAndRestart() throws Exception
	{
		AddLocationFrame frame = new AddLocationFrame(main);
		List<JTextField> fields = find(frame, JTextField.class);
		fields.get(0).setText("Kew");
		fields.get(1).setText("east");
		fields.get(2).setText("51.47");
		// The second field rejects text that is not a number, and the error message quotes that
		// text.
		assertTrue(errorDialog(button(frame, "Add")).contains("east"));
		fields.get(1).setText("-0.29");
		SwingUtilities.invokeAndWait(() -> button(frame, "Add").doClick());

		SpectrumScanWizard w = main.getScanWizard();
		ScanDetailsPanel details = find(w, ScanDetailsPanel.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			// JComboBox selects by equals, so this relies on a Location built from the same name
			// and numbers being equal to the stored one.
			find(details, JComboBox.class).get(0).setSelectedItem(new Location("Kew", -0.29, 51.47));
			find(details, JTextField.class).get(1).setText("Ann");
		});

		SecurityManager none = System.getSecurityManager();
		// Every permission check passes except exit, which throws, so main.exit fails with
		// SecurityException instead of ending the test JVM.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p)
			{}

			public void checkExit(int status)
			{
				throw new SecurityException("exit");
			}
		});
		try
		{
			assertThrows(SecurityException.class, () -> main.exit());
		}
		finally
		{
			// Restored in finally so that a failed assertion does not leave exit blocked for later
			// code.
			System.setSecurityManager(none);
		}

		// A fresh Main must show the detail text and location that the first one had before
		// exiting.
		ScanDetailsPanel restarted = find(new Main().getScanWizard(), ScanDetailsPanel.class).get(0);
		assertEquals("Ann", find(restarted, JTextField.class).get(1).getText());
		assertEquals("Kew", find(restarted, JComboBox.class).get(0).getSelectedItem().toString());
	}
}
