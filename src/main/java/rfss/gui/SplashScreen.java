/*
 * A borderless startup window shows the program's title in large white text on black, with the
 * version below it. It is sized and centred on the screen in the constructor.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import ol.swing.SwingUtils;

/**
 * Shown while the program starts: its name and version.
 */
public class SplashScreen extends JWindow
{
	public SplashScreen()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.black);
		panel.setBorder(BorderFactory.createLineBorder(Color.gray, 2));
		JLabel title = new JLabel("RFSS - Radio Frequency Spectrum Scanner", SwingConstants.CENTER);
		title.setFont(new Font("Dialog", Font.BOLD, 20));
		title.setForeground(Color.white);
		// The version comes from the rfss.version system property; if that is unset, the label
		// reads "Version null".
		JLabel version = new JLabel("Version " + System.getProperty("rfss.version") + "  -  starting...", SwingConstants.CENTER);
		version.setForeground(Color.lightGray);
		panel.add(title, BorderLayout.CENTER);
		panel.add(version, BorderLayout.SOUTH);
		getContentPane().add(panel);
		setSize(560, 200);
		SwingUtils.centerOnScreen(this);
	}
}
