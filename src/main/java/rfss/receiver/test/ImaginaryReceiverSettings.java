/*
 * Settings for the simulated receiver, holding only the inherited name, mode and attenuator flag.
 * getDefaults reads mode and attenuator from the "Receiver/Simulator" node. It falls back to the
 * first supported mode and attenuator off. saveAsDefaults writes both back there and records the
 * simulator as the default receiver.
 */
package rfss.receiver.test;

import rfss.data.config.ReceiverSettings;
import rfss.data.config.Util;

public class ImaginaryReceiverSettings extends ReceiverSettings
{
	private static final String ATTENUATOR_SETTING_KEY = "AttenuatorSetting";
	private static final String RECEIVER_MODE_KEY = "ReceiverMode";


	public ImaginaryReceiverSettings( String mode, boolean attenSetting )
	{
		super( ImaginaryReceiver.NAME, mode, attenSetting );
	}


	public static ReceiverSettings getDefaults()
	{
		return new ImaginaryReceiverSettings(
				Util.getUserSetting("Receiver/Simulator",
				RECEIVER_MODE_KEY, ImaginaryReceiver.SUPPORTED_MODES[0]),
				Util.getUserSetting("Receiver/Simulator",
				ATTENUATOR_SETTING_KEY, false) );
	}


	public ReceiverSettings copyOf()
	{
		return new ImaginaryReceiverSettings( this.mode, this.attenuator );
	}


	public void saveAsDefaults()
	{
		// The AR3000A settings write the same "Receiver"/"DefaultReceiver" key, so whichever type
		// saves last becomes the default.
		Util.saveUserSetting("Receiver", "DefaultReceiver", ImaginaryReceiver.NAME);
		Util.saveUserSetting("Receiver/Simulator", RECEIVER_MODE_KEY, this.mode);
		Util.saveUserSetting("Receiver/Simulator", ATTENUATOR_SETTING_KEY, this.attenuator);
	}


	/**
	 * Name, mode and attenuator are written.
	 */
	public String toXMLString()
	{
		// Only name, mode and attenuator are written, as On or Off, with CRLF line ends and no XML
		// escaping. The initial capacity of 300 is a size hint, and the buffer grows for longer
		// output.
		StringBuffer buffer = new StringBuffer( 300 );
		buffer.append( "    <Receiver \r\n" );
		buffer.append( "        Name=\"" + this.receiverName + "\"\r\n" );
		buffer.append( "        Mode=\"" + this.mode + "\"\r\n" );
		buffer.append( "        InternalRFAttenuator=\"" +
						( this.attenuator ? "On" : "Off" ) + "\"\r\n" );
		buffer.append( "    />\r\n\r\n" );
		return buffer.toString();
	}
}
