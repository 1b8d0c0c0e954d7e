/*
 * Maps a receiver name to that receiver's single shared instance. RECEIVER_NAMES lists the three
 * names that getReceiver recognises.
 */
package rfss.receiver;

import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.receiver.aor.ar3000a.AR3000AReceiver;
import rfss.receiver.test.ImaginaryReceiver;
import rfss.receiver.winradio.WR1550e;

public class ReceiverFactory
{
	private static Logger logger = Logger.getLogger( ReceiverFactory.class.getName() );

	public static final String[] RECEIVER_NAMES = new String[]{ AR3000AReceiver.NAME,
																WR1550e.NAME,
																ImaginaryReceiver.NAME };


	/**
	 * Matching uses exact, case-sensitive equals, and repeated calls for one name return the same
	 * object. An unknown name is logged as a warning and then thrown as ReceiverException. A null
	 * name throws NullPointerException from equals.
	 */
	public static Receiver getReceiver(String name) throws ReceiverException
	{
		if ( name.equals(WR1550e.NAME) )
			return WR1550e.getInstance();

		else if ( name.equals(AR3000AReceiver.NAME) )
			return AR3000AReceiver.getInstance();

		else if ( name.equals(ImaginaryReceiver.NAME) )
			return ImaginaryReceiver.getInstance();

		else
		{
			logger.log(Level.WARNING, "There is no such Receiver labelled: \"" + name + "\".");
			throw new ReceiverException( "There is no such Receiver labelled: \"" + name + "\"." );
		}
	}
}
