package rfss.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rfss.Main;
import rfss.data.config.Location;

/**
 * Asks for the name, longitude and latitude of a location and stores it, so that new scans can
 * choose it.
 */
public class AddLocationFrame extends JFrame implements ActionListener
{
	private Logger logger = Logger.getLogger(getClass().getName());

	private Main main;
	private JTextField nameField = new JTextField(20);
	private JTextField longitudeField = new JTextField(10);
	private JTextField latitudeField = new JTextField(10);
	private JButton addButton = new JButton("Add");


	public AddLocationFrame(Main main)
	{
		super("Add location");
		this.main = main;
		setIconImage(Icons.locationIcon.getImage());
		JPanel fields = new JPanel(new GridLayout(3, 2, 4, 4));
		fields.add(new JLabel("Name"));
		fields.add(nameField);
		fields.add(new JLabel("Longitude"));
		fields.add(longitudeField);
		fields.add(new JLabel("Latitude"));
		fields.add(latitudeField);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(addButton, BorderLayout.SOUTH);
		addButton.addActionListener(this);
		pack();
	}


	/**
	 * Stores the location, offers it to the scan wizard and closes; a missing name or a bad
	 * number is refused with a message.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Location location;
		try
		{
			if (nameField.getText().trim().length() == 0) throw new IllegalArgumentException("The location needs a name");
			location = new Location(nameField.getText().trim(),
				Double.parseDouble(longitudeField.getText().trim()),
				Double.parseDouble(latitudeField.getText().trim()));
		}
		catch (IllegalArgumentException x)
		{
			JOptionPane.showMessageDialog(this, "Invalid location\n\t" + x.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		location.save();
		main.getScanWizard().locationsChanged();
		logger.log(Level.INFO, "Added location " + location);
		hide();
	}
}
