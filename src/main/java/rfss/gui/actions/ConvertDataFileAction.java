package rfss.gui.actions;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.Main;
import rfss.gui.Icons;

/**
 * Action for converting a scan data file; the conversion is not implemented
 * yet.
 */
public class ConvertDataFileAction extends SpectrumScannerAction
{

	private Logger logger = Logger.getLogger(getClass().getName());

	public ConvertDataFileAction(Main main)
	{
		super(main, "Convert data file", Icons.excelIcon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{

		// Only logs at INFO. Nothing is read or converted, so triggering the action has no other
		// effect.
		logger.log(Level.INFO, "NOT IMPLEMENTED YET");

	}

}
