package rfss.visad;

import java.rmi.RemoteException;
import java.util.logging.Level;

import rfss.data.SpectrumData;
import rfss.data.SpectrumScanData;
import rfss.data.config.Scan;

import visad.DataReferenceImpl;
import visad.Display;
import visad.FieldImpl;
import visad.FlatField;
import visad.FunctionType;
import visad.Integer1DSet;
import visad.Linear1DSet;
import visad.RangeControl;
import visad.RealType;
import visad.ScalarMap;
import visad.VisADException;

/** A 2D Visad plot of signal strength against frequency, one curve per scan.
 */

public
class VisadPlot2D extends AbstractVisualisation {
	private RealType       frequencyRT;     // frequency in MHz Independent variable
	private RealType	   signalStrengthRT; // Signal strength  Dependent variable
	private RealType	   timeRT; 			// scan number

	private FunctionType   func_f_s;
	/**
	 * Scan_Number -> (Frequency -> Signal_Strength): one frequency curve per scan.
	 */
	private FunctionType   func_t_range;

	private FlatField      signalStrength_vals_ff;  // the curve of one scan, copied into timeField
	private FieldImpl      timeField;
	private DataReferenceImpl data_ref;

	private ScalarMap frequencyXMap;
	private ScalarMap signalStrengthYMap;
	private ScalarMap signalStrengthRGBMap;
	/**
	 * Only the scans whose number is in the range of this map's RangeControl are drawn.
	 */
	private ScalarMap timeSelectMap;


	/** Creates a new 2D plot of the given scan data.
   */
	public  VisadPlot2D (VisualisationLink visLink, SpectrumScanData ssData) {
		super(visLink, ssData);
		plotName = "S(f)-2D";
		frame.setIconImage(rfss.gui.Icons.plotGreenTreeIcon.getImage());
	}


	/** Redraws every scan, as 2n or S.mu. Synchronized with newSpectrumData, which the data
	  * source calls on its own threads.
	  */
	protected synchronized void refreshPlot() {
		signalStrengthYMap.getAxisScale().setTitle(plotAs2n ? "Signal Strength (au)" : SIGNAL_STRENGTH_SMU);
		for (int i = 1; i <= scanData.getParameters().getScan().getNumberOfScans(); i++) {
			setScan(i);
		}
	}

	/** Sets the curve of one scan from the scan data.
	  * @param scanNumber counted from 1, as in SpectrumData
	  */
	private void setScan(int scanNumber) {
		try {
			signalStrength_vals_ff.setSamples(new double[][] {scanData.getSSforScan(scanNumber, plotAs2n)});
			timeField.setSample(scanNumber - 1, signalStrength_vals_ff);
		}
		catch (VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not plot scan " + scanNumber, e);
		}
	}


	protected void initialisePlotData() {
		Scan scan = scanData.getParameters().getScan();
		try {
			// Removed and added back once the new data is set, so the axes scale to the new scan.
			display.removeAllReferences();
			signalStrength_vals_ff = new FlatField(func_f_s, new Linear1DSet(frequencyRT,
					scan.getStartFrequency(), scan.getStopFrequency(), scan.getSpectrumDatasPerScan()));
			// Scan_Number samples are 0 to number of scans - 1.
			timeField = new FieldImpl(func_t_range, new Integer1DSet(timeRT, scan.getNumberOfScans()));
			refreshPlot();
			data_ref.setData(timeField);
			display.addReference(data_ref);
		}
		catch (VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not plot the scan", e);
		}
	}

	/** The method is called when new spectrum data is available.
	 * 	Updates the plotted signal strength of the scan the data belongs to.
	 */
	public synchronized void newSpectrumData(SpectrumData d, int percentComplete) {
		setScan(d.getSpectrumIteration());
	}


	public void setFrequencyRange(double lower, double upper) {
		try {
			frequencyXMap.setRange(lower, upper);
		}
		catch (VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not change plot Freq range to " + lower + "..." + upper, e );
		}
	}

	/** Draws only the scans from lower to upper.
	 */
	public void setScanNumberRange(double lower, double upper) {
		try {
			((RangeControl) timeSelectMap.getControl()).setRange(new double[] {lower, upper});
		}
		catch (VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not change plot scan num range to " + lower + "..." + upper, e );
		}
	}

	public void setSStrNumberRange(double lower, double upper) {
		try {
			// Colour and height share the same range so they stay in step.
			signalStrengthRGBMap.setRange(lower, upper);
			signalStrengthYMap.setRange(lower, upper);
		}
		catch (VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not change plot signal strength range to " + lower + "..." + upper, e );
		}
	}

	/** Initalises all the visad variables. Get RealTypes, FunctionTypes, Display, ScalarMaps, etc.
	 */
	protected void initialiseVisadVars() throws VisADException, RemoteException {
		frequencyRT = RealType.getRealType("Frequency");
		signalStrengthRT = RealType.getRealType("Signal_Strength");
		timeRT = RealType.getRealType("Scan_Number");

		func_f_s = new FunctionType(frequencyRT, signalStrengthRT);
		func_t_range = new FunctionType(timeRT, func_f_s);

		display = create2DDisplay();

		frequencyXMap = axisMap(frequencyRT, Display.XAxis, "Frequency (MHz)");
		signalStrengthYMap = axisMap(signalStrengthRT, Display.YAxis, SIGNAL_STRENGTH_SMU);
		signalStrengthRGBMap = new ScalarMap(signalStrengthRT, Display.RGB);
		timeSelectMap = new ScalarMap(timeRT, Display.SelectRange);

		display.addMap(frequencyXMap);
		display.addMap(signalStrengthYMap);
		display.addMap(signalStrengthRGBMap);
		display.addMap(timeSelectMap);
		setSStrNumberRange(SpectrumData.MIN_SIGNAL_STRENGTH, SpectrumData.MAX_SIGNAL_STRENGTH);

		data_ref = new DataReferenceImpl("data_ref");
	}
}
