package rfss.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/* =========================================================================
 * FileName   : Formatters.java (package rfss.util)
 *
 * Purpose    : The formats of times, frequencies and signal strengths, shared
 *               by the scan files, the receivers and the gui.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class Formatters
{
	/**
	 * Time of a reading or scan, as written to and read from scan files. Shared by the threads of
	 * the scanner, the file reader and the gui, so its use is synchronized.
	 */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
	{
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos)
		{
			return super.format(date, toAppendTo, pos);
		}

		public synchronized Date parse(String text, ParsePosition pos)
		{
			return super.parse(text, pos);
		}
	};

	/**
	 * Frequency in MHz to 1 Hz.
	 */
	public static final DecimalFormat frequencyFormat = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));

	public static final DecimalFormat signalStrFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

	/**
	 * A duration in milliseconds, as hours, minutes and seconds.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	static
	{
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
}
