/*
 * Builds the application's main window, with a File menu and a toolbar at the top and the scan
 * tree filling the rest. Five file actions and Exit are each added as one shared Action to both
 * the menu and the toolbar. Both the Exit action and the window's close button end the program
 * through main.exit. Other code reaches the scan tree through getScanTree.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import rfss.Main;
import rfss.gui.actions.AddLocationAction;
import rfss.gui.actions.CloseScanAction;
import rfss.gui.actions.ConvertDataFileAction;
import rfss.gui.actions.OpenScanAction;
import rfss.gui.actions.SpectrumScannerAction;

/**
 * The main window: the tree of open scans, and a menu and toolbar holding every action.
 */
public class MainFrame extends JFrame
{
	/**
	 * Built in the constructor from main and never replaced, so getScanTree always returns the
	 * same tree.
	 */
	private ScanTree scanTree;


	public MainFrame(final Main main)
	{
		// If the rfss.version system property is not set, the title ends in "null", as string
		// concatenation renders a null reference that way.
		super("RFSS - Radio Frequency Spectrum Scanner " + System.getProperty("rfss.version"));
		scanTree = new ScanTree(main);

		Action newScan = new SpectrumScannerAction(main, "New Scan", Icons.newScanIcon)
		{
			public void actionPerformed(ActionEvent e)
			{
				main.showScanWizard();
			}
		};
		Action exit = new SpectrumScannerAction(main, "Exit", Icons.exitIcon)
		{
			public void actionPerformed(ActionEvent e)
			{
				main.exit();
			}
		};
		// The order of this array is the order of the entries both in the File menu and on the
		// toolbar.
		Action[] fileActions = { newScan, new OpenScanAction(main), new CloseScanAction(main),
			new ConvertDataFileAction(main), new AddLocationAction(main) };

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// Each Action instance goes to both the menu and the toolbar, so enabling or disabling it
		// changes both controls together.
		for (int i = 0; i < fileActions.length; i++)
		{
			fileMenu.add(fileActions[i]);
			toolBar.add(fileActions[i]);
		}
		fileMenu.addSeparator();
		fileMenu.add(exit);
		toolBar.add(exit);
		menuBar.add(fileMenu);
		setJMenuBar(menuBar);

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(scanTree.getComponent(), BorderLayout.CENTER);

		setIconImage(Icons.scanIcon.getImage());
		// With DO_NOTHING_ON_CLOSE the frame does not close itself. The listener below sends the
		// close button through main.exit, the same path as the Exit action.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				main.exit();
			}
		});
		setSize(new Dimension(500, 600));
	}


	public ScanTree getScanTree()
	{
		return scanTree;
	}
}
