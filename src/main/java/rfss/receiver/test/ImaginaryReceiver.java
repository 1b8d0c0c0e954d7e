/*
 * Simulates a receiver so the program can run without hardware, through one eagerly created shared
 * instance. open, close and setupRecevierSettings do nothing. setFrequency only stores the value,
 * and getSignalStrength returns a random whole number from 0 to 15.
 */
package rfss.receiver.test;

import java.util.Random;

import rfss.data.config.ReceiverSettings;
import rfss.receiver.Receiver;
import rfss.receiver.ReceiverException;

public class ImaginaryReceiver implements Receiver
{
	public static final String NAME = "Jo's Imaginary Receiver";
	/**
	 * The limits are 0 to 1000 with a step of 1, returned for every mode.
	 */
	private static final double MIN_FREQUENCY = 0.0;
	private static final double MAX_FREQUENCY = 1000.0;
	private static final double FREQ_RESOLUTION = 1.0;
	public static final String[] SUPPORTED_MODES = new String[]{"CW", "AM", "MFM"};

	private static ImaginaryReceiver instance = new ImaginaryReceiver();
	private String currMode = SUPPORTED_MODES[0];
	private double currFrequency = 0.0;


	private ImaginaryReceiver()
	{}


	public static ImaginaryReceiver getInstance()
	{
		return instance;
	}


	public String getName()
	{
		return NAME;
	}


	public void open(ReceiverSettings settings) throws ReceiverException
	{ return; }


	public void close() throws ReceiverException
	{ return; }


	public double getSignalStrength() throws ReceiverException
	{
		// A new Random is made on each call. nextInt(16) yields 0 to 15 inclusive, returned as a
		// double such as 7.0.
		Random random = new Random();
		return random.nextInt(16);
	}


	public String[] getSupportedModes()
	{
		return SUPPORTED_MODES;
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
		return FREQ_RESOLUTION;
	}


	public void setFrequency(double frequency) throws ReceiverException
	{
		this.currFrequency = frequency;
	}


	public void setupRecevierSettings( ReceiverSettings settings ) throws ReceiverException
	{ return; }
}
