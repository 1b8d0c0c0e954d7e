package rfss.data;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.config.ScanParameters;
import rfss.util.Formatters;

/* =========================================================================
 * FileName   : SpectrumScanData.java (package rfss.data)
 *
 * Purpose    : Holds the parameters and the readings of one scan. It listens
 *               to the data source of the scan and stores each reading by its
 *               scan number and frequency step.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class SpectrumScanData implements SpectrumDataSourceListener
{
	private Logger logger = Logger.getLogger(getClass().getName());

	private ScanParameters parameters;

	/**
	 * Signal strength by scan (0 for scan number 1) and frequency step; NaN where no reading came.
	 */
	private double[][] signalStrengths;

	/**
	 * The source between scanStarted and scanFinished, else null.
	 */
	private volatile DataSource dataSource;


	public SpectrumScanData(ScanParameters parameters)
	{
		if (parameters == null) throw new NullPointerException("Scan parameters are null");
		this.parameters = parameters;
		signalStrengths = new double[parameters.getScan().getNumberOfScans()][parameters.getScan().getSpectrumDatasPerScan()];
		for (int i = 0; i < signalStrengths.length; i++)
		{
			Arrays.fill(signalStrengths[i], Double.NaN);
		}
	}


	public ScanParameters getParameters()
	{
		return parameters;
	}


	public DataSource getDataSource()
	{
		return dataSource;
	}


	/**
	 * @param scanNumber counted from 1, as in SpectrumData
	 * @param plotAs2n true to give 2^s for each signal strength s
	 * @return one value per frequency step of the scan, NaN where there is no reading yet
	 */
	public synchronized double[] getSSforScan(int scanNumber, boolean plotAs2n)
	{
		double[] values = signalStrengths[scanNumber - 1].clone();
		if (plotAs2n)
		{
			for (int i = 0; i < values.length; i++)
			{
				values[i] = Math.pow(2, values[i]);
			}
		}
		return values;
	}


	public synchronized void newSpectrumData(SpectrumData d, int percentComplete)
	{
		int scan = d.getSpectrumIteration() - 1;
		int step = (int) Math.round((d.getFrequency() - parameters.getScan().getStartFrequency())
				/ parameters.getScan().getFrequencyIncrement());
		if (scan < 0 || scan >= signalStrengths.length || step < 0 || step >= signalStrengths[scan].length)
		{
			logger.log(Level.WARNING, "Reading outside the scan's range:\n" + d);
			return;
		}
		signalStrengths[scan][step] = d.getSignalStrength();
	}


	public void scanWaiting(DataSource source, long countDown)
	{}


	public void scanStarted(DataSource source)
	{
		dataSource = source;
	}


	public void scanFinished(DataSource source)
	{
		dataSource = null;
		source.removeSpectrumScanDataListener(this);
	}


	public void scanError(Exception exception)
	{}


	public String toString()
	{
		return new File(parameters.getFileName()).getName() + " ("
			+ Formatters.dateTimeFormat.format(parameters.getScan().getStartTime()) + ")";
	}
}
