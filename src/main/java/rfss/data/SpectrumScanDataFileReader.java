/*
 * Reads a saved scan XML file with a SAX parser and replays it as a data source. Header elements
 * fill a ScanParameters that starts from the defaults, and each SpectrumData element becomes one
 * reading passed on through a FireNewSpectrumDataThread. When the ScanParameters element closes, a
 * SpectrumScanData wrapping those parameters is created, registered as a listener of this reader,
 * announced with FireScanStartedThread and added to the main frame's scan tree. At document end an
 * acquisition-finished notice is fired and the scan data joins Main's open-file list. Callers
 * construct the reader, then call startReadingFile.
 */
package rfss.data;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import rfss.Main;
import rfss.data.config.Location;
import rfss.data.config.ScanParameters;
import rfss.receiver.aor.ar3000a.AR3000AReceiver;
import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;
import rfss.receiver.test.ImaginaryReceiver;
import rfss.receiver.test.ImaginaryReceiverSettings;
import rfss.receiver.winradio.WR1550e;
import rfss.receiver.winradio.WR1550eReceiverSettings;
import rfss.util.Formatters;

/* =========================================================================
 * FileName   : SpectrumScanDataFileReader.java (package rfss.data)
 *
 * Purpose    : Reads in sepctrum data from an xml file
 * 
 *  
 *
 * RFSS - Radio Frequency Spectrum Scanner
 * ========================================================================= 
 */

public class SpectrumScanDataFileReader extends AbstractDataSource
{	
	//
	// Class variables
	//
	private Logger logger = Logger.getLogger(getClass().getName());  

	//
	// Instance variables
	//
	private SpectrumScanData scanData;
	private BufferedReader buffer;
	/**
	 * Opened by startReadingFile and also stored into the parsed parameters as their file name.
	 */
	private String fileName;
	/**
	 * Created once per reader and keeps the parse state. startDocument resets the error flag and
	 * the parameters on each parse, but not startF or stopF.
	 */
	private XMLHandler xmlHandler;
	/**
	 * May be null; the handler then skips the scan tree and the open-file list.
	 */
	private Main main;

	
	
	/**
	* Constructor creatinmg a data reader that will read the 
	* data from a SpectrumScan XML file that contains scan paramters and
	* scan data
	* 
	* @param filename
	*/
	public SpectrumScanDataFileReader(Main main, String fileName)
	{
		// Checked here so a missing name fails at construction rather than later, when the file is
		// opened.
		if (fileName == null) throw new NullPointerException("filename is null");
		
		this.fileName = fileName;
		this.main = main;

		if (main == null)
		{
			logger.log(Level.INFO, "Creating FileReader with null main obj");	
		}
		
		// The handler keeps a back reference to reach this reader's logger, fileName, scanData,
		// main and the inner notifier classes.
		xmlHandler = new XMLHandler(this);
		
		logger.log(Level.INFO, "Trying to load file: " + fileName);
	}
	
	
	/**
	* @return ScanParams
	*/
	public ScanParameters getScanParams()
	{
		 // scanData is set only when a ScanParameters end tag has been parsed, so calling this
		 // earlier throws a NullPointerException.
		 return scanData.getParameters();
	}
	
	
	/**
	* Start reading the file
	*/
	public void startReadingFile()
	{
		
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			//Do not resolve external entities from the data file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The parse runs on the caller's thread and calls the handler's methods in document
			// order.
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			xmlReader.setContentHandler(xmlHandler);

			// Scan files are written in UTF-8, as their header says.
			FileReader fileReader = new FileReader(fileName, StandardCharsets.UTF_8); 
			// Wrapping a Reader makes the parser use characters already decoded as UTF-8.
			InputSource inputSource = new InputSource(fileReader);
			try
			{
				xmlReader.parse(inputSource);
			}
			finally
			{
				// Closes the file even when the parse throws.
				fileReader.close();
			}
		
		}
		catch (ParserConfigurationException e)
		{
			// Parse and I/O failures are only logged. The finish notice below is still fired.
			logger.log(Level.WARNING, e.getMessage(), e);
		}
		catch (SAXException e)
		{
			logger.log(Level.WARNING, e.getMessage(), e);
		}
		catch (IOException e)
		{
			logger.log(Level.WARNING, e.getMessage(), e);
		}

		//Notify the listeners that acquisition has finished
		new FireSpectrumAcqusitionFinishedThread();
		
		logger.log(Level.INFO, "Done loading file");
	} 
	
	public int getPercentComplete()
	{
		// Progress is not tracked; this always reports zero.
		return 0;
	}


	private static class XMLHandler extends DefaultHandler
	{
	/**
	 * Set when a header value fails to parse. It does not stop the parse and is only reported at
	 * the ScanParameters end tag. Bad readings never set it.
	 */
	private boolean errorParsing;
	/**
	 * Reset at every start tag, so at an end tag it holds only the text after the last start tag.
	 */
	private CharArrayWriter contents;
	private ScanParameters scanParamsObj;
	/**
	 * Held until FrequencyIncrement arrives, because all three scan frequency values are applied
	 * together there. StartFrequency and StopFrequency must come before it, or zero or earlier
	 * values are applied.
	 */
	private double startF;
	private double stopF;
	private final SpectrumScanDataFileReader reader;

	private XMLHandler(SpectrumScanDataFileReader reader)
	{
		this.reader = reader;
		errorParsing = false;
		contents = new CharArrayWriter();
	}

	public void startDocument() throws SAXException
	{
		reader.logger.log(Level.INFO, "startDocument");
		errorParsing =false;
		// Elements that are missing from the file leave these default values in place.
		scanParamsObj = ScanParameters.getDefaults();
		// The scan file is the one being read, not the default file name.
		scanParamsObj.setFileName(reader.fileName);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		contents.reset();

		if (qName.equals("SpectrumData"))
		{
			try
			{
					// The frequency is parsed as a float and then widened, so any precision beyond
					// a float's range is lost before SpectrumData rounds it.
					SpectrumData d = new SpectrumData(
					Formatters.dateTimeFormat.parse(attributes.getValue("Time")).getTime(),
					Integer.parseInt(attributes.getValue("ScanNumber")),
					Float.parseFloat(attributes.getValue("Frequency")),
					Double.parseDouble(attributes.getValue("SignalStrength")),
					attributes.getValue("Errors")
					);
				// Building the notifier is the only way the reading is passed on; this reader does
				// not keep it.
				reader.new FireNewSpectrumDataThread(d); 
			}
			catch (NumberFormatException e)
			{
					reader.logger.log(Level.WARNING, "Could not parse xml spectrum data", e);
			}
			catch (ParseException e)
			{
					reader.logger.log(Level.WARNING, "Could not parse xml spectrum data", e);
			}
		}
		else if (qName.equals("Location"))
		{
			try
			{
				Location location = new Location(
					 attributes.getValue("Name"),
	   				 Double.parseDouble(attributes.getValue("Longitude")),
						 Double.parseDouble(attributes.getValue("Latitude")));

				scanParamsObj.setLocation(location);
			}
			catch (NumberFormatException e)
			{
				// The default location is kept when its coordinates fail to parse.
				errorParsing = true;
				reader.logger.log(Level.WARNING, "Could note extract doubles from xml location");
			}
		}
		else if (qName.equals("Operator"))
		{
				scanParamsObj.setOperatorName(attributes.getValue("Name"));
		}
		else if (qName.equals("Antenna"))
		{
			scanParamsObj.getSignalPath().setAntennaName(attributes.getValue("Name"));
		}
		else if (qName.equals("AntennaToLNATransmissionLine"))
		{
			scanParamsObj.getSignalPath().setAntennaToLnaTransmissionLineName(attributes.getValue("Name"));
		}
		else if (qName.equals("LNA"))
		{
			scanParamsObj.getSignalPath().setLnaName(attributes.getValue("Name"));
		}
		else if (qName.equals("LNAAttenuator"))
		{
			scanParamsObj.getSignalPath().setLnaAttenuatorValue(attributes.getValue("Value"));
		}
		else if (qName.equals("LNAToReceiverTransmissionLine"))
		{
			scanParamsObj.getSignalPath().setLnaToReceiverTransmissionLineName(attributes.getValue("Name"));
		}
		else if (qName.equals("Receiver"))
		{
			// Names are matched exactly against each receiver's NAME. An unknown name is logged
			// and leaves the default receiver settings. An attribute is true only when it is
			// exactly "On".
			if (attributes.getValue("Name").equals(AR3000AReceiver.NAME))
				scanParamsObj.setReceiverSettings(
					new AR3000AReceiverSettings(
						attributes.getValue("Mode"),
						attributes.getValue("InternalRFAttenuator").equals("On") ? true : false,
						attributes.getValue("InternalShortwavePreamp").equals("On") ? true : false
					)
				);
			else if (attributes.getValue("Name").equals(WR1550e.NAME))
				scanParamsObj.setReceiverSettings(
					new WR1550eReceiverSettings(
						attributes.getValue("Mode"),
						attributes.getValue("InternalRFAttenuator").equals("On") ? true : false,
						Integer.parseInt(attributes.getValue("Volume"))
					)
				);

			else if (attributes.getValue("Name").equals(ImaginaryReceiver.NAME))
				scanParamsObj.setReceiverSettings(
					new ImaginaryReceiverSettings(
						attributes.getValue("Mode"),
						attributes.getValue("InternalRFAttenuator").equals("On") 
					)
				);
		
			else
				reader.logger.log(Level.WARNING, "Data files specifies unknown receiver\""+attributes.getValue("Name")+"\"");
		}
		else if (qName.equals("Scan"))
		{

			// Separate try blocks, so a bad StartTime still lets NumberOfScans be read.
			try
			{
				scanParamsObj.getScan().setStartTime(
					Formatters.dateTimeFormat.parse(attributes.getValue("StartTime"))
				);

			}
			catch (ParseException e)
			{
				errorParsing = true;
				reader.logger.log(Level.WARNING, "Couldn't convert StartTime to Date");
			}
			try
			{

				scanParamsObj.getScan().setNumberOfScans(
					Integer.parseInt(attributes.getValue("NumberOfScans"))
				); 
			}

			catch (NumberFormatException e)
			{
				errorParsing = true;
				reader.logger.log(Level.WARNING, "Couldn't convert NumberOfScans to int");
			}

		}

		else if (qName.equals("StartFrequency"))
		{
				try
				{
						startF = Float.parseFloat(attributes.getValue("Value"));
				}
				catch (NumberFormatException e)
				{
						errorParsing = true;
						reader.logger.log(Level.WARNING, "Couldn't convert StartFrequency to double");
				}
		}
		else if (qName.equals("StopFrequency"))
		{
				try
				{
						stopF = Float.parseFloat(attributes.getValue("Value"));
				}
				 catch (NumberFormatException e)
				{
						errorParsing = true;
						reader.logger.log(Level.WARNING, "Couldn't convert StopFrequency to double");
				}
		}
		else if (qName.equals("FrequencyIncrement"))
		{
				 try
				{
						// The increment is parsed first, so a bad increment leaves start and stop
						// unset as well.
						float freqIncr = Float.parseFloat(attributes.getValue("Value"));

						scanParamsObj.getScan().setStartFrequency(startF);
						scanParamsObj.getScan().setStopFrequency(stopF);
						scanParamsObj.getScan().setFrequencyIncrement(freqIncr);
				 }
				 catch (NumberFormatException e)
				{
						errorParsing = true;
						reader.logger.log(Level.WARNING, "Couldn't convert FrequencyIncrement to double");
				}
		}
		else if (qName.equals("DwellPerIncrement"))
		{
				try
				{
					// DwellPerIncrement is read as an int, while DwellPerScan below is read as a
					// double.
					scanParamsObj.getScan().setDwellPerIncrement(Integer.parseInt(attributes.getValue("Value")));
				}
			catch (NumberFormatException e)
			{
				errorParsing = true;
				reader.logger.log(Level.WARNING, "Couldn't convert DwellPerIncrement to int");
			}
		}
		else if (qName.equals("DwellPerScan"))
		{
			try
			{
				scanParamsObj.getScan().setDwellPerScan(Double.parseDouble(attributes.getValue("Value")));
			}
			catch (NumberFormatException e)
			{
				errorParsing = true;
				reader.logger.log(Level.WARNING, "Couldn't convert DwellPerScan to int");
			}
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
			// Text may arrive in several chunks, so it is appended rather than replaced.
			contents.write(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (qName.equals("Notes"))
		{
				scanParamsObj.setNotes(contents.toString());
		}
		else if (qName.equals("ScanParameters"))
		{
			// Created only now, once every header element has filled scanParamsObj.
			reader.scanData = new SpectrumScanData(scanParamsObj);
								
			// Only readings fired after this point reach scanData. The file writer puts the
			// parameters before the SpectrumScanData element, which keeps the readings after this
			// registration.
			reader.addSpectrumScanDataListener(reader.scanData);
			
			//call scanStarted() on all listeners
			reader.new FireScanStartedThread();
			
			//Add this file to the scan tree
			if (reader.main != null) reader.main.getMainFrame().getScanTree().fileAdded(reader.scanData);
		
				// A parse error is only logged; the partly parsed parameters are still used.
				if (errorParsing)
				{
					reader.logger.log(Level.WARNING, "Could not parse xml file!!");
				}
		}
	}

	public void endDocument() throws SAXException 
	{
		// Fires the finish notice to the listeners and, when main is set, adds scanData to Main's
		// open-file list.
		reader.logger.log(Level.INFO, "endDocument");

		//sleep just a tad before firing acquisition finished
		try
		{
			reader.logger.log(Level.INFO, "FileReader thread not sleeping at endDocument()");
			Thread.sleep(1);
		}
		catch (InterruptedException e){};

		//call scan finished on all registered listeners
		reader.new FireSpectrumAcqusitionFinishedThread();
		
		//add the scanData object to the required list
		if (reader.main != null) reader.main.getOpenFiles().add(reader.scanData);	
	}
}
	
}
