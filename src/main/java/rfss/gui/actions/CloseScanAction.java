/*
 * Closes the scan whose node is selected in the tree: fileRemoved drops the node and destroys its
 * visualisations, then the scan is taken out of Main's open-file list.
 */
package rfss.gui.actions;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;

import rfss.Main;
import rfss.data.SpectrumScanData;
import rfss.gui.Icons;

public class CloseScanAction extends SpectrumScannerAction
{

	private Logger logger = Logger.getLogger(getClass().getName());

	public CloseScanAction(Main main)
	{
		super(main, "Close Scan", Icons.closeIcon);
	}

	/**
	 * Closes the scan currently selected in the tree.
	 */
	public void actionPerformed(ActionEvent e)
	{
		JFileChooser fileChooser = Main.fileChooser;
		fileChooser.setApproveButtonText("Close");
		DefaultMutableTreeNode selectedNode = main.getMainFrame().getScanTree().getSelected();
		if (selectedNode == null)
		{
			return;
		}
		Object obj = selectedNode.getUserObject();
		// Only scan nodes close; a selected location, parameters or link node is ignored.
		if (obj instanceof SpectrumScanData)
		{
			SpectrumScanData scanData = (SpectrumScanData) obj;
			// Done while the scan is still in the tree, so getScanDataNode finds the existing node
			// by identity instead of building a new one.
			main.getMainFrame().getScanTree().fileRemoved(scanData);
			main.getOpenFiles().remove(scanData);
			logger.log(Level.INFO, "Closed File");
		}
	}

}
