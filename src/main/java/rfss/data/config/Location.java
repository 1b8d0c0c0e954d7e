package rfss.data.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/* =========================================================================
 * FileName   : Location.java (package rfss.data.config)
 *
 * Purpose    : Immutable place where a scan is made. Locations added by the
 *               user are stored in the user settings under "Locations".
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class Location
{
	private static Logger logger = Logger.getLogger(Location.class.getName());

	private static final String LOCATIONS_NODE = "Locations";

	private String name;
	private double longitude;
	private double latitude;


	public Location(String name, double longitude, double latitude)
	{
		this.name = name;
		this.longitude = longitude;
		this.latitude = latitude;
	}


	public String getName()
	{
		return name;
	}


	public double getLongitude()
	{
		return longitude;
	}


	public double getLatitude()
	{
		return latitude;
	}


	/**
	 * Stores this location, so that new scans can choose it; one of the same name is replaced.
	 */
	public void save()
	{
		Util.saveUserSetting(LOCATIONS_NODE, name, longitude + " " + latitude);
	}


	/**
	 * @return the stored locations, sorted by name
	 */
	public static List getStoredLocations()
	{
		String[] names = Util.getUserSettingKeys(LOCATIONS_NODE);
		Arrays.sort(names);
		List locations = new ArrayList(names.length);
		for (int i = 0; i < names.length; i++)
		{
			String[] values = Util.getUserSetting(LOCATIONS_NODE, names[i], "").split(" ");
			try
			{
				locations.add(new Location(names[i], Double.parseDouble(values[0]), Double.parseDouble(values[1])));
			}
			catch (RuntimeException e)
			{
				logger.log(Level.WARNING, "Stored location " + names[i] + " is not valid", e);
			}
		}
		return locations;
	}


	public boolean equals(Object o)
	{
		return (o instanceof Location) && ((Location) o).name.equals(name)
			&& ((Location) o).longitude == longitude && ((Location) o).latitude == latitude;
	}


	public int hashCode()
	{
		return name.hashCode();
	}


	/**
	 * The name labels the location in lists.
	 */
	public String toString()
	{
		return name;
	}


	public String toXMLString()
	{
		return "    <Location Name=\"" + Util.escapeXML(name) + "\" Longitude=\"" + longitude
			+ "\" Latitude=\"" + latitude + "\" />\r\n\r\n";
	}
}
