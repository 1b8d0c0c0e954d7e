package rfss.data.config;

import rfss.receiver.aor.ar3000a.AR3000AReceiver;
import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;
import rfss.receiver.test.ImaginaryReceiver;
import rfss.receiver.test.ImaginaryReceiverSettings;
import rfss.receiver.winradio.WR1550e;
import rfss.receiver.winradio.WR1550eReceiverSettings;

/* =========================================================================
 * FileName   : ReceiverSettings.java (package rfss.data.config)
 *
 * Purpose    : Base of the settings of each receiver: its name, mode and
 *               attenuator. Subclasses add their own settings, write them to
 *               the scan file and save them as the user's defaults.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public abstract class ReceiverSettings
{
	protected String receiverName;
	protected String mode;
	protected boolean attenuator;


	protected ReceiverSettings(String receiverName, String mode, boolean attenuator)
	{
		this.receiverName = receiverName;
		this.mode = mode;
		this.attenuator = attenuator;
	}


	/**
	 * The defaults of the receiver saved last as "DefaultReceiver" under the Receiver node; the
	 * simulated receiver when none was saved.
	 */
	public static ReceiverSettings getDefaults()
	{
		String name = Util.getUserSetting("Receiver", "DefaultReceiver", ImaginaryReceiver.NAME);
		if (name.equals(AR3000AReceiver.NAME)) return AR3000AReceiverSettings.getDefaults();
		if (name.equals(WR1550e.NAME)) return WR1550eReceiverSettings.getDefaults();
		return ImaginaryReceiverSettings.getDefaults();
	}


	public String getReceiverName()
	{
		return receiverName;
	}


	public String getMode()
	{
		return mode;
	}


	public boolean isAttenuatorOn()
	{
		return attenuator;
	}


	public String toString()
	{
		return receiverName + " (" + mode + ", attenuator " + (attenuator ? "on" : "off") + ")";
	}


	public abstract ReceiverSettings copyOf();

	public abstract void saveAsDefaults();

	/**
	 * @return the Receiver element of a scan file
	 */
	public abstract String toXMLString();
}
