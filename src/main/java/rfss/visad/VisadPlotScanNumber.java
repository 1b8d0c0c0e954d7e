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

/** A 2D Visad plot of signal strength against scan number, one curve per frequency.
 */

public
class VisadPlotScanNumber extends AbstractVisualisation {
	private RealType       frequencyRT;     // frequency in MHz
	private RealType	   signalStrengthRT; // Signal strength  Dependent variable
	private RealType	   timeRT; 			// scan number Independent variable

	private FunctionType   func_t_s;
	/**
	 * Frequency -> (Scan_Number -> Signal_Strength): one scan number curve per frequency.
	 */
	private FunctionType   func_f_range;

	private FlatField      signalStrength_vals_ff;  // the curve of one frequency, copied into freqField
	private FieldImpl      freqField;
	private DataReferenceImpl data_ref;

	private ScalarMap timeXMap;
	private ScalarMap signalStrengthYMap;
	private ScalarMap signalStrengthRGBMap;
	/**
	 * Only the frequencies in the range of this map's RangeControl are drawn.
	 */
	private ScalarMap frequencySelectMap;


	/** Creates a new plot against scan number of the given scan data.
   */
	public  VisadPlotScanNumber (VisualisationLink visLink, SpectrumScanData ssData) {
		super(visLink, ssData);
		plotName = "S(n)-2D";
		frame.setIconImage(rfss.gui.Icons.plotRedTreeIcon.getImage());
	}


	/** Redraws every frequency, as 2n or S.mu. Synchronized with newSpectrumData, which the data
	  * source calls on its own threads.
	  */
	protected synchronized void refreshPlot() {
		signalStrengthYMap.getAxisScale().setTitle(plotAs2n ? "Signal Strength (au)" : SIGNAL_STRENGTH_SMU);
		double[][] scans = getScans();
		for (int i = 0; i < scans[0].length; i++) {
			setFrequency(i, scans);
		}
	}

	/** @return the plotted signal strength of each scan (from 0) and frequency step
	  */
	private double[][] getScans() {
		double[][] scans = new double[scanData.getParameters().getScan().getNumberOfScans()][];
		for (int i = 0; i < scans.length; i++) {
			scans[i] = scanData.getSSforScan(i + 1, plotAs2n);
		}
		return scans;
	}

	/** Sets the curve of one frequency step from the signal strength of every scan.
	  */
	private void setFrequency(int step, double[][] scans) {
		double[][] ss_vals = new double[1][scans.length];
		for (int i = 0; i < scans.length; i++) {
			ss_vals[0][i] = scans[i][step];
		}
		try {
			signalStrength_vals_ff.setSamples(ss_vals);
			freqField.setSample(step, signalStrength_vals_ff);
		}
		catch (VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not plot frequency step " + step, e);
		}
	}


	protected void initialisePlotData() {
		Scan scan = scanData.getParameters().getScan();
		try {
			// Removed and added back once the new data is set, so the axes scale to the new scan.
			display.removeAllReferences();
			// Scan_Number samples are 0 to number of scans - 1.
			signalStrength_vals_ff = new FlatField(func_t_s, new Integer1DSet(timeRT, scan.getNumberOfScans()));
			freqField = new FieldImpl(func_f_range, new Linear1DSet(frequencyRT,
					scan.getStartFrequency(), scan.getStopFrequency(), scan.getSpectrumDatasPerScan()));
			refreshPlot();
			data_ref.setData(freqField);
			display.addReference(data_ref);
		}
		catch (VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not plot the scan", e);
		}
	}

	/** The method is called when new spectrum data is available.
	 * 	Updates the curve of the frequency the data belongs to.
	 */
	public synchronized void newSpectrumData(SpectrumData d, int percentComplete) {
		Scan scan = scanData.getParameters().getScan();
		// The frequency step, found as SpectrumScanData finds it.
		setFrequency((int) Math.round((d.getFrequency() - scan.getStartFrequency()) / scan.getFrequencyIncrement()), getScans());
	}


	/** Draws only the frequencies from lower to upper.
	 */
	public void setFrequencyRange(double lower, double upper) {
		try {
			((RangeControl) frequencySelectMap.getControl()).setRange(new double[] {lower, upper});
		}
		catch (VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not change plot Freq range to " + lower + "..." + upper, e );
		}
	}

	public void setScanNumberRange(double lower, double upper) {
		try {
			timeXMap.setRange(lower, upper);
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

		func_t_s = new FunctionType(timeRT, signalStrengthRT);
		func_f_range = new FunctionType(frequencyRT, func_t_s);

		display = create2DDisplay();

		timeXMap = axisMap(timeRT, Display.XAxis, "Scan Number");
		signalStrengthYMap = axisMap(signalStrengthRT, Display.YAxis, SIGNAL_STRENGTH_SMU);
		signalStrengthRGBMap = new ScalarMap(signalStrengthRT, Display.RGB);
		frequencySelectMap = new ScalarMap(frequencyRT, Display.SelectRange);

		display.addMap(timeXMap);
		display.addMap(signalStrengthYMap);
		display.addMap(signalStrengthRGBMap);
		display.addMap(frequencySelectMap);
		setSStrNumberRange(SpectrumData.MIN_SIGNAL_STRENGTH, SpectrumData.MAX_SIGNAL_STRENGTH);

		data_ref = new DataReferenceImpl("data_ref");
	}
}
