package rfss.data.config;

import java.util.Date;

import rfss.data.Frequency;
import rfss.receiver.Receiver;
import rfss.receiver.ReceiverException;
import rfss.receiver.ReceiverFactory;
import rfss.util.Formatters;

/* =========================================================================
 * FileName   : Scan.java (package rfss.data.config)
 *
 * Purpose    : When and how a scan sweeps: the start time, the frequency
 *               range and increment (MHz), the dwell on each increment (ms),
 *               the number of scans and the wait between scans (hours).
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class Scan
{
	private Date startTime = new Date();
	private int numberOfScans;
	private double startFrequency;
	private double stopFrequency;
	private double frequencyIncrement;
	private int dwellPerIncrement;
	private double dwellPerScan;


	public Date getStartTime()
	{
		return startTime;
	}

	public void setStartTime(Date startTime)
	{
		this.startTime = startTime;
	}

	public int getNumberOfScans()
	{
		return numberOfScans;
	}

	public void setNumberOfScans(int numberOfScans)
	{
		this.numberOfScans = numberOfScans;
	}

	/**
	 * Frequencies are kept rounded to 1 Hz, as the scanner steps them.
	 */
	public double getStartFrequency()
	{
		return startFrequency;
	}

	public void setStartFrequency(double startFrequency)
	{
		this.startFrequency = Frequency.round(startFrequency);
	}

	public double getStopFrequency()
	{
		return stopFrequency;
	}

	public void setStopFrequency(double stopFrequency)
	{
		this.stopFrequency = Frequency.round(stopFrequency);
	}

	public double getFrequencyIncrement()
	{
		return frequencyIncrement;
	}

	public void setFrequencyIncrement(double frequencyIncrement)
	{
		this.frequencyIncrement = Frequency.round(frequencyIncrement);
	}

	/**
	 * @return the dwell on each frequency in ms
	 */
	public int getDwellPerIncrement()
	{
		return dwellPerIncrement;
	}

	public void setDwellPerIncrement(int dwellPerIncrement)
	{
		this.dwellPerIncrement = dwellPerIncrement;
	}

	/**
	 * @return the wait between two scans in hours
	 */
	public double getDwellPerScan()
	{
		return dwellPerScan;
	}

	public void setDwellPerScan(double dwellPerScan)
	{
		this.dwellPerScan = dwellPerScan;
	}


	/**
	 * The readings of one sweep of SpectrumScanner: from the start frequency up to and including
	 * the stop frequency, in steps of the increment, rounded as the scanner rounds them.
	 */
	public int getSpectrumDatasPerScan()
	{
		return (int) Math.floor(Frequency.round((stopFrequency - startFrequency) / frequencyIncrement)) + 1;
	}


	/**
	 * @return the readings of all the scans
	 */
	public int getNumSpectrumData()
	{
		return getSpectrumDatasPerScan() * numberOfScans;
	}


	/**
	 * @return the time of one sweep in ms, as Formatters.timeFormat shows it
	 */
	public double getEstimatedEachSpectrumTime()
	{
		return (double) getSpectrumDatasPerScan() * dwellPerIncrement;
	}


	/**
	 * @return the time of all the sweeps and the waits between them in ms
	 */
	public double getEstimatedAllSpectrumTime()
	{
		return getEstimatedEachSpectrumTime() * numberOfScans + (numberOfScans - 1) * dwellPerScan * 3600000;
	}


	/**
	 * Checks the start, stop and increment against the limits of the receiver for its mode.
	 *
	 * @throws ReceiverException with a message for the user when they do not fit
	 */
	public void validateFrequencyRange(ReceiverSettings settings) throws ReceiverException
	{
		Receiver receiver = ReceiverFactory.getReceiver(settings.getReceiverName());
		String mode = settings.getMode();
		if (startFrequency < receiver.getMinFrequency(mode))
			throw new ReceiverException("The start frequency is below " + receiver.getMinFrequency(mode)
				+ " MHz, the lowest the " + receiver.getName() + " tunes in " + mode);
		if (stopFrequency > receiver.getMaxFrequency(mode))
			throw new ReceiverException("The stop frequency is above " + receiver.getMaxFrequency(mode)
				+ " MHz, the highest the " + receiver.getName() + " tunes in " + mode);
		if (stopFrequency < startFrequency)
			throw new ReceiverException("The stop frequency is below the start frequency");
		if (frequencyIncrement <= 0)
			throw new ReceiverException("The frequency increment must be greater than 0");
		if (frequencyIncrement < receiver.getResolution(mode))
			throw new ReceiverException("The frequency increment is finer than " + receiver.getResolution(mode)
				+ " MHz, the resolution of the " + receiver.getName() + " in " + mode);
	}


	public Scan copyOf()
	{
		Scan copy = new Scan();
		copy.startTime = startTime;
		copy.numberOfScans = numberOfScans;
		copy.startFrequency = startFrequency;
		copy.stopFrequency = stopFrequency;
		copy.frequencyIncrement = frequencyIncrement;
		copy.dwellPerIncrement = dwellPerIncrement;
		copy.dwellPerScan = dwellPerScan;
		return copy;
	}


	public String toXMLString()
	{
		return "    <Scan StartTime=\"" + Formatters.dateTimeFormat.format(startTime)
			+ "\" NumberOfScans=\"" + numberOfScans + "\">\r\n"
			+ "        <StartFrequency Value=\"" + Formatters.frequencyFormat.format(startFrequency) + "\" />\r\n"
			+ "        <StopFrequency Value=\"" + Formatters.frequencyFormat.format(stopFrequency) + "\" />\r\n"
			+ "        <FrequencyIncrement Value=\"" + Formatters.frequencyFormat.format(frequencyIncrement) + "\" />\r\n"
			+ "        <DwellPerIncrement Value=\"" + dwellPerIncrement + "\" />\r\n"
			+ "        <DwellPerScan Value=\"" + dwellPerScan + "\" />\r\n"
			+ "    </Scan>\r\n\r\n";
	}
}
