package rfss.util;

// SHELL: filled by the AR3000A issue
public class CommAPI
{
	public static void initialise()
	{
	}
}
