/*
 * The wizard page for the scan's details. addRow lays out one label and field per row, and a
 * checkbox panel for the plots goes below the last row. setScanParameters fills the fields from
 * the parameters, and locationsChanged refills the location list. updateData checks the file name,
 * turns it into an absolute path and copies every field back into the same ScanParameters object.
 * getPlotsToOpen lists the ticked plot types, and setEnabled locks the page's inputs while a scan
 * runs.
 */
package rfss.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rfss.data.config.Location;
import rfss.data.config.ScanParameters;
import rfss.data.config.SignalPath;
import rfss.visad.VisualisationLink;

/**
 * Wizard page for the scan's details: the file it is written to, its location, operator, signal
 * path and notes, and which plots to open when it starts.
 */
public class ScanDetailsPanel extends SpectrumScanWizardPanel
{
	private JTextField fileNameTxtField = new JTextField( 30 );
	private JComboBox locationCB = new JComboBox();
	private JTextField operatorTxtField = new JTextField();
	private JTextField antennaTxtField = new JTextField();
	private JTextField antennaToLnaTxtField = new JTextField();
	private JTextField lnaTxtField = new JTextField();
	private JTextField lnaAttenuatorTxtField = new JTextField();
	private JTextField lnaToReceiverTxtField = new JTextField();
	private JTextArea notesTxtArea = new JTextArea( 4, 30 );
	/**
	 * Holds one checkbox per entry of VisualisationLink.ALL_VISUALISATIONS, at the same index.
	 * getPlotsToOpen relies on that match.
	 */
	private JCheckBox[] plotCBs = new JCheckBox[VisualisationLink.ALL_VISUALISATIONS.length];
	/**
	 * Holds the next free grid row. addRow uses it and then advances it, and the plots panel takes
	 * the row after the last field.
	 */
	private int row;


	public ScanDetailsPanel( ScanParameters scanParameters )
	{
		// The wizard uses TITLE as this page's tab label.
		TITLE = "Scan Details";
		setLayout( new GridBagLayout() );
		addRow( "File name", fileNameTxtField );
		addRow( "Location", locationCB );
		addRow( "Operator", operatorTxtField );
		addRow( "Antenna", antennaTxtField );
		addRow( "Antenna to LNA line", antennaToLnaTxtField );
		addRow( "LNA", lnaTxtField );
		addRow( "LNA attenuator", lnaAttenuatorTxtField );
		addRow( "LNA to receiver line", lnaToReceiverTxtField );
		addRow( "Notes", new JScrollPane( notesTxtArea ) );
		JPanel plotsPanel = new JPanel( new GridBagLayout() );
		plotsPanel.setBorder( BorderFactory.createTitledBorder( "Plots to open when the scan starts" ) );
		// Stacks the checkboxes one per grid row inside the plots panel.
		for ( int i = 0; i < plotCBs.length; i++ )
		{
			plotCBs[i] = new JCheckBox( VisualisationLink.ALL_VISUALISATIONS[i] );
			GridBagConstraints c = new GridBagConstraints();
			c.gridy = i;
			c.anchor = GridBagConstraints.WEST;
			plotsPanel.add( plotCBs[i], c );
		}
		// The plots panel spans both columns of the row after the last field. After nine addRow
		// calls, row is 9, so the panel goes in row 9.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets( 4, 14, 4, 14 );
		add( plotsPanel, c );
		// This call comes last because it fills fields that the steps above create.
		setScanParameters( scanParameters );
	}


	/**
	 * Puts the label in column 0 and the field in column 1, both on the current row. The field has
	 * weightx 1.0, so it takes any extra width. The post-increment in c.gridy = row++ puts both on
	 * the same row before advancing it: the first call uses row 0 and leaves row at 1.
	 */
	private void addRow( String label, JComponent field )
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets( 2, 14, 2, 4 );
		add( new JLabel( label ), c );
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row++;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets( 2, 4, 2, 14 );
		add( field, c );
	}


	protected void setScanParameters( ScanParameters params )
	{
		// Stores the parameters first, because locationsChanged reads the scanParameters field.
		super.setScanParameters( params );
		fileNameTxtField.setText( params.getFileName() );
		locationsChanged();
		operatorTxtField.setText( params.getOperatorName() );
		SignalPath path = params.getSignalPath();
		antennaTxtField.setText( path.getAntennaName() );
		antennaToLnaTxtField.setText( path.getAntennaToLnaTransmissionLineName() );
		lnaTxtField.setText( path.getLnaName() );
		lnaAttenuatorTxtField.setText( path.getLnaAttenuatorValue() );
		lnaToReceiverTxtField.setText( path.getLnaToReceiverTransmissionLineName() );
		notesTxtArea.setText( params.getNotes() );
	}


	/**
	 * Offers the stored locations, and the scan's own location when it is not one of them, with
	 * the scan's location selected.
	 */
	public void locationsChanged()
	{
		List locations = Location.getStoredLocations();
		// The match uses the list's contains, so it is by equals. A location that is not stored is
		// inserted at index 0 and so shows first.
		if ( !locations.contains( scanParameters.getLocation() ) )
			locations.add( 0, scanParameters.getLocation() );
		// Clearing first lets this method be called again when the stored locations change without
		// adding duplicate entries.
		locationCB.removeAllItems();
		for ( int i = 0; i < locations.size(); i++ )
			locationCB.addItem( locations.get( i ) );
		locationCB.setSelectedItem( scanParameters.getLocation() );
	}


	/**
	 * A file name that is not absolute is taken as one in rfss.data.dir. An empty one is refused.
	 */
	public boolean updateData( boolean showErrMsg )
	{
		// Trimming means a name of only spaces counts as empty and is refused. With showErrMsg
		// false the call still returns false, but no dialog is shown.
		String fileName = fileNameTxtField.getText().trim();
		if ( fileName.length() == 0 )
		{
			if ( showErrMsg )
				JOptionPane.showMessageDialog( this, "Invalid Parameters\n\tThe scan needs a file name",
				        "Error", JOptionPane.ERROR_MESSAGE );
			return false;
		}
		// A relative name such as "scan1.dat" becomes <rfss.data.dir>/scan1.dat, made absolute. If
		// that property is unset, File treats the null parent as absent, and the name is resolved
		// against the working directory.
		if ( !new File( fileName ).isAbsolute() )
			fileName = new File( System.getProperty( "rfss.data.dir" ), fileName ).getAbsolutePath();
		scanParameters.setFileName( fileName );
		// The resolved path is written back, so the user sees the real file, and a second call
		// finds the name already absolute.
		fileNameTxtField.setText( fileName );
		// With nothing selected, the parameters keep their previous location.
		if ( locationCB.getSelectedItem() != null )
			scanParameters.setLocation( (Location) locationCB.getSelectedItem() );
		scanParameters.setOperatorName( operatorTxtField.getText() );
		SignalPath path = scanParameters.getSignalPath();
		path.setAntennaName( antennaTxtField.getText() );
		path.setAntennaToLnaTransmissionLineName( antennaToLnaTxtField.getText() );
		path.setLnaName( lnaTxtField.getText() );
		path.setLnaAttenuatorValue( lnaAttenuatorTxtField.getText() );
		path.setLnaToReceiverTransmissionLineName( lnaToReceiverTxtField.getText() );
		scanParameters.setNotes( notesTxtArea.getText() );
		return true;
	}


	/**
	 * @return the types of the plots to open when the scan starts
	 */
	public List getPlotsToOpen()
	{
		// Lists the plot types in the order of ALL_VISUALISATIONS. The list is empty if none is
		// ticked.
		List types = new ArrayList();
		for ( int i = 0; i < plotCBs.length; i++ )
			if ( plotCBs[i].isSelected() ) types.add( VisualisationLink.ALL_VISUALISATIONS[i] );
		return types;
	}


	/**
	 * Disables or enables each input of the page, including every plot checkbox. The wizard calls
	 * this to lock the page while a scan runs.
	 */
	public void setEnabled( boolean b )
	{
		fileNameTxtField.setEnabled( b );
		locationCB.setEnabled( b );
		operatorTxtField.setEnabled( b );
		antennaTxtField.setEnabled( b );
		antennaToLnaTxtField.setEnabled( b );
		lnaTxtField.setEnabled( b );
		lnaAttenuatorTxtField.setEnabled( b );
		lnaToReceiverTxtField.setEnabled( b );
		notesTxtArea.setEnabled( b );
		for ( int i = 0; i < plotCBs.length; i++ )
			plotCBs[i].setEnabled( b );
	}
}
