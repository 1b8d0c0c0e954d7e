/*
 * Holds AR3000A configuration: the inherited name, mode and attenuator flag, plus the shortwave
 * preamp, serial port and baud rate. getDefaults rebuilds an instance from user settings under
 * "Receiver/AR3000A". It falls back to the first supported mode, attenuator and preamp off, and
 * the first port and baud rate that AR3000A reports. saveAsDefaults writes the same keys back and
 * records this receiver as the default. copyOf gives a duplicate, and toXMLString renders an XML
 * element.
 */
package rfss.receiver.aor.ar3000a;

import rfss.data.config.ReceiverSettings;
import rfss.data.config.Util;

public class AR3000AReceiverSettings extends ReceiverSettings
{
	/**
	 * These keys are shared by getDefaults and saveAsDefaults, so the two must use identical
	 * strings for saved values to be read back.
	 */
	private static final String ATTENUATOR_SETTING_KEY = "AttenuatorSetting";
	private static final String RECEIVER_MODE_KEY = "ReceiverMode";
	private static final String COMM_PORT_KEY = "CommPort";
	private static final String SHORTWAVE_PREAMP_KEY = "ShortwavePreAmp";
	private static final String BAUD_RATE_KEY = "BaudRate";

	private boolean shortwavePreamp;
	private String commPort;
	private Integer baudRate;
	
	
	/**
	 * This constructor leaves commPort and baudRate null. Objects built with it must not reach
	 * copyOf or saveAsDefaults, which call baudRate.intValue().
	 */
	public AR3000AReceiverSettings( String mode, boolean attenSetting,
									boolean shortwavePreamp)
	{
		super(AR3000AReceiver.NAME, mode, attenSetting);
		this.shortwavePreamp = shortwavePreamp;
	}	


	public AR3000AReceiverSettings( String mode, boolean attenSetting,
									boolean shortwavePreamp, String commPort, int baudRate )
	{
		super( AR3000AReceiver.NAME, mode, attenSetting );
		this.shortwavePreamp = shortwavePreamp;
		this.commPort = commPort;
		this.baudRate = new Integer( baudRate );
	}


	/**
	 * Indexing [0] needs AR3000A.getPorts() and getBaudRates() to return at least one entry. An
	 * empty array throws ArrayIndexOutOfBoundsException even when a saved value exists.
	 */
	public static ReceiverSettings getDefaults()
	{
		return new AR3000AReceiverSettings(
				Util.getUserSetting("Receiver/AR3000A",
									 AR3000AReceiverSettings.RECEIVER_MODE_KEY,
									 AR3000AReceiver.SUPPORTED_MODES[0]),
				Util.getUserSetting("Receiver/AR3000A",
									 AR3000AReceiverSettings.ATTENUATOR_SETTING_KEY,
									 false),
				Util.getUserSetting("Receiver/AR3000A",
									 AR3000AReceiverSettings.SHORTWAVE_PREAMP_KEY,
									 false),
				Util.getUserSetting("Receiver/AR3000A",
									 AR3000AReceiverSettings.COMM_PORT_KEY,
									 AR3000A.getPorts()[0]),
				Util.getUserSetting("Receiver/AR3000A",
									 AR3000AReceiverSettings.BAUD_RATE_KEY,
									 AR3000A.getBaudRates()[0].intValue()));
	}


	/**
	 * "DefaultReceiver" under "Receiver" is set to this receiver's name, so the choice of receiver
	 * is saved together with its values.
	 */
	public void saveAsDefaults()
	{
		Util.saveUserSetting("Receiver", "DefaultReceiver", AR3000AReceiver.NAME);
		Util.saveUserSetting("Receiver/AR3000A",
							  AR3000AReceiverSettings.RECEIVER_MODE_KEY, this.mode);
		Util.saveUserSetting("Receiver/AR3000A",
							  AR3000AReceiverSettings.ATTENUATOR_SETTING_KEY, this.attenuator);
		Util.saveUserSetting("Receiver/AR3000A",
							  AR3000AReceiverSettings.SHORTWAVE_PREAMP_KEY,
							  this.shortwavePreamp);
		Util.saveUserSetting("Receiver/AR3000A",
							  AR3000AReceiverSettings.COMM_PORT_KEY,
							  this.commPort);
		Util.saveUserSetting("Receiver/AR3000A",
							  AR3000AReceiverSettings.BAUD_RATE_KEY,
							  this.baudRate.intValue());
	}


	public boolean isShortwavePreamp()
	{
		return shortwavePreamp;
	}


	public String getCommPort()
	{
		return commPort;
	}


	public Integer getBaudRate()
	{
		return baudRate;
	}


	public ReceiverSettings copyOf()
	{
		// The five current values are passed to the full constructor, so the copy shares no
		// mutable state with this object.
		return new AR3000AReceiverSettings( this.mode, this.attenuator,
				this.shortwavePreamp, this.commPort, this.baudRate.intValue() );
	}


	/**
	 * Writes one self-closing Receiver element with CRLF line ends and On/Off for the two flags.
	 * For example, mode "AM" with the attenuator on gives Mode="AM" and InternalRFAttenuator="On".
	 * Values are inserted as they are, without XML escaping.
	 */
	public String toXMLString()
	{
		StringBuffer buffer = new StringBuffer( 300 );
		buffer.append( "    <Receiver \r\n" );
		buffer.append( "        Name=\"" + this.receiverName + "\"\r\n" );
		buffer.append( "        Mode=\"" + this.mode + "\"\r\n" );
		buffer.append( "        InternalRFAttenuator=\"" +
						( this.attenuator ? "On" : "Off" ) + "\"\r\n" );
		buffer.append( "        InternalShortwavePreamp=\"" +
						( this.shortwavePreamp ? "On" : "Off" ) + "\"\r\n" );
		buffer.append( "    />\r\n\r\n" );
		return buffer.toString();
	}
}
