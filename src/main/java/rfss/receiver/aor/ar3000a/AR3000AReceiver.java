/*
 * Adapts the AR3000A device object to the Receiver interface, through one shared instance created
 * eagerly. Each hardware operation fetches AR3000A.getInstance() and forwards to it. open and
 * setupRecevierSettings pass the settings to reconnect, and the other calls send short text
 * commands. setupRecevierSettings additionally sends the mode and attenuator commands after
 * reconnecting. Frequency limits and resolution are fixed constants, returned whatever mode is
 * asked about.
 */
package rfss.receiver.aor.ar3000a;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.config.ReceiverSettings;
import rfss.receiver.Receiver;
import rfss.receiver.ReceiverException;
import rfss.util.Formatters;

public class AR3000AReceiver implements Receiver
{
	private static Logger logger = Logger.getLogger( AR3000AReceiver.class.getName() );

	public static final String NAME = "AOR-AR-3000A";
	/**
	 * These are the limits and step in the same unit that setFrequency formats. The three getters
	 * return them for any mode argument.
	 */
	public static final double MIN_FREQUENCY = 0.1;
	public static final double MAX_FREQUENCY = 2036.0;
	public static final double RESOLUTION = 0.001;
	public static final String[] SUPPORTED_MODES = new String[]{ "USB", "LSB", "CW", "AM", "NFM", "WFM" };

	/**
	 * The instance is built at class load, so getInstance needs no locking and never returns null.
	 */
	private static AR3000AReceiver instance = new AR3000AReceiver();


	private AR3000AReceiver()
	{}


	public static AR3000AReceiver getInstance()
	{
		return instance;
	}


	public String getName()
	{
		return NAME;
	}


	public void open(ReceiverSettings settings) throws ReceiverException
	{
		// instanceof is false for null, so a null settings object is rejected here along with any
		// other type.
		if ( settings instanceof AR3000AReceiverSettings )
		{
			AR3000AReceiverSettings arSettings = (AR3000AReceiverSettings)settings;
			AR3000A.getInstance().reconnect( arSettings );
		}
		else
			throw new AR3000AException("The " + NAME + " can only be opened with " +
									   "AR3000ReceiverSettings objects");
	}


	public void close() throws ReceiverException
	{
		AR3000A.getInstance().close();
	}


	public double getSignalStrength() throws ReceiverException
	{
		return AR3000A.getInstance().getCurrentSignalStrength();
	}


	public void setMode(String mode) throws ReceiverException
	{
		AR3000A rec = AR3000A.getInstance();

		// The mode is checked against SUPPORTED_MODES before anything is sent. The mode command is
		// the first letter of the mode name, as in setupRecevierSettings, for example "N" for "NFM".
		if ( Arrays.asList(getSupportedModes()).contains(mode) )
			rec.sendCommand( mode.substring(0, 1) );

		else
			throw new AR3000AException( mode + " is not supported by the " + NAME );
	}


	public String[] getSupportedModes()
	{
		return SUPPORTED_MODES;
	}


	public void setAttenuator(boolean setting)
			throws ReceiverException
	{
		AR3000A rec = AR3000A.getInstance();
		// true sends "R" and false sends "T", the same pair that setupRecevierSettings sends for
		// the attenuator flag.
		if ( setting )
			rec.sendCommand("R");
		else
			rec.sendCommand("T");
	}


	public void setFrequency(double frequency) throws ReceiverException
	{
		// The value is sent as text produced by Formatters.frequencyFormat. Callers find the
		// allowed range through getMinFrequency and getMaxFrequency.
		AR3000A.getInstance().sendCommand( Formatters.frequencyFormat.format( frequency ) );
	}


	public double getMinFrequency( String mode )
	{
		return MIN_FREQUENCY;
	}


	public double getMaxFrequency( String mode )
	{
		return MAX_FREQUENCY;
	}


	public double getResolution( String mode )
	{
		return RESOLUTION;
	}


	/**
	 * A settings object of the wrong type is logged as a warning and thrown as AR3000AException,
	 * as in open.
	 */
	public void setupRecevierSettings( ReceiverSettings settings )
			throws ReceiverException
	{
		try
		{
			// The cast rejects other settings types by throwing ClassCastException, which the
			// catch below turns into AR3000AException.
			AR3000AReceiverSettings arSetup = (AR3000AReceiverSettings)settings;
			AR3000A receiver = AR3000A.getInstance();
			// Unlike setMode, this path does not check the mode against SUPPORTED_MODES before
			// sending its first letter.
			receiver.reconnect( arSetup );
			// the mode command is the first letter of the mode name
			receiver.sendCommand( arSetup.getMode().substring(0, 1) );
			if (arSetup.isAttenuatorOn())
				receiver.sendCommand("R");
			else
				receiver.sendCommand("T");
			logger.log(Level.INFO, "The receiver was successfully configured");
		}
		catch (ClassCastException x)
		{
			// The ClassCastException goes to the log with its stack trace. Only the message is
			// carried in the thrown exception.
			logger.log(Level.WARNING, "The AR3000A can only be configured with "  +
					   AR3000AReceiverSettings.class.getName(), x);
			throw new AR3000AException("The " + NAME + " can only be configured with " +
									   AR3000AReceiverSettings.class.getName());
		}
	}
}
