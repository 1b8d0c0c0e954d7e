package rfss.data;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.util.Formatters;

/* =========================================================================
 * FileName   : SpectrumData.java (package rfss.data)
 *
 * Purpose    : Immutable class that represents one reading of spectrum data
 *               that has been recorded at a particular time, on a particular
 *               frequency, with a particular signal strength.
 *               The scanner uses a spectrumScanner Iteration counter
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */


public class SpectrumData
{
	private Logger logger = Logger.getLogger(getClass().getName());
	
	// Defined constants that specify the limits of the signal strength
	public static final double MAX_SIGNAL_STRENGTH = 16;
	/**
	 * These limits are not checked here; the signal strength is stored as given.
	 */
	public static final double MIN_SIGNAL_STRENGTH = 0;

	private double frequency;
	private double signalStrength;
	private long timeRecorded;
	private int scanNumber;
	private String errors;

	
	/**
	* Constructor used to create spectrumData using millisecond time
	* 
	* @param timeRecorded
	* @param spectrumIteration
	* @param frequency
	* @param signalStrength
	*/
	public SpectrumData(long timeRecorded, int spectrumIteration, double frequency, double signalStrength, String errors)
	{
 	this.timeRecorded = timeRecorded;
  	// Stored rounded, so getFrequency can differ from the value passed in.
  	this.frequency = Frequency.round(frequency);
  	this.signalStrength = signalStrength;
		this.scanNumber = spectrumIteration;
		
		// A null errors value is accepted; toXMLFormat then writes it as Errors="null".
		if (errors == null) logger.log(Level.FINEST, "Errors is null");
		this.errors = errors;
 } 
 
 
 /**
  * Constructor creates SpectrumData with the time stamped to 'now'
  */
 public SpectrumData(int spectrumIteration, double frequency, double signalStrength, String errors)
 {
 	// The timestamp is taken when the object is built, not when the reading was taken.
 	this(System.currentTimeMillis(), spectrumIteration, frequency, signalStrength, errors);
 }
 
 
 public double getFrequency()
 {
 	return frequency;
 }
 
 
 public double getSignalStrength()
 {
 	return signalStrength;
 }
 
 
 public long getTimeRecorded()
 {
 	return timeRecorded;
 }
 
 
 public int getSpectrumIteration()
 {
 	return scanNumber;
 }
 
 
 public String toString()
 {
 	String str = "SpectrumData:\n";
 	str += "\tTime = " + Formatters.dateTimeFormat.format(new Date(timeRecorded)) + "\n";
 	str += "\tScanNumber = " + scanNumber + "\n";
	str += "\tFrequency = " + Formatters.frequencyFormat.format(frequency) + "\n";
 	str += "\tSignalStrength = " + Formatters.signalStrFormat.format(signalStrength) + "\n";
 	return str;
 }
 
 
 /**
  * Attribute names and formats must match what SpectrumScanDataFileReader parses back, since that
  * reader reads these elements.
  */
 public String toXMLFormat()
 {
		 String xmlString = "<SpectrumData Time=\""
			 + Formatters.dateTimeFormat.format(new Date(timeRecorded))+ "\" ScanNumber=\""
			 + scanNumber+ "\" Frequency=\""
			 + Formatters.frequencyFormat.format(frequency)	+ "\" SignalStrength=\""
			 + Formatters.signalStrFormat.format(signalStrength)+ "\" "
			 + "Errors=\"" + errors + "\" />";

		return xmlString;
 }

}
