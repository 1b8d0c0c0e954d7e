package rfss.data;

/* =========================================================================
 * FileName   : DataSource.java (package rfss.data)
 *
 * Purpose    : A source of spectrum data (the scanner or a scan file) that
 *               reports its readings and state to registered listeners.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public interface DataSource
{
	public void addSpectrumScanDataListener(SpectrumDataSourceListener listener);

	public void removeSpectrumScanDataListener(SpectrumDataSourceListener listener);

	/**
	 * @return The percentage complete as an int between 0 and 100 inclusive.
	 */
	public int getPercentComplete();
}
