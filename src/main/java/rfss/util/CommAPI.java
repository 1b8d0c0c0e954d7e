package rfss.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.fazecast.jSerialComm.SerialPort;

/* =========================================================================
 * FileName   : CommAPI.java (package rfss.util)
 *
 * Purpose    : The serial ports of this machine, found once at start, for the
 *               receivers driven through a serial port and the wizard's port
 *               list.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class CommAPI
{
	private static final Logger logger = Logger.getLogger(CommAPI.class.getName());

	/**
	 * System property naming more ports, e.g. a pseudo-terminal made by socat, separated by commas
	 * or the path separator: -Drfss.serial.ports=/tmp/ttyAR3000A
	 */
	private static final String PORTS_PROPERTY = "rfss.serial.ports";

	private static String[] ports;


	/**
	 * Finds the ports: those the serial library finds, then those named by rfss.serial.ports. With
	 * none at all the list holds the first conventional port of the system (COM1 on Windows,
	 * /dev/ttyS0 elsewhere), so that there is always a port to choose and a default.
	 */
	public static synchronized void initialise()
	{
		List found = new ArrayList();
		SerialPort[] serialPorts = SerialPort.getCommPorts();
		for (int i = 0; i < serialPorts.length; i++)
		{
			found.add(serialPorts[i].getSystemPortPath());
		}
		String named = System.getProperty(PORTS_PROPERTY, "");
		String[] namedPorts = named.split("[," + File.pathSeparator + "]");
		for (int i = 0; i < namedPorts.length; i++)
		{
			if (namedPorts[i].trim().length() > 0 && !found.contains(namedPorts[i].trim()))
				found.add(namedPorts[i].trim());
		}
		if (found.isEmpty())
			found.add(File.separatorChar == '\\' ? "COM1" : "/dev/ttyS0");
		ports = (String[])found.toArray(new String[found.size()]);
		logger.log(Level.INFO, "Serial ports: " + found);
	}


	/**
	 * The ports found by initialise, which is called here if it has not been yet. Never empty.
	 */
	public static synchronized String[] getPorts()
	{
		if (ports == null)
			initialise();
		return ports;
	}
}
