package rfss.receiver;

/**
 * A receiver could not be found, opened, set up or read.
 */
public class ReceiverException extends Exception
{
	public ReceiverException( String message )
	{
		super( message );
	}
}
