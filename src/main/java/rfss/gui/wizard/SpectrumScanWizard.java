package rfss.gui.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ol.swing.SwingUtils;

import rfss.Main;
import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.SpectrumScanData;
import rfss.data.SpectrumScanDataFileWriter;
import rfss.data.config.ScanParameters;
import rfss.gui.Icons;
import rfss.scanner.ScannerBusyException;
import rfss.scanner.SpectrumScanner;
import rfss.util.Formatters;

/**
 * Edits the parameters of a new scan on its pages and runs the scan: the scanner's readings go
 * to a scan file and to the scan tree, while the wizard shows their progress.
 */
public class SpectrumScanWizard extends JFrame implements ActionListener, SpectrumDataSourceListener
{
	private Logger logger = Logger.getLogger( getClass().getName() );

	private Main main;
	private ScanParameters scanParameters;

	private ScanDetailsPanel scanDetailsPanel;
	private SpectrumScanWizardPanel[] pages;

	private JProgressBar progressBar = new JProgressBar( 0, 100 );
	private JLabel statusLbl = new JLabel( " " );
	private JButton startBttn = new JButton( "Start Scan" );
	private JButton stopBttn = new JButton( "Stop Scan" );
	private JButton closeBttn = new JButton( "Close" );

	/**
	 * The scan running, and the plots to open for it once it starts.
	 */
	private SpectrumScanData scanData;
	private List plotsToOpen;


	public SpectrumScanWizard( Main main )
	{
		super( "New Scan" );
		this.main = main;
		setIconImage( Icons.newScanIcon.getImage() );
		scanParameters = ScanParameters.getDefaults();
		scanDetailsPanel = new ScanDetailsPanel( scanParameters );
		// The receiver page comes before the scan settings page, whose check of the frequency
		// range needs the receiver the user chose.
		pages = new SpectrumScanWizardPanel[]{ scanDetailsPanel, new ReceiverSettingsPanel( scanParameters ),
		        new ScanSettingsPanel( scanParameters ) };

		JTabbedPane tabs = new JTabbedPane();
		for ( int i = 0; i < pages.length; i++ )
			tabs.addTab( pages[i].TITLE, pages[i] );

		progressBar.setStringPainted( true );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttons.add( startBttn );
		buttons.add( stopBttn );
		buttons.add( closeBttn );
		startBttn.addActionListener( this );
		stopBttn.addActionListener( this );
		closeBttn.addActionListener( this );
		stopBttn.setEnabled( false );

		JPanel south = new JPanel( new BorderLayout() );
		south.add( statusLbl, BorderLayout.NORTH );
		south.add( progressBar, BorderLayout.CENTER );
		south.add( buttons, BorderLayout.SOUTH );

		getContentPane().add( tabs, BorderLayout.CENTER );
		getContentPane().add( south, BorderLayout.SOUTH );
		pack();
		SwingUtils.centerOnScreen( this );
	}


	/**
	 * @return the wizard's parameters, with what its pages show copied in
	 */
	public ScanParameters getScanParameters()
	{
		for ( int i = 0; i < pages.length; i++ )
			pages[i].updateData( false );
		return scanParameters;
	}


	/**
	 * The stored locations have changed.
	 */
	public void locationsChanged()
	{
		scanDetailsPanel.locationsChanged();
	}


	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == startBttn )
			startScan();
		else if ( e.getSource() == stopBttn )
			main.getScanner().cancelAcquisition();
		else
			hide();
	}


	/**
	 * Starts a scan with a copy of the parameters, once every page holds valid values.
	 */
	public void startScan()
	{
		for ( int i = 0; i < pages.length; i++ )
			if ( !pages[i].updateData( true ) ) return;

		ScanParameters run = scanParameters.copyOf();
		run.getScan().setStartTime( new Date() );
		SpectrumScanner scanner = main.getScanner();
		scanData = new SpectrumScanData( run );
		plotsToOpen = scanDetailsPanel.getPlotsToOpen();
		SpectrumScanDataFileWriter writer;
		try
		{
			writer = new SpectrumScanDataFileWriter( run );
		}
		catch ( IOException e )
		{
			JOptionPane.showMessageDialog( this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
			return;
		}
		// The file and the scan's data get each reading before the wizard and the plots.
		scanner.addSpectrumScanDataListener( writer );
		scanner.addSpectrumScanDataListener( scanData );
		scanner.addSpectrumScanDataListener( this );
		try
		{
			scanner.acquireSpectrumScanData( run );
		}
		catch ( ScannerBusyException e )
		{
			// The running scan goes on: this scan's file is closed, and the file and this scan's
			// data stop listening. The wizard already listens to the running scan.
			writer.scanFinished( scanner );
			scanner.removeSpectrumScanDataListener( scanData );
			JOptionPane.showMessageDialog( this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
			return;
		}
		main.getOpenFiles().add( scanData );
		main.getMainFrame().getScanTree().fileAdded( scanData );
		setPagesEnabled( false );
		statusLbl.setText( "Starting scan..." );
		progressBar.setValue( 0 );
	}


	private void setPagesEnabled( boolean enabled )
	{
		for ( int i = 0; i < pages.length; i++ )
			pages[i].setEnabled( enabled );
		startBttn.setEnabled( enabled );
		stopBttn.setEnabled( !enabled );
	}


	public void newSpectrumData( final SpectrumData d, final int percentComplete )
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				progressBar.setValue( percentComplete );
				statusLbl.setText( "Scan " + d.getSpectrumIteration() + ": "
				        + Formatters.frequencyFormat.format( d.getFrequency() ) + " MHz, signal strength "
				        + Formatters.signalStrFormat.format( d.getSignalStrength() ) );
			}
		} );
	}


	public void scanWaiting( DataSource source, final long countDown )
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				statusLbl.setText( "Waiting " + Formatters.timeFormat.format( new Long( countDown ) ) );
			}
		} );
	}


	/**
	 * Opens the chosen plots; the scan's data has its source by now, so they follow the scan.
	 */
	public void scanStarted( DataSource source )
	{
		final SpectrumScanData started = scanData;
		final List toOpen = plotsToOpen;
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				statusLbl.setText( "Scanning..." );
				main.getMainFrame().getScanTree().showVisForData( started, toOpen );
			}
		} );
	}


	public void scanFinished( DataSource source )
	{
		source.removeSpectrumScanDataListener( this );
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				setPagesEnabled( true );
				statusLbl.setText( "Scan finished" );
			}
		} );
	}


	public void scanError( final Exception exception )
	{
		logger.log( Level.WARNING, "Scan error", exception );
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				statusLbl.setText( "Error: " + exception.getMessage() );
			}
		} );
	}
}
