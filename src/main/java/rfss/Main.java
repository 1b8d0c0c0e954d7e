package rfss;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

import ol.swing.SwingUtils;

import rfss.gui.MainFrame;
import rfss.gui.SplashScreen;
import rfss.gui.wizard.SpectrumScanWizard;
import rfss.scanner.SpectrumScanner;
import rfss.util.CommAPI;
import rfss.visad.VisualisationLink;

/* =========================================================================
 * FileName   : Main.java (package rfss)
 *
 * Purpose    : Main class - controller class - creates all the gui components
 *               and manages the other main components.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class Main
{	
	//
	// Class variables
	//
	private static final Logger logger = Logger.getLogger(Main.class.getName());
	/**
	 * Created by the Main constructor, so it is null until a Main has been constructed.
	 */
	public static JFileChooser fileChooser;
	
	
	//
	// Objects that exist for the life of the app
	//
	private SpectrumScanWizard spectrumScanWizard;
	private List openDataFiles;
	private MainFrame mainFrame;
	private SpectrumScanner spectrumScanner;
	
	
	
	//
	// Constructor
	//
	public Main()
	{
		//
		// Name.version
		//
		String version = "3.3-beta.308";

		//
		// Set the application version property
		//
		System.setProperty("rfss.version", version);

		logger.log(Level.INFO, "Starting SpectrumScanner " + version);

		//
		// Initialise the CommAPI
		//
		logger.log(Level.INFO, "Initialising CommAPI");
		CommAPI.initialise(); 


		try
		{
			// Set before the splash screen or any frame is created so that they all use it; on
			// failure the default look and feel stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING, "Could not set Windows Look and Feel", e);
		}
		
					
		try
		{
			// Loaded here, before the first window: a thread that loads it while a window is showing
			// can deadlock with AWT's own thread, which needs it for the window's mouse events.
			Class.forName("java.awt.event.MouseEvent");
		}
		catch (ClassNotFoundException e)
		{
			logger.log(Level.WARNING, "Could not load MouseEvent", e);
		}

		//
		// Show the splash screen
		//
		SplashScreen ss = new SplashScreen();
		ss.show();
		
		//create the spectrum scanner
		spectrumScanner = new SpectrumScanner();
		
		openDataFiles = new ArrayList(10);
		
		//Initialise VisAD up-front
		logger.log(Level.INFO, "Initialising VisAD");
		// Built and torn down while the splash screen is showing, so VisAD's start-up cost is not
		// paid when the first plot is opened.
		VisualisationLink vl = new VisualisationLink("Signal Strength vs Frequency");
		
		try
		{
			vl.createVisualisation(null);
		}
		catch (NullPointerException e)
		{
			//Expected: there is no data to visualise yet
		}
		vl.destroyVisualisation();	
		
			
		//Create the home directory and the data directory and a file chooser
		logger.log(Level.INFO, "Initialising FileChooser");
		// For example, a user.home of /home/a gives /home/a/My Documents/SpectrumScanner.
		File homedir = new File(System.getProperty("user.home") + File.separatorChar + "My Documents" + File.separatorChar + "SpectrumScanner");
		// Must be set before the next line and the copy loop below, because both build their paths
		// from this property.
		System.setProperty("rfss.home.dir", homedir.getAbsolutePath());
		File datadir = new File(System.getProperty("rfss.home.dir") + File.separatorChar + "data");
		System.setProperty("rfss.data.dir", datadir.getAbsolutePath());
		homedir.mkdirs();
		datadir.mkdirs();
		
		fileChooser = new JFileChooser(homedir);
		fileChooser.setApproveButtonText("Select");
			
		//
		// Copy over any XSLT files used by the application (Style.xsl)
		//
		String[] filesTocopy = {
				"data/CSV.xsl",
				"data/Formatted.xsl",
				"data/Source.xsl",
				"data/Style.xsl"
		};
		
		// Each resource keeps its relative path under the home directory, e.g. data/Style.xsl goes
		// to <home>/data/Style.xsl, which is the data directory made above.
		for (int i = 0; i < filesTocopy.length; i++)
		{
			try
			{		
				InputStream is =
					Main.class.getClassLoader().getResourceAsStream(filesTocopy[i]);
				File output = new File(System.getProperty("rfss.home.dir") + File.separatorChar + filesTocopy[i].replace('/', File.separatorChar));
				
				//Do not overwrite existing files
				if (!output.exists())
				{
					FileOutputStream fos = new FileOutputStream(output);		
					byte[] buffer = new byte[1024];
					int read = -1;
					while((read = is.read(buffer, 0, buffer.length)) != -1)
					{
						fos.write(buffer, 0, read);
					}
					fos.close();
				}
				else
				{
					logger.log(Level.INFO, filesTocopy[i] + " already exists. ");	  
				}
				is.close();
			}
			catch (IOException e)
			{
				logger.log(Level.WARNING, "Could not extract "  + filesTocopy[i], e);
			}
		}
		
		spectrumScanWizard = new SpectrumScanWizard(this);
		mainFrame = new MainFrame(this);
		
		SwingUtils.centerOnScreen(mainFrame);
		
		// The splash screen stays up until the main frame has been built and centred.
		ss.hide();
		mainFrame.show();
	}
	
	
	//Access methods
	public MainFrame getMainFrame()
	{
		return mainFrame;
	}
	



	/**
	 * Returns the live list, not a copy; SpectrumScanDataFileReader adds each loaded scan to it.
	 */
	public List getOpenFiles()
	{
		return openDataFiles;
	}



	public SpectrumScanner getScanner()
	{
		return spectrumScanner;
	}


	public SpectrumScanWizard getScanWizard()
	{
		return spectrumScanWizard;
	}


	public void showScanWizard()
	{
		spectrumScanWizard.show();
	}


	/**
	 * Scan parameters are saved before System.exit, because nothing after that call runs.
	 */
	public void exit()
	{
		//Perform any cleanup here
		logger.log(Level.INFO, "Saving user preferences...");
			
		//Save the scan params (file name etc etc)
		spectrumScanWizard.getScanParameters().saveAsDefaults();	
				
		logger.log(Level.INFO, "Exiting...");
		System.exit(0);
	}
	
	
	public static void main(String args[])
	{
		new Main();
	}

}
