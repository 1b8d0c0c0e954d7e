package rfss.visad;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumScanData;

import visad.AxisScale;
import visad.DataReferenceImpl;
import visad.Display;
import visad.FieldImpl;
import visad.FlatField;
import visad.FunctionType;
import visad.GraphicsModeControl;
import visad.Linear1DSet;
import visad.RealType;
import visad.ScalarMap;
import visad.Set;
import visad.VisADException;
import visad.java3d.DisplayImplJ3D;

/** A 3D Visad plot of signal strength against frequency and scan number.
 */

public
class VisadPlot3D extends AbstractVisualisation {
	/**
	 * Separate from the inherited logger; it is only assigned after the superclass constructor has
	 * returned.
	 */
	private Logger logger = Logger.getLogger( this.getClass().getName() );
	int currSpectrumDataIndex;
	int currScanIndex;
	/**
	 * One row, since the range of func_f_s has a single real type; the row length is the number of
	 * spectrum data per scan.
	 */
	double[][]   ss_vals; // signal strength values

	private RealType       frequencyRT;     // frequency in MHz Independent variable
	private RealType	   signalStrengthRT; // Signal strength  Dependent variable
	private RealType	   timeRT; 			// scan number

	private FunctionType   func_f_s;
	/**
	 * Scan_Number -> (Frequency -> Signal_Strength): one frequency curve per scan.
	 */
	private FunctionType   func_t_range;  // function for t ->  func_f_s

	private Set            freq_set;            // finite set of frequency
	private Set            timeSet;
	private FlatField      signalStrength_vals_ff;  //field containing a set of signal strength
	private FieldImpl      timeField;
	private DataReferenceImpl data_ref;

	private ScalarMap frequencyXMap;
	private ScalarMap signalStrengthYMap;
	private ScalarMap signalStrengthRGBMap; 
	private ScalarMap timeZMap;


	/** Creates a new 3D plot of the given scan data.
   */
	public  VisadPlot3D (VisualisationLink visLink, SpectrumScanData ssData) {
		super(visLink, ssData);
		// Set after super(), so during construction plotName is still "Plot"; this name later goes
		// into generateFileName.
		plotName = "S(f,n)-3D";
		frame.setIconImage(rfss.gui.Icons.plot3dFrameIcon.getImage());
	}
	

    	/** Save the plot as a JPG.
	  * @param fileName is the name of the file to save the image into.
	  * @pre everything is initalised
	  * @throws IOException if the file cannot be written; the caller shows the error
	  */
	 public void saveImage(String fileName) throws IOException {
		BufferedOutputStream bufferedOutput = null;
		try {
			// Capture display image
			java.awt.Container cont = contentPanel;
			logger.log( Level.INFO, "Saving 3D plot... ");
			BufferedImage bi = new BufferedImage(cont.getWidth(), cont.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			cont.paint(g);

			// draw the rendered 3D image below the text area
			BufferedImage actualPlot = display.getDisplayRenderer().getImage();
			bi.getGraphics().drawImage(actualPlot, 0, textArea.getHeight(), null);

			FileOutputStream out = new FileOutputStream(fileName);
			bufferedOutput = new BufferedOutputStream(out);
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(bufferedOutput);

			// save the screencapture to the file
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
			param.setQuality(1.0f, false);
			encoder.setJPEGEncodeParam(param);
			encoder.encode(bi);
		} catch(IOException e) { 
			logger.log( Level.WARNING, "Could not save image: " + fileName,  e);
			throw e;
		} catch(ImageFormatException e) {
			logger.log( Level.WARNING, "Could not save image: " + fileName,  e);
			throw e;
		} finally {
			if (bufferedOutput != null) bufferedOutput.close();
		}
	}



	/** Sets the scan data to be plotted. Also calls initalise the plot and render it.
	 */
	public void setScanData(SpectrumScanData scanData) {
		// super rebuilds the plot data, leaving only sample 0 set; refreshPlot then fills in every
		// scan.
		super.setScanData(scanData);
   		textArea.setText(scanData.getParameters().getPlotLabel());
		refreshPlot();
	}

	/** Render the plot. If something has been changed with regards to the plot. Eg. plotting as 2n
	  * then it needs to be re-rendered
	  */
	protected void refreshPlot() {
		// getSSforScan counts scans from 1 while timeField samples count from 0: with 3 scans,
		// scans 1, 2, 3 go to samples 0, 1, 2.
		int iterations = scanData.getParameters().getScan().getNumberOfScans();

		if(plotAs2n == true) {
			// Only the axis title changes; the Y and RGB ranges stay as last set.
			signalStrengthYMap.getAxisScale().setTitle("Signal Strength (au)");
		} else {
			signalStrengthYMap.getAxisScale().setTitle(SIGNAL_STRENGTH_SMU);
		}

		try {
			for( int i = 0 ; i < iterations; i++) {
				ss_vals[0] = scanData.getSSforScan(i + 1, plotAs2n);
				signalStrength_vals_ff.setSamples(ss_vals);
				timeField.setSample(i,signalStrength_vals_ff);
			}

		} catch(VisADException e) {
			e.printStackTrace();
		} catch(RemoteException e){
			e.printStackTrace();
		}
	}


	protected void initialisePlotData() {
		try {
			currSpectrumDataIndex = 0;
			currScanIndex = 0;
			// Drops the old data reference; it is added back, pointing at the new timeField, at
			// the end of this method.
			display.removeAllReferences();
			// Evenly spaced frequencies: from 100 to 200 MHz with 101 points, the step is
			// (200-100)/(101-1) = 1 MHz.
			freq_set = new Linear1DSet(	frequencyRT, 
					scanData.getParameters().getScan().getStartFrequency(),
					scanData.getParameters().getScan().getStopFrequency(),
					scanData.getParameters().getScan().getSpectrumDatasPerScan());
			int	tSamples = scanData.getParameters().getScan().getNumberOfScans();
			// Scan_Number samples are 0 to tSamples-1.
			timeSet = new visad.Integer1DSet(timeRT,tSamples);
			ss_vals = new double[1][scanData.getParameters().getScan().getSpectrumDatasPerScan()];
			signalStrength_vals_ff = new FlatField(func_f_s, freq_set);
			timeField = new FieldImpl(func_t_range, timeSet);
			signalStrength_vals_ff.setSamples(ss_vals);
			// Only sample 0 is set here; refreshPlot and newSpectrumData fill the other scans.
			timeField.setSample(currScanIndex,signalStrength_vals_ff);
			data_ref.setData(timeField);
			display.addReference(data_ref);
		}
		catch( VisADException e ) {
			logger.log(Level.INFO, "VisadException", e);
		}
		catch( RemoteException e ) {
			logger.log(Level.INFO, "RemoteException", e);
		}
	}

	/** The method is called when new spectrum data is available.
	 * 	Updates the plotted signal strength of the scan the data belongs to.
	 *
	 *	@param d The new spectrumData
	 *  @param percentComplete Percentage of scan that is complete.
	 *	@see rfss.data.SpectrumData 
	 */
	public void newSpectrumData(SpectrumData d, int percentComplete) {
		try {
			// The whole row of the spectrum's scan is re-read, and iteration n is stored at sample
			// n-1.
			ss_vals[0] = scanData.getSSforScan(d.getSpectrumIteration(), plotAs2n);
			signalStrength_vals_ff.setSamples(ss_vals);
			timeField.setSample(d.getSpectrumIteration() -1,signalStrength_vals_ff);
		}
		catch (VisADException e) {
			logger.log(Level.INFO, "VisadException", e);
		}
		catch (RemoteException e) {
			logger.log(Level.INFO, "RemoteException", e);
		}
	}

	/** The method is called when an exception occurs.
	 * 	This method does nothing.
	 *  @param exception The exception that occured
	 *	@see java.lang.Exception
	 */
	public void scanError(Exception exception) { }

	public void scanFinished(DataSource scanner) {
		super.scanFinished(scanner);
	}


	/** Sets the range of the frquency axis. 
	 * 
	 */
	public void setFrequencyRange(double lower, double upper) {
		try {
			frequencyXMap.setRange(lower, upper);
		}
		catch(VisADException e) {
			logger.log(Level.WARNING, "Could not change plot Freq range to " + lower + "..." + upper, e );
		}
		catch(RemoteException e) {
			logger.log(Level.WARNING, "Could not change plot Freq range to " + lower + "..." + upper, e );
		}
	}

	/** Sets the range of the scan number axis. 
	 */
	public void setScanNumberRange(double lower, double upper) {
		try {
			timeZMap.setRange(lower, upper);
		}
		catch(VisADException e) {
			logger.log(Level.WARNING, "Could not change plot scan num range to " + lower + "..." + upper, e );
		}
		catch(RemoteException e) {
			logger.log(Level.WARNING, "Could not change plot scan num range to " + lower + "..." + upper, e );
		}
	}

	/** Sets the range of the signal strength axis. 
	 */
	public void setSStrNumberRange(double lower, double upper) {
		try {
			// Colour and height share the same range so they stay in step.
			signalStrengthRGBMap.setRange(lower, upper);
			signalStrengthYMap.setRange(lower, upper);
		}
		catch(VisADException e) {
			logger.log(Level.WARNING, "Could not change plot signal strength range to " + lower + "..." + upper, e );
		}
		catch(RemoteException e) {
			logger.log(Level.WARNING, "Could not change plot signal strength range to " + lower + "..." + upper, e );
		}
	}

	/** Initalises all the visad variables. Get RealTypes, FunctionTypes, Display, ScalarMaps, etc. 
	 */
	protected void initialiseVisadVars() throws VisADException, RemoteException {
		frequencyRT = RealType.getRealType("Frequency");
		signalStrengthRT = RealType.getRealType("Signal_Strength");
		timeRT = RealType.getRealType("Scan_Number");

		func_f_s = new FunctionType(frequencyRT,signalStrengthRT);
		func_t_range =  new FunctionType(timeRT,func_f_s);

                // Needs frame and mainPanel, which initComponentns built before this method is
                // called.
                display = new DisplayImplJ3D("Display");

		GraphicsModeControl dispGMC = display.getGraphicsModeControl();
		// Turns on drawing of the axis scales configured below.
		dispGMC.setScaleEnable(true);                  

		frequencyXMap = new ScalarMap(frequencyRT,Display.XAxis);
		AxisScale  axisScale = frequencyXMap.getAxisScale();                                        
		axisScale. setTitle("Frequency (MHz)");
		axisScale.setSnapToBox(true);
		axisScale.setSide(AxisScale.PRIMARY);
		axisScale.setLabelSize(VISAD_LABEL_SIZE);

		signalStrengthYMap = new ScalarMap(signalStrengthRT,Display.YAxis );
		axisScale = signalStrengthYMap.getAxisScale();
		axisScale.setSnapToBox(true);
		axisScale.setTitle(SIGNAL_STRENGTH_SMU);
		axisScale.setSide(AxisScale.PRIMARY);
		axisScale.setLabelSize(VISAD_LABEL_SIZE);

		timeZMap = new ScalarMap(timeRT,Display.ZAxis );
		axisScale = timeZMap.getAxisScale();
		axisScale.setSnapToBox(true);
		axisScale.setTitle("Scan Number");
		axisScale.setSide(AxisScale.PRIMARY);
		axisScale.setLabelSize(VISAD_LABEL_SIZE);


		signalStrengthRGBMap = new ScalarMap(signalStrengthRT, Display.RGB);
		// Colour range 0 to 16; the Y axis gets the same range once the maps are added.
		signalStrengthRGBMap.setRange(SpectrumData.MIN_SIGNAL_STRENGTH, SpectrumData.MAX_SIGNAL_STRENGTH);


		display.addMap(frequencyXMap);
		display.addMap(signalStrengthYMap);
		display.addMap(signalStrengthRGBMap);
		display.addMap(timeZMap);
		//Set range for other Signal Strength maps
		signalStrengthYMap.setRange(SpectrumData.MIN_SIGNAL_STRENGTH, SpectrumData.MAX_SIGNAL_STRENGTH);

		data_ref = new DataReferenceImpl("data_ref");
		// Added here and replaced by initialisePlotData, which removes all references and adds
		// this one back.
		display.addReference(data_ref);

		// Temporary; setScanData replaces it with the location and start time.
		frame.setTitle("3D plot");
        mainPanel.add(display.getComponent(), BorderLayout.CENTER);
        mainPanel.setSize(400,400);
		frame.pack();
	}


}
