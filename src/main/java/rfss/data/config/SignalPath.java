/*
 * A plain holder for the five names of the signal path, all kept as text. ScanParameters fills it
 * from the user's saved defaults and saves it back through the getters. It copies it with copyOf
 * so a running scan keeps its own path, and writes it into the scan file with toXMLString.
 */
package rfss.data.config;

/* =========================================================================
 * FileName   : SignalPath.java (package rfss.data.config)
 *
 * Purpose    : What the signal passes through before the receiver: the
 *               antenna, the line to the LNA, the LNA and its attenuator, and
 *               the line to the receiver.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class SignalPath
{
	/**
	 * Every field starts as an empty string, so a new path writes empty attributes rather than the
	 * text "null".
	 */
	private String antennaName = "";
	private String antennaToLnaTransmissionLineName = "";
	private String lnaName = "";
	/**
	 * The attenuator value is kept as the text entered; it is never parsed as a number.
	 */
	private String lnaAttenuatorValue = "";
	private String lnaToReceiverTransmissionLineName = "";


	public String getAntennaName()
	{
		return antennaName;
	}

	public void setAntennaName(String antennaName)
	{
		this.antennaName = antennaName;
	}

	public String getAntennaToLnaTransmissionLineName()
	{
		return antennaToLnaTransmissionLineName;
	}

	public void setAntennaToLnaTransmissionLineName(String name)
	{
		this.antennaToLnaTransmissionLineName = name;
	}

	public String getLnaName()
	{
		return lnaName;
	}

	public void setLnaName(String lnaName)
	{
		this.lnaName = lnaName;
	}

	public String getLnaAttenuatorValue()
	{
		return lnaAttenuatorValue;
	}

	public void setLnaAttenuatorValue(String lnaAttenuatorValue)
	{
		this.lnaAttenuatorValue = lnaAttenuatorValue;
	}

	public String getLnaToReceiverTransmissionLineName()
	{
		return lnaToReceiverTransmissionLineName;
	}

	public void setLnaToReceiverTransmissionLineName(String name)
	{
		this.lnaToReceiverTransmissionLineName = name;
	}


	/**
	 * Strings are immutable, so copying the references is enough: later setter calls on either
	 * object leave the other unchanged.
	 */
	public SignalPath copyOf()
	{
		SignalPath copy = new SignalPath();
		copy.antennaName = antennaName;
		copy.antennaToLnaTransmissionLineName = antennaToLnaTransmissionLineName;
		copy.lnaName = lnaName;
		copy.lnaAttenuatorValue = lnaAttenuatorValue;
		copy.lnaToReceiverTransmissionLineName = lnaToReceiverTransmissionLineName;
		return copy;
	}


	public String toXMLString()
	{
		// Each value goes through Util.escapeXML, which writes null as an empty string and turns
		// &, <, > and " into entities. The element names are the same as the keys ScanParameters
		// saves them under.
		return "    <SignalPath>\r\n"
			+ "        <Antenna Name=\"" + Util.escapeXML(antennaName) + "\" />\r\n"
			+ "        <AntennaToLNATransmissionLine Name=\"" + Util.escapeXML(antennaToLnaTransmissionLineName) + "\" />\r\n"
			+ "        <LNA Name=\"" + Util.escapeXML(lnaName) + "\" />\r\n"
			+ "        <LNAAttenuator Value=\"" + Util.escapeXML(lnaAttenuatorValue) + "\" />\r\n"
			+ "        <LNAToReceiverTransmissionLine Name=\"" + Util.escapeXML(lnaToReceiverTransmissionLineName) + "\" />\r\n"
			+ "    </SignalPath>\r\n\r\n";
	}
}
