package rfss.gui.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import rfss.Main;
import rfss.data.SpectrumScanDataFileReader;
import rfss.gui.Icons;

/**
 * Opens a scan file and displays the data in the tree.
 */
public class OpenScanAction extends SpectrumScannerAction
{
	/**
	 * Read by FileReaderThread when its run starts, not when the thread is created.
	 */
	private String fileName;

	private Logger logger = Logger.getLogger(getClass().getName());

	public OpenScanAction(Main main)
	{
		super(main, "OpenScan", Icons.openScanIcon);
	}

	/**
	 * Shows a dialog to allow the user to select a file to open.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Get the name of the file to open.
		fileName = "";

		JFileChooser fileChooser = Main.fileChooser;
		// The rfss.data.dir system property must be set, because new File(null) throws
		// NullPointerException.
		fileChooser.setCurrentDirectory(new File(System.getProperty("rfss.data.dir")));
		fileChooser.setApproveButtonText("Open");

		// Show file dialog
		int returnVal = fileChooser.showOpenDialog(main.getMainFrame());

		// If approve button clicked
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// Get the filename.
			fileName = fileChooser.getSelectedFile().getAbsolutePath();

			// Start a thread to open the file and display it in the tree
			new FileReaderThread(this).start();

		}

	}

	private static class FileReaderThread extends Thread
	{

		private final OpenScanAction openScanAction;

		private FileReaderThread(OpenScanAction openScanAction)
		{
			this.openScanAction = openScanAction;
		}

		/**
		 * Runs on its own thread, so the event thread stays responsive while the file is read.
		 */
		public void run()
		{
			// Create a new FileReader instance
			SpectrumScanDataFileReader reader = new SpectrumScanDataFileReader(openScanAction.main,
					openScanAction.fileName);
			// Read the file.
			reader.startReadingFile();
		}
	}
}
