package rfss.gui.wizard;

import javax.swing.JPanel;

import rfss.data.config.ScanParameters;

/**
 * Base of the pages of the scan wizard. Each page shows and edits a part of the wizard's scan
 * parameters.
 */
public class SpectrumScanWizardPanel extends JPanel
{
	/**
	 * The page's title in the wizard; set by each page's constructor.
	 */
	protected String TITLE;

	protected ScanParameters scanParameters;


	protected void setScanParameters( ScanParameters scanParameters )
	{
		this.scanParameters = scanParameters;
	}


	/**
	 * Copies what the page shows into the scan parameters.
	 *
	 * @param showErrMsg true to tell the user what is wrong
	 * @return false when the page holds a value that is not valid
	 */
	public boolean updateData( boolean showErrMsg )
	{
		return true;
	}
}
