/*
 * An action labelled "Add location" that centres the add-location frame on screen and shows it.
 */
package rfss.gui.actions;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import ol.swing.SwingUtils;

import rfss.Main;
import rfss.gui.AddLocationFrame;
import rfss.gui.Icons;

public class AddLocationAction extends SpectrumScannerAction
{

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Static, so all instances share one frame, and each new action replaces it.
	 */
	private static AddLocationFrame newLocationFrame;

	public AddLocationAction(Main main)
	{
		super(main, "Add location", Icons.locationIcon);
		newLocationFrame = new AddLocationFrame(main);
	}

	public void actionPerformed(ActionEvent e)
	{
		SwingUtils.centerOnScreen(newLocationFrame);
		newLocationFrame.show();
	}

}
