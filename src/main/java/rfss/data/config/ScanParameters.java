package rfss.data.config;

import java.io.File;

import rfss.util.Formatters;

/* =========================================================================
 * FileName   : ScanParameters.java (package rfss.data.config)
 *
 * Purpose    : Everything about a scan but its readings: the file it is
 *               written to, where and by whom it is made, the signal path,
 *               the receiver settings, the scan settings and notes. They are
 *               written at the head of a scan file and saved as the user's
 *               defaults.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class ScanParameters
{
	private static final String NODE = "ScanParameters";

	private String fileName;
	private Location location;
	private String operatorName;
	private SignalPath signalPath = new SignalPath();
	private ReceiverSettings receiverSettings;
	private Scan scan = new Scan();
	private String notes;


	/**
	 * The parameters saved last by saveAsDefaults, each falling back to a default; the start time
	 * is now.
	 */
	public static ScanParameters getDefaults()
	{
		ScanParameters sp = new ScanParameters();
		sp.fileName = Util.getUserSetting(NODE, "FileName",
			System.getProperty("rfss.data.dir", ".") + File.separatorChar + "Scan.xml");
		sp.location = new Location(Util.getUserSetting(NODE, "LocationName", "Unknown"),
			Util.getUserSetting(NODE, "LocationLongitude", 0.0),
			Util.getUserSetting(NODE, "LocationLatitude", 0.0));
		sp.operatorName = Util.getUserSetting(NODE, "Operator", "");
		sp.notes = Util.getUserSetting(NODE, "Notes", "");
		sp.signalPath.setAntennaName(Util.getUserSetting(NODE, "Antenna", ""));
		sp.signalPath.setAntennaToLnaTransmissionLineName(Util.getUserSetting(NODE, "AntennaToLNATransmissionLine", ""));
		sp.signalPath.setLnaName(Util.getUserSetting(NODE, "LNA", ""));
		sp.signalPath.setLnaAttenuatorValue(Util.getUserSetting(NODE, "LNAAttenuator", ""));
		sp.signalPath.setLnaToReceiverTransmissionLineName(Util.getUserSetting(NODE, "LNAToReceiverTransmissionLine", ""));
		sp.scan.setStartFrequency(Util.getUserSetting(NODE, "StartFrequency", 100.0));
		sp.scan.setStopFrequency(Util.getUserSetting(NODE, "StopFrequency", 110.0));
		sp.scan.setFrequencyIncrement(Util.getUserSetting(NODE, "FrequencyIncrement", 1.0));
		sp.scan.setDwellPerIncrement(Util.getUserSetting(NODE, "DwellPerIncrement", 50));
		sp.scan.setNumberOfScans(Util.getUserSetting(NODE, "NumberOfScans", 3));
		sp.scan.setDwellPerScan(Util.getUserSetting(NODE, "DwellPerScan", 0.0));
		sp.receiverSettings = ReceiverSettings.getDefaults();
		return sp;
	}


	/**
	 * Saves these parameters, and their receiver settings, as the defaults of the next scan.
	 */
	public void saveAsDefaults()
	{
		Util.saveUserSetting(NODE, "FileName", fileName);
		Util.saveUserSetting(NODE, "LocationName", location.getName());
		Util.saveUserSetting(NODE, "LocationLongitude", location.getLongitude());
		Util.saveUserSetting(NODE, "LocationLatitude", location.getLatitude());
		Util.saveUserSetting(NODE, "Operator", operatorName);
		Util.saveUserSetting(NODE, "Notes", notes);
		Util.saveUserSetting(NODE, "Antenna", signalPath.getAntennaName());
		Util.saveUserSetting(NODE, "AntennaToLNATransmissionLine", signalPath.getAntennaToLnaTransmissionLineName());
		Util.saveUserSetting(NODE, "LNA", signalPath.getLnaName());
		Util.saveUserSetting(NODE, "LNAAttenuator", signalPath.getLnaAttenuatorValue());
		Util.saveUserSetting(NODE, "LNAToReceiverTransmissionLine", signalPath.getLnaToReceiverTransmissionLineName());
		Util.saveUserSetting(NODE, "StartFrequency", scan.getStartFrequency());
		Util.saveUserSetting(NODE, "StopFrequency", scan.getStopFrequency());
		Util.saveUserSetting(NODE, "FrequencyIncrement", scan.getFrequencyIncrement());
		Util.saveUserSetting(NODE, "DwellPerIncrement", scan.getDwellPerIncrement());
		Util.saveUserSetting(NODE, "NumberOfScans", scan.getNumberOfScans());
		Util.saveUserSetting(NODE, "DwellPerScan", scan.getDwellPerScan());
		receiverSettings.saveAsDefaults();
	}


	/**
	 * A copy that later edits of these parameters do not change, for a scan to run with.
	 */
	public ScanParameters copyOf()
	{
		ScanParameters copy = new ScanParameters();
		copy.fileName = fileName;
		copy.location = location;
		copy.operatorName = operatorName;
		copy.signalPath = signalPath.copyOf();
		copy.receiverSettings = receiverSettings.copyOf();
		copy.scan = scan.copyOf();
		copy.notes = notes;
		return copy;
	}


	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public Location getLocation()
	{
		return location;
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}

	public String getOperatorName()
	{
		return operatorName;
	}

	public void setOperatorName(String operatorName)
	{
		this.operatorName = operatorName;
	}

	public SignalPath getSignalPath()
	{
		return signalPath;
	}

	public ReceiverSettings getReceiverSettings()
	{
		return receiverSettings;
	}

	public void setReceiverSettings(ReceiverSettings receiverSettings)
	{
		this.receiverSettings = receiverSettings;
	}

	public Scan getScan()
	{
		return scan;
	}

	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}


	/**
	 * The text above a plot of the scan.
	 */
	public String getPlotLabel()
	{
		return location.getName() + "  " + Formatters.dateTimeFormat.format(scan.getStartTime())
			+ "   Operator: " + operatorName + "\n"
			+ "Frequency " + Formatters.frequencyFormat.format(scan.getStartFrequency()) + " to "
			+ Formatters.frequencyFormat.format(scan.getStopFrequency()) + " MHz, step "
			+ Formatters.frequencyFormat.format(scan.getFrequencyIncrement()) + " MHz, "
			+ scan.getNumberOfScans() + " scans\n"
			+ "Receiver " + receiverSettings + "\n"
			+ "Antenna " + signalPath.getAntennaName() + ", LNA " + signalPath.getLnaName();
	}


	public String toString()
	{
		return toXMLString();
	}


	/**
	 * The ScanParameters element of a scan file, in the form SpectrumScanDataFileReader reads.
	 */
	public String toXMLString()
	{
		return "<ScanParameters>\r\n\r\n"
			+ location.toXMLString()
			+ "    <Operator Name=\"" + Util.escapeXML(operatorName) + "\" />\r\n\r\n"
			+ signalPath.toXMLString()
			+ receiverSettings.toXMLString()
			+ scan.toXMLString()
			+ "    <Notes>" + Util.escapeXML(notes) + "</Notes>\r\n\r\n"
			+ "</ScanParameters>\r\n\r\n";
	}
}
