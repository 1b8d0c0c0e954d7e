package rfss.receiver.aor.ar3000a;

import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import rfss.data.SpectrumData;
import rfss.util.CommAPI;

/**
 * The AR3000A at the far end of a serial port. Each command goes out as one line ended by CR, and
 * the radio answers every command with one line ended by CR LF. Singleton: there is one port.
 */
public class AR3000A
{
	private static Logger logger = Logger.getLogger( AR3000A.class.getName() );

	/**
	 * The level query. The radio answers Y and its level, 00 to 15.
	 */
	private static final String LEVEL_COMMAND = "Y";
	private static final double MAX_LEVEL = 15;

	/**
	 * How long the radio has to answer a command, in ms
	 */
	private static final int ANSWER_TIMEOUT = 1000;

	private static AR3000A instance = new AR3000A();

	private SerialPort port;


	private AR3000A()
	{}


	public static AR3000A getInstance()
	{
		return instance;
	}


	/**
	 * The ports found by CommAPI at start; never empty.
	 */
	public static String[] getPorts()
	{
		return CommAPI.getPorts();
	}


	/**
	 * The rates the radio can be set to; the first is the default.
	 */
	public static Integer[] getBaudRates()
	{
		return new Integer[]{ Integer.valueOf(4800), Integer.valueOf(9600),
							  Integer.valueOf(1200), Integer.valueOf(300) };
	}


	/**
	 * Closes any open port, then opens the settings' port at their baud rate, 8 data bits, no
	 * parity, 1 stop bit.
	 */
	public synchronized void reconnect( AR3000AReceiverSettings settings ) throws AR3000AException
	{
		close();
		SerialPort newPort;
		try
		{
			// a link such as one made by socat is resolved to the device it names
			newPort = SerialPort.getCommPort( settings.getCommPort() );
		}
		catch ( SerialPortInvalidPortException x )
		{
			throw new AR3000AException( "No serial port " + settings.getCommPort() );
		}
		newPort.setComPortParameters( settings.getBaudRate().intValue(), 8,
									  SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY );
		newPort.setComPortTimeouts( SerialPort.TIMEOUT_READ_SEMI_BLOCKING, ANSWER_TIMEOUT, 0 );
		if ( !newPort.openPort() )
			throw new AR3000AException( "Could not open the serial port " + settings.getCommPort() +
										" (error " + newPort.getLastErrorCode() + ")" );
		port = newPort;
		logger.log( Level.INFO, "Opened " + settings.getCommPort() + " at " + settings.getBaudRate() + " baud" );
	}


	public synchronized void close() throws AR3000AException
	{
		if ( port == null )
			return;
		SerialPort closing = port;
		port = null;
		if ( !closing.closePort() )
			throw new AR3000AException( "Could not close the serial port " + closing.getSystemPortPath() );
	}


	/**
	 * Sends the command and gives the radio's answer line without its line end. The radio answers
	 * ? to a command it does not know.
	 */
	public synchronized String sendCommand( String command ) throws AR3000AException
	{
		if ( port == null )
			throw new AR3000AException( "The serial port of the AR3000A is not open" );
		// anything left from an answer that came too late is thrown away
		port.flushIOBuffers();
		byte[] bytes = ( command + "\r" ).getBytes( StandardCharsets.US_ASCII );
		if ( port.writeBytes( bytes, bytes.length ) != bytes.length )
			throw new AR3000AException( "Could not send " + command + " to the AR3000A" );

		StringBuffer answer = new StringBuffer();
		byte[] b = new byte[1];
		long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
		while ( true )
		{
			if ( port.readBytes( b, 1 ) == 1 )
			{
				if ( b[0] == '\n' )
					break;
				answer.append( (char)b[0] );
			}
			else if ( System.currentTimeMillis() > deadline )
				throw new AR3000AException( "The AR3000A did not answer " + command );
		}
		String line = answer.toString().trim();
		logger.log( Level.FINE, command + " -> " + line );
		if ( line.equals( "?" ) )
			throw new AR3000AException( "The AR3000A refused " + command );
		return line;
	}


	/**
	 * The level, 0 to MAX_LEVEL, scaled to 0 to SpectrumData.MAX_SIGNAL_STRENGTH.
	 */
	public double getCurrentSignalStrength() throws AR3000AException
	{
		String answer = sendCommand( LEVEL_COMMAND );
		if ( answer.startsWith( LEVEL_COMMAND ) )
		{
			try
			{
				return Integer.parseInt( answer.substring( LEVEL_COMMAND.length() ) )
						* SpectrumData.MAX_SIGNAL_STRENGTH / MAX_LEVEL;
			}
			catch ( NumberFormatException x )
			{}
		}
		throw new AR3000AException( "Not a level: " + answer );
	}
}
