/*
 * Stand-in for the AOR AR3000A radio, which cannot be had here. It is not part of the program and
 * is not compiled into it: it plays the radio at the far end of a serial line, so that a scan with
 * the AOR-AR-3000A can be run. socat gives it a pseudo-terminal that the program opens as its port
 * (run from the project's top folder; then choose /tmp/ttyAR3000A as the comm port):
 *
 *   socat pty,link=/tmp/ttyAR3000A,raw,echo=0 EXEC:"java stubs/device/AR3000AStandIn.java"
 *
 * Commands come on standard input, ended by CR or LF; one answer line per command goes to standard
 * output, ended by CR LF:
 *   a frequency in MHz, e.g. 100.000000    tunes the radio, answers F and the frequency
 *   U, L, C, A, N or W                     sets the mode (the first letter of USB, LSB, CW, AM,
 *                                          NFM, WFM), answers M and the mode
 *   R / T                                  attenuator on / off, answers R / T
 *   Y                                      answers the signal level, Y00 to Y15
 *   anything else                          answers ?
 * Once it reads commands it says so on standard error ("AR3000A stand-in ready").
 * The level is worked out from the tuned frequency: a peak on each of a few carriers above a
 * noise floor, lowered while the attenuator is on.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class AR3000AStandIn
{
	private static final String[] MODES = { "USB", "LSB", "CW", "AM", "NFM", "WFM" };

	/** Carrier frequencies in MHz and their peak levels (0..15) */
	private static final double[] CARRIERS = { 100.0, 104.5, 108.0 };
	private static final double[] PEAKS = { 15, 12, 9 };

	/** Half width of a carrier's peak in MHz */
	private static final double WIDTH = 0.4;
	private static final double NOISE_FLOOR = 1;
	private static final double ATTENUATION = 5;

	private double frequency = 0;
	private String mode = "NFM";
	private boolean attenuator = false;


	public static void main( String[] args ) throws Exception
	{
		BufferedReader in = new BufferedReader( new InputStreamReader( System.in, "US-ASCII" ) );
		PrintStream out = new PrintStream( System.out, false, "US-ASCII" );
		AR3000AStandIn radio = new AR3000AStandIn();
		System.err.println( "AR3000A stand-in ready" );
		String line;
		while ( ( line = in.readLine() ) != null )
		{
			line = line.trim();
			// CR LF gives an empty line after each command
			if ( line.length() == 0 )
				continue;
			out.print( radio.answer( line ) + "\r\n" );
			out.flush();
		}
	}


	private String answer( String command )
	{
		if ( command.equals( "Y" ) )
			return "Y" + String.format( "%02d", Integer.valueOf( level() ) );
		if ( command.equals( "R" ) || command.equals( "T" ) )
		{
			attenuator = command.equals( "R" );
			return command;
		}
		for ( int i = 0; i < MODES.length; i++ )
		{
			if ( command.equals( MODES[i].substring( 0, 1 ) ) )
			{
				mode = MODES[i];
				return "M" + mode;
			}
		}
		try
		{
			frequency = Double.parseDouble( command );
			return "F" + command;
		}
		catch ( NumberFormatException x )
		{
			return "?";
		}
	}


	/**
	 * The strongest carrier's peak at the tuned frequency, falling off as 1/(1+(d/WIDTH)^2)
	 */
	private int level()
	{
		double level = NOISE_FLOOR;
		for ( int i = 0; i < CARRIERS.length; i++ )
		{
			double d = ( frequency - CARRIERS[i] ) / WIDTH;
			level = Math.max( level, PEAKS[i] / ( 1 + d * d ) );
		}
		if ( attenuator )
			level -= ATTENUATION;
		return (int)Math.round( Math.max( 0, Math.min( 15, level ) ) );
	}
}
