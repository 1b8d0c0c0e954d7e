package rfss.receiver.aor.ar3000a;

import rfss.receiver.ReceiverException;

/**
 * The AR3000A could not be reached through its serial port, or refused a command.
 */
public class AR3000AException extends ReceiverException
{
	public AR3000AException( String message )
	{
		super( message );
	}
}
