package rfss.receiver;

import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.receiver.aor.ar3000a.AR3000AReceiver;
import rfss.receiver.test.ImaginaryReceiver;
import rfss.receiver.winradio.WR1550e;

public class ReceiverFactory
{
	private static Logger logger = Logger.getLogger( ReceiverFactory.class.getName() );

	public static final String[] RECEIVER_NAMES = new String[]{ "AOR-AR-3000A",
																"WiNRADiO 1550e",
																"Jo's Imaginary Receiver" };


	/**
	 * The name must match an entry of RECEIVER_NAMES exactly. Each branch returns a shared
	 * singleton, so repeated calls give the same object. A null name throws NullPointerException.
	 */
	public static Receiver getReceiver(String name) throws ReceiverException
	{
		if ( name.equals("WiNRADiO 1550e") )
			return WR1550e.getInstance();

		else if ( name.equals("AOR-AR-3000A") )
			return AR3000AReceiver.getInstance();

		else if ( name.equals("Jo's Imaginary Receiver") )
			return ImaginaryReceiver.getInstance();

		else
		{
			logger.log(Level.WARNING, "There is no such Receiver labelled: \"" + name + "\".");
			throw new ReceiverException( "There is no such Receiver labelled: \"" + name + "\"." );
		}
	}
}
