/*
 * Wizard page that lets the user edit a scan's start and stop frequency, frequency step, dwell per
 * step, number of scans and delay between scans, and shows estimated times for one spectrum and
 * for all of them. The constructor builds the grid of labels and text fields, fills the fields
 * from the given ScanParameters, then registers the panel as focus listener on every field.
 * Whenever a field loses focus, its text is parsed back into the scan model silently and the two
 * estimate labels are refreshed from the model. updateData is also the public commit step: it
 * parses all six fields, validates the range against the receiver settings, rewrites the fields
 * from the model and reports success as a boolean.
 */
package rfss.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import rfss.data.config.ScanParameters;
import rfss.util.Formatters;

/**
 * Acts as its own FocusListener, so the same instance both owns the fields and reacts to their
 * focus changes; only focusLost does any work.
 */
public class ScanSettingsPanel extends SpectrumScanWizardPanel implements FocusListener
{
	/**
	 * Named after the runtime class, so a subclass logs under its own name. Used only at INFO
	 * level for the outcome of updateData and for errors while estimating.
	 */
	private Logger logger = Logger.getLogger( getClass().getName() );
	
	private javax.swing.JLabel startFLabel;
	private javax.swing.JLabel stopFLabel;
	private javax.swing.JLabel incrementLabel;
	private javax.swing.JLabel sampleTimeLabel;
	private javax.swing.JLabel spectrumIterLabel;
	private javax.swing.JLabel spectrumDelayLabel;

	/**
	 * Input fields, one per scan setting, placed in rows 0 to 5 of column 1 in the same order as
	 * their labels. Their text is the only source that updateData parses from.
	 */
	private javax.swing.JTextField startFTxtField;
	private javax.swing.JTextField stopFtxtField;
	private javax.swing.JTextField incrementTxtField;
	private javax.swing.JTextField sampleTimeTxtField;
	private javax.swing.JTextField spectrumIterTxtField;
	private javax.swing.JTextField spectrumDelayTxtField;

	/**
	 * Unit captions in column 2: MHz beside the three frequency rows, ms beside dwell, Hours
	 * beside the delay; the number-of-scans row has none.
	 */
	private javax.swing.JLabel msLabel0;
	private javax.swing.JLabel hrsLabel;
	private javax.swing.JLabel mHzLabel0;
	private javax.swing.JLabel mHzLabel1;
	private javax.swing.JLabel mHzLabel2;

	private javax.swing.JSeparator jSeparator2;

	/**
	 * Rows 10 and 11 below the separator: captions in column 0 and the computed times in column 1,
	 * which updateEstimations rewrites.
	 */
	private javax.swing.JLabel timeRemLabel;
	private javax.swing.JLabel totalTimeRemLabel;
	private javax.swing.JLabel eachSpectrumTime;
	private javax.swing.JLabel allSpectrumsTime;
	
	public ScanSettingsPanel( ScanParameters scanParameters )
	{
		// TITLE is not declared here, so it is a field inherited from the superclass.
		TITLE = "Scan Settings";
		// Components must exist before setScanParameters writes into the text fields, or those
		// calls would reach null fields.
		initComponents();
		setScanParameters( scanParameters );
		// Listeners are added after the fields are filled, so the initial values are in place
		// before any focus change can trigger a parse.
		initListeners();
	}

	/**
	 * Copies the six fields into the scan model and validates them, returning true on success. Any
	 * exception in the parsing or validation steps yields false, with an error dialog only when
	 * showErrMsg is set. The setters run one at a time, so a failure partway leaves earlier values
	 * already stored: with start "100", stop "200" and increment "abc", start and stop reach the
	 * model before the increment parse throws.
	 */
	public boolean updateData( boolean showErrMsg )
	{
		// The superclass result is not used, and anything this call throws happens outside the try
		// below and goes to the caller.
		super.updateData( showErrMsg );
		try
		{
			scanParameters.getScan().setStartFrequency( Double.parseDouble( startFTxtField.getText() ) );
			scanParameters.getScan().setStopFrequency( Double.parseDouble( stopFtxtField.getText() ) );
			scanParameters.getScan().setFrequencyIncrement( Double.parseDouble( incrementTxtField.getText() ) );
			// Dwell and number of scans use Integer.parseInt, so "2.5" or a value with surrounding
			// spaces throws NumberFormatException, while the Double.parseDouble fields accept
			// "1e3" and trim whitespace.
			scanParameters.getScan().setDwellPerIncrement( Integer.parseInt( sampleTimeTxtField.getText() ) );
			scanParameters.getScan().setNumberOfScans( Integer.parseInt( spectrumIterTxtField.getText() ) );
			// The delay is read as hours, matching the Hours caption, and passed unchanged to
			// setDwellPerScan.
			double waitInHours = Double.parseDouble( spectrumDelayTxtField.getText() );
			scanParameters.getScan().setDwellPerScan( waitInHours );
			// Runs after all the setters, so the check sees the new start, stop and increment
			// together, tested against the receiver settings held by the same parameters object.
			scanParameters.getScan().validateFrequencyRange( scanParameters.getReceiverSettings() );
			// Refills the fields from the model, so the user sees the stored form of each value:
			// "100" in a frequency field comes back as "100.0" through the double's string form.
			setScanParameters( scanParameters );
			logger.log( Level.INFO, "UpdateData succeeded" );
			return true;
		}
		catch ( Exception e )
		{
			logger.log( Level.INFO, "UpdateData failed" );
			if ( showErrMsg )
			{
				// The exception message is appended after a tab; for a parse failure it is the
				// standard NumberFormatException text naming the bad input.
				JOptionPane.showMessageDialog( this, "Invalid Parameters\n\t" + e.getMessage(),
				        "Error", JOptionPane.ERROR_MESSAGE );
			}
			return false;
		}
	}

	/**
	 * Fires for each of the six fields, so leaving any one of them recomputes both estimates.
	 */
	public void focusLost( FocusEvent e )
	{
		updateEstimations();
	}
	
	public void focusGained( FocusEvent e )
	{
	}

	/**
	 * Pushes the current text into the model without a dialog, then shows the estimated times the
	 * model computes. The labels are updated even when the parse fails, so they reflect whatever
	 * the model holds at that point, which may include values stored before the failing field.
	 */
	private void updateEstimations()
	{
		try
		{
			// updateData catches its own parsing and validation errors and returns false; this
			// catch only sees what escapes it, such as an exception from the superclass call.
			updateData( false );
		}
		catch ( Exception e )
		{
			logger.log( Level.INFO, "Error while updating estimations ", e );
		}
		// The estimates are doubles boxed for Formatters.timeFormat; the result replaces the
		// "00:00.00" placeholder set in initComponents.
		eachSpectrumTime.setText( Formatters.timeFormat.format( new Double( scanParameters.getScan()
		        .getEstimatedEachSpectrumTime() ) ) );
		allSpectrumsTime.setText( Formatters.timeFormat.format( new Double( scanParameters.getScan()
		        .getEstimatedAllSpectrumTime() ) ) );
	}

	/**
	 * Hands params to the superclass and then fills each field from the inherited scanParameters
	 * rather than from params, so it relies on the superclass call to store them. Numbers become
	 * text through string concatenation, giving the plain Java form of each int or double.
	 */
	protected void setScanParameters( ScanParameters params )
	{
		super.setScanParameters( params );
		startFTxtField.setText( scanParameters.getScan().getStartFrequency() + "" );
		stopFtxtField.setText( scanParameters.getScan().getStopFrequency() + "" );
		incrementTxtField.setText( scanParameters.getScan().getFrequencyIncrement() + "" );
		sampleTimeTxtField.setText( scanParameters.getScan().getDwellPerIncrement() + "" );
		spectrumIterTxtField.setText( scanParameters.getScan().getNumberOfScans() + "" );
		spectrumDelayTxtField.setText( scanParameters.getScan().getDwellPerScan() + "" );
	}

	/**
	 * Covers all six input fields; the estimate labels are not editable and get no listener.
	 */
	private void initListeners()
	{
		startFTxtField.addFocusListener( this );
		stopFtxtField.addFocusListener( this );
		sampleTimeTxtField.addFocusListener( this );
		spectrumIterTxtField.addFocusListener( this );
		spectrumDelayTxtField.addFocusListener( this );
		incrementTxtField.addFocusListener( this );
	}
	
	/**
	 * Lays out a GridBagLayout with captions in column 0, fields in column 1 and units in column
	 * 2. Rows 0 to 5 hold the inputs, row 9 a separator and rows 10 and 11 the estimates; rows 6
	 * to 8 have no components, so GridBagLayout gives them no height. Only column-0 cells set
	 * weightx, so extra width goes to the caption column.
	 */
	private void initComponents()
	{

		startFLabel = new javax.swing.JLabel();
		stopFLabel = new javax.swing.JLabel();
		incrementLabel = new javax.swing.JLabel();
		sampleTimeLabel = new javax.swing.JLabel();
		spectrumIterLabel = new javax.swing.JLabel();
		spectrumDelayLabel = new javax.swing.JLabel();

		// Only the start and stop fields get a column count of 8, which sets their preferred
		// width; the others rely on HORIZONTAL fill to stretch to the column's width.
		stopFtxtField = new javax.swing.JTextField(8);
		incrementTxtField = new javax.swing.JTextField();
		sampleTimeTxtField = new javax.swing.JTextField();
		spectrumIterTxtField = new javax.swing.JTextField();
		spectrumDelayTxtField = new javax.swing.JTextField();
		startFTxtField = new javax.swing.JTextField(8);
		msLabel0 = new javax.swing.JLabel();
		hrsLabel = new javax.swing.JLabel();
		mHzLabel0 = new javax.swing.JLabel();
		mHzLabel1 = new javax.swing.JLabel();
		mHzLabel2 = new javax.swing.JLabel();
		jSeparator2 = new javax.swing.JSeparator();
		timeRemLabel = new javax.swing.JLabel();
		totalTimeRemLabel = new javax.swing.JLabel();
		eachSpectrumTime = new javax.swing.JLabel();
		allSpectrumsTime = new javax.swing.JLabel();

		GridBagConstraints gridBagConstraints1;
		setLayout( new java.awt.GridBagLayout() );

		startFLabel.setText( "Start Frequency" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 14, 1, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		add( startFLabel, gridBagConstraints1 );

		stopFLabel.setText( "Stop Frequency" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 14, 1, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		add( stopFLabel, gridBagConstraints1 );

		incrementLabel.setText( "Frequencey Increment" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 14, 1, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		add( incrementLabel, gridBagConstraints1 );

		sampleTimeLabel.setText( "Dwell (ms/increment)" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 14, 1, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		add( sampleTimeLabel, gridBagConstraints1 );

		spectrumIterLabel.setText( "Number of Scans" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 14, 1, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		add( spectrumIterLabel, gridBagConstraints1 );

		spectrumDelayLabel.setText( "Delay between Scans" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 14, 1, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		add( spectrumDelayLabel, gridBagConstraints1 );

		timeRemLabel.setText( "Each Spectrum" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 10;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 14, 1, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		add( timeRemLabel, gridBagConstraints1 );

		totalTimeRemLabel.setText( "All Spectrums" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 11;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 14, 1, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		add( totalTimeRemLabel, gridBagConstraints1 );

		// Trailing alignment right-aligns the numbers, so digits line up across rows next to the
		// unit captions in column 2.
		startFTxtField.setHorizontalAlignment( javax.swing.JTextField.TRAILING );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 1, 1, 1 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
		add( startFTxtField, gridBagConstraints1 );

		stopFtxtField.setHorizontalAlignment( javax.swing.JTextField.TRAILING );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 1, 1, 1 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
		add( stopFtxtField, gridBagConstraints1 );

		incrementTxtField.setHorizontalAlignment( javax.swing.JTextField.TRAILING );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 1, 1, 1 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
		add( incrementTxtField, gridBagConstraints1 );

		sampleTimeTxtField.setHorizontalAlignment( javax.swing.JTextField.TRAILING );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 1, 1, 1 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
		add( sampleTimeTxtField, gridBagConstraints1 );

		spectrumIterTxtField.setHorizontalAlignment( javax.swing.JTextField.TRAILING );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 1, 1, 1 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
		add( spectrumIterTxtField, gridBagConstraints1 );

		spectrumDelayTxtField.setHorizontalAlignment( javax.swing.JTextField.TRAILING );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 1, 1, 1 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
		add( spectrumDelayTxtField, gridBagConstraints1 );

		msLabel0.setText( "ms" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 2, 2, 2, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add( msLabel0, gridBagConstraints1 );

		hrsLabel.setText( "Hours" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 2, 2, 2, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add( hrsLabel, gridBagConstraints1 );

		mHzLabel0.setText( "MHz" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 2, 2, 2, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add( mHzLabel0, gridBagConstraints1 );

		mHzLabel1.setText( "MHz" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 2, 2, 2, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add( mHzLabel1, gridBagConstraints1 );

		mHzLabel2.setText( "MHz" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		gridBagConstraints1.insets = new java.awt.Insets( 2, 2, 2, 14 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add( mHzLabel2, gridBagConstraints1 );

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 9;
		// A gridwidth of 4 lets the separator span past the three used columns, across the full
		// width of the grid.
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets( 5, 12, 5, 12 );
		add( jSeparator2, gridBagConstraints1 );

		// Placeholder shown until the first focusLost; the tooltip keeps this fixed text, because
		// updateEstimations changes only the label text.
		eachSpectrumTime.setText( "00:00.00" );
		eachSpectrumTime.setToolTipText( "00:00.00" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 10;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 1, 1, 1 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add( eachSpectrumTime, gridBagConstraints1 );

		allSpectrumsTime.setText( "00:00.00" );
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 11;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets( 1, 1, 1, 1 );
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add( allSpectrumsTime, gridBagConstraints1 );
	}

	/**
	 * Toggles only the six input fields; captions, units, estimates and the panel's own enabled
	 * state stay as they are, since super.setEnabled is not called. Passing false therefore stops
	 * edits but keeps the estimates visible.
	 */
	public void setEnabled( boolean b )
	{
		startFTxtField.setEnabled( b );
		stopFtxtField.setEnabled( b );
		incrementTxtField.setEnabled( b );
		sampleTimeTxtField.setEnabled( b );
		spectrumIterTxtField.setEnabled( b );
		spectrumDelayTxtField.setEnabled( b );
	}
}
