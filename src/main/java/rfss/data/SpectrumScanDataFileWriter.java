package rfss.data;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.config.ScanParameters;

/* =========================================================================
 * FileName   : SpectrumScanDataFileWriter.java (package rfss.data)
 *
 * Purpose    : SpectrumScanDataFileWriter implements the
 *               SpectrumDataSourceListener interface so that new scan data can
 * be saved.
 *               This call writes the received Spectrum data to a scan file.
 *
 *

 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */
public class SpectrumScanDataFileWriter implements SpectrumDataSourceListener
{
	//class variables
	private Logger logger = Logger.getLogger(getClass().getName());  

	/**
	 * The stylesheet href is relative, so it resolves against the scan file's own folder; Main
	 * copies Style.xsl into rfss.data.dir.
	 */
	private static final String xmlHeader =
	"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n\r\n" +
	"<?xml-stylesheet type=\"text/xsl\" href=\"Style.xsl\" version=\"1.0\" encoding=\"UTF-8\" ?>\r\n\r\n";

	//
	// Instance variables
	//
	private BufferedOutputStream buffer;
	
	
	
	/**
	* Constructor  - sets up objects also takes a compulsory parameter - Scan Params - 
	* @throws IOException if the scan file cannot be created or written
	*/
	public SpectrumScanDataFileWriter(ScanParameters sParams) throws IOException
	{
		if (sParams == null) throw new NullPointerException("Scan config");
		
		try
		{
			// An existing file with this name is truncated and overwritten.
			FileOutputStream fileOS = new FileOutputStream(sParams.getFileName());
			// Any write of 10 bytes or more bypasses this buffer, so each reading line goes to the
			// file stream as soon as it arrives.
			buffer = new BufferedOutputStream(fileOS, 10);

			buffer.write(xmlHeader.getBytes());
			buffer.write("<SpectrumScan>\r\n\r\n".getBytes());
			buffer.write(sParams.toXMLString().getBytes("UTF-8"));
			buffer.write("<SpectrumScanData>\r\n\r\n".getBytes());
			// Flushed so that the header and parameters are in the file even if no reading ever
			// arrives.
			buffer.flush();
		}
		catch (IOException e)
		{
			logger.log(Level.WARNING, "Could not write data to file", e);
			if (buffer != null) buffer.close();
			throw e;
		}
	}
	
	
	/**
	* @param d
	*/
	public void newSpectrumData(SpectrumData d, int percentComplete)
	{
		if (d == null) throw new NullPointerException("Spectrum Data is null");
	
		try
		{
			String line = d.toXMLFormat() + "\r\n";
			buffer.write(line.getBytes());
		}
		catch (IOException e)
		{
			logger.log(Level.INFO, "File problems .. data not saved!!!");
			e.printStackTrace();
		}
	}
	
	
	public void scanWaiting(DataSource source, long countDown)
	{}
	
	
	public void scanStarted(DataSource scanner)
	{
		//Do nothing
	}



	/**
	 * Writes the end tags matching the opening tags written by the constructor. It is called only
	 * from scanFinished, so it runs once per scan.
	 */
	private void close()
	{
		logger.log(Level.INFO, "Closing Buffer");
		 
		//Write the closing things and close the file.
		try
		{
				buffer.write("</SpectrumScanData>\r\n\r\n".getBytes());
				buffer.write("</SpectrumScan>\r\n\r\n".getBytes());
				buffer.flush();
				buffer.close();
		}
		 catch (IOException e)
		{
				//Not much we can do
				logger.log(Level.INFO, "FileWriter: Cannot Close buffer!! - data may have been lost!");
				try
				{
					buffer.close();
				}
				catch (IOException x)
				{}
		}
	 }



	public void scanFinished(DataSource scanner)
	{
		close();
		// Unregistered after closing so that no later reading is written to the closed stream.
		scanner.removeSpectrumScanDataListener(this); //No longer required
	}
	
	/**
	 * 
	 * @see rfss.data.SpectrumDataSourceListener#scanError(java.lang.Exception)
	 */
	public void scanError(Exception exception)
	{
	}
}
