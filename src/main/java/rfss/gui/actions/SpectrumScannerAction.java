package rfss.gui.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import rfss.Main;

/**
 * Base of the actions of the main window's menu and toolbar; each acts through main.
 */
public abstract class SpectrumScannerAction extends AbstractAction
{
	protected Main main;

	public SpectrumScannerAction(Main main, String name, Icon icon)
	{
		super(name, icon);
		putValue(SHORT_DESCRIPTION, name);
		this.main = main;
	}
}
