package rfss.data;

/* =========================================================================
 * FileName   : SpectrumDataSourceListener.java (package rfss.data)
 *
 * Purpose    : Listener of a DataSource: it is told of each reading and of
 *               the start, waits, errors and end of a scan.
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public interface SpectrumDataSourceListener
{
	public void newSpectrumData(SpectrumData d, int percentComplete);

	/**
	 * @param countDown milliseconds left before the source goes on scanning
	 */
	public void scanWaiting(DataSource source, long countDown);

	public void scanStarted(DataSource source);

	public void scanFinished(DataSource source);

	public void scanError(Exception exception);
}
