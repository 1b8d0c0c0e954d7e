package rfss.data;

/* =========================================================================
 * FileName   : Frequency.java (package rfss.data)
 *
 * Purpose    : Frequency helpers. Frequencies are in MHz.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class Frequency
{
	/**
	 * The finest resolution of any receiver: 1 Hz in MHz.
	 */
	public static final double RESOLUTION = 0.000001;

	/**
	 * Rounds a frequency to the nearest 1 Hz, so sums of increments do not drift.
	 */
	public static double round(double frequency)
	{
		return Math.round(frequency / RESOLUTION) * RESOLUTION;
	}
}
