package rfss.visad;

import java.rmi.RemoteException;
import java.util.logging.Level;

import rfss.data.SpectrumData;
import rfss.data.SpectrumScanData;
import rfss.data.config.Scan;

import visad.DataReferenceImpl;
import visad.Display;
import visad.FlatField;
import visad.FunctionType;
import visad.Linear2DSet;
import visad.RealTupleType;
import visad.RealType;
import visad.ScalarMap;
import visad.VisADException;

/** A 2D Visad image of signal strength, as colour, against frequency and scan number.
 */

public
class VisadImagePlot extends AbstractVisualisation {
	private RealType       frequencyRT;     // frequency in MHz
	private RealType	   signalStrengthRT; // Signal strength  Dependent variable
	private RealType	   timeRT; 			// scan number

	/**
	 * (Frequency, Scan_Number) -> Signal_Strength.
	 */
	private FunctionType   func_ft_s;

	/**
	 * Frequency varies fastest: sample i of scan n (counted from 1) is at (n - 1) * spectrum data
	 * per scan + i.
	 */
	private FlatField      signalStrength_vals_ff;
	private DataReferenceImpl data_ref;

	private ScalarMap frequencyXMap;
	private ScalarMap timeYMap;
	private ScalarMap signalStrengthRGBMap;


	/** Creates a new image plot of the given scan data.
   */
	public  VisadImagePlot (VisualisationLink visLink, SpectrumScanData ssData) {
		super(visLink, ssData);
		plotName = "S(f,n)-Image";
		frame.setIconImage(rfss.gui.Icons.plotAreaTreeIcon.getImage());
	}


	/** Redraws every scan, as 2n or S.mu. Synchronized with newSpectrumData, which the data
	  * source calls on its own threads.
	  */
	protected synchronized void refreshPlot() {
		for (int i = 1; i <= scanData.getParameters().getScan().getNumberOfScans(); i++) {
			setScan(i);
		}
	}

	/** Sets the row of one scan from the scan data.
	  * @param scanNumber counted from 1, as in SpectrumData
	  */
	private void setScan(int scanNumber) {
		try {
			signalStrength_vals_ff.setSamples((scanNumber - 1) * scanData.getParameters().getScan().getSpectrumDatasPerScan(),
					new double[][] {scanData.getSSforScan(scanNumber, plotAs2n)});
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
			// Scan_Number samples are 0 to number of scans - 1.
			signalStrength_vals_ff = new FlatField(func_ft_s, new Linear2DSet(func_ft_s.getDomain(),
					scan.getStartFrequency(), scan.getStopFrequency(), scan.getSpectrumDatasPerScan(),
					0, scan.getNumberOfScans() - 1, scan.getNumberOfScans()));
			refreshPlot();
			data_ref.setData(signalStrength_vals_ff);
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

	public void setScanNumberRange(double lower, double upper) {
		try {
			timeYMap.setRange(lower, upper);
		}
		catch (VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not change plot scan num range to " + lower + "..." + upper, e );
		}
	}

	public void setSStrNumberRange(double lower, double upper) {
		try {
			signalStrengthRGBMap.setRange(lower, upper);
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

		func_ft_s = new FunctionType(new RealTupleType(frequencyRT, timeRT), signalStrengthRT);

		display = create2DDisplay();

		frequencyXMap = axisMap(frequencyRT, Display.XAxis, "Frequency (MHz)");
		timeYMap = axisMap(timeRT, Display.YAxis, "Scan Number");
		signalStrengthRGBMap = new ScalarMap(signalStrengthRT, Display.RGB);

		display.addMap(frequencyXMap);
		display.addMap(timeYMap);
		display.addMap(signalStrengthRGBMap);
		setSStrNumberRange(SpectrumData.MIN_SIGNAL_STRENGTH, SpectrumData.MAX_SIGNAL_STRENGTH);

		data_ref = new DataReferenceImpl("data_ref");
	}
}
