package rfss.receiver.aor.ar3000a;

// SHELL: filled by the AR3000A issue
public class AR3000A
{
	private static AR3000A instance = new AR3000A();

	public static AR3000A getInstance()
	{
		return instance;
	}

	public static String[] getPorts()
	{
		return new String[]{ "/dev/ttyS0" };
	}

	public static Integer[] getBaudRates()
	{
		return new Integer[]{ Integer.valueOf(4800) };
	}

	public void reconnect( AR3000AReceiverSettings settings ) throws AR3000AException
	{
		throw new AR3000AException( "not yet" );
	}

	public void close() throws AR3000AException
	{
	}

	public String sendCommand( String command ) throws AR3000AException
	{
		throw new AR3000AException( "not yet" );
	}

	public double getCurrentSignalStrength() throws AR3000AException
	{
		throw new AR3000AException( "not yet" );
	}
}
