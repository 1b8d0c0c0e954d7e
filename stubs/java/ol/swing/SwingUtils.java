package ol.swing;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Stand-in for the Swing helper library the program was written against, which no registry
 * serves: only the member the program calls.
 */
public class SwingUtils
{
	/**
	 * Moves the window so that its centre is the centre of the screen.
	 */
	public static void centerOnScreen(Window window)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
	}
}
