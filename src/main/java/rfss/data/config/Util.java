package rfss.data.config;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.logging.Level;
import java.util.logging.Logger;

/* =========================================================================
 * FileName   : Util.java (package rfss.data.config)
 *
 * Purpose    : Reads and saves the user's settings (java.util.prefs), each
 *               under a node such as "Receiver/AR3000A" below the rfss node.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class Util
{
	private static Logger logger = Logger.getLogger(Util.class.getName());


	private static Preferences getNode(String node)
	{
		return Preferences.userRoot().node("rfss").node(node);
	}


	public static String getUserSetting(String node, String key, String defaultValue)
	{
		return getNode(node).get(key, defaultValue);
	}


	public static boolean getUserSetting(String node, String key, boolean defaultValue)
	{
		return getNode(node).getBoolean(key, defaultValue);
	}


	public static int getUserSetting(String node, String key, int defaultValue)
	{
		return getNode(node).getInt(key, defaultValue);
	}


	public static double getUserSetting(String node, String key, double defaultValue)
	{
		return getNode(node).getDouble(key, defaultValue);
	}


	/**
	 * A null value removes the setting.
	 */
	public static void saveUserSetting(String node, String key, String value)
	{
		if (value == null) getNode(node).remove(key);
		else getNode(node).put(key, value);
		flush(node);
	}


	public static void saveUserSetting(String node, String key, boolean value)
	{
		getNode(node).putBoolean(key, value);
		flush(node);
	}


	public static void saveUserSetting(String node, String key, int value)
	{
		getNode(node).putInt(key, value);
		flush(node);
	}


	public static void saveUserSetting(String node, String key, double value)
	{
		getNode(node).putDouble(key, value);
		flush(node);
	}


	/**
	 * @return the keys of the settings under node
	 */
	public static String[] getUserSettingKeys(String node)
	{
		try
		{
			return getNode(node).keys();
		}
		catch (BackingStoreException e)
		{
			logger.log(Level.WARNING, "Could not read the settings under " + node, e);
			return new String[0];
		}
	}


	private static void flush(String node)
	{
		try
		{
			getNode(node).flush();
		}
		catch (BackingStoreException e)
		{
			logger.log(Level.WARNING, "Could not save the settings under " + node, e);
		}
	}


	/**
	 * Escapes text for an XML attribute value or element content.
	 */
	public static String escapeXML(String text)
	{
		if (text == null) return "";
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
