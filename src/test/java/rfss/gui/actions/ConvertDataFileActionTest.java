/*
 * Builds a data folder holding CSV.xsl and Style.xsl, points the rfss.data.dir property at it, and
 * makes one real scan file there with the simulated receiver. The tests check that
 * ConvertDataFileAction turns that file into a CSV beside it, that it refuses files which are not
 * scans and leaves no output for them, and that Style.xsl renders each reading as a table row. The
 * property's earlier value is put back after all tests.
 */
package rfss.gui.actions;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

import rfss.receiver.test.ImaginaryReceiverSettings;
import rfss.scanner.ScanRun;

class ConvertDataFileActionTest
{
	@TempDir
	static File dir;
	static File scanFile;
	/**
	 * Read when the class loads, before scan() overwrites it, so restore() can put back the
	 * earlier value or clear the property.
	 */
	static String dataDir = System.getProperty("rfss.data.dir");

	/**
	 * The data folder with the stylesheets as Main copies them, and a scan file of two sweeps of
	 * 100..102 MHz with the simulated receiver.
	 */
	@BeforeAll
	static void scan() throws Exception
	{
		System.setProperty("rfss.data.dir", dir.getPath());
		for (String xsl : new String[] {"CSV.xsl", "Style.xsl"})
			Files.copy(ConvertDataFileActionTest.class.getResourceAsStream("/data/" + xsl), new File(dir, xsl).toPath());

		scanFile = new File(dir, "scan.xml");
		// 100 to 102 MHz in 1 MHz steps over two sweeps with no dwell: three frequencies a sweep,
		// six readings in all.
		ScanRun run = new ScanRun(ScanRun.parameters(scanFile, new ImaginaryReceiverSettings("AM", false), 100, 102, 1, 2, 0));
		// The tests use the file only after the run's finished latch has counted down.
		assertTrue(run.finished.await(30, TimeUnit.SECONDS));
	}

	@AfterAll
	static void restore()
	{
		if (dataDir == null) System.clearProperty("rfss.data.dir");
		else System.setProperty("rfss.data.dir", dataDir);
	}

	@Test
	void convertsScanFileToCsv() throws Exception
	{
		File csv = new ConvertDataFileAction(null).convert(scanFile);

		assertEquals(new File(dir, "scan.csv"), csv);
		List<String> lines = Files.readAllLines(csv.toPath());
		// One header line plus the six readings.
		assertEquals(7, lines.size());
		assertEquals("Time,ScanNumber,Frequency,SignalStrength", lines.get(0));
		for (int i = 1; i < 7; i++)
			assertTrue(lines.get(i).matches("\\d{4}-[^,]*," + (i + 2) / 3 + ",10" + (i - 1) % 3 + "\\.000000,\\d+\\.\\d\\d"), lines.get(i));
	}

	@Test
	void refusesFileThatIsNotScanFile()
	{
		ConvertDataFileAction action = new ConvertDataFileAction(null);
		File notes = new File(dir, "notes.txt");
		// Plain text fails to parse as XML, which must give a SAXException and leave no notes.csv
		// behind.
		assertThrows(SAXException.class, () -> action.convert(Files.writeString(notes.toPath(), "not xml").toFile()));
		assertFalse(new File(dir, "notes.csv").exists());
		// XML, but not a scan
		assertThrows(SAXException.class, () -> action.convert(new File(dir, "CSV.xsl")));
		// A well-formed stylesheet that is not a scan must be refused the same way, with no CSV
		// written.
		assertFalse(new File(dir, "CSV.csv").exists());
	}

	/**
	 * A browser shows the scan file through the Style.xsl beside it.
	 */
	@Test
	void styleShowsEveryReading() throws Exception
	{
		StringWriter html = new StringWriter();
		TransformerFactory.newInstance().newTransformer(new StreamSource(new File(dir, "Style.xsl")))
				.transform(new StreamSource(scanFile), new StreamResult(html));
		// Whitespace between tags is removed so that a reading's four cells can be matched as one
		// string.
		String page = html.toString().replaceAll(">\\s+<", "><");

		// Takes the four attributes of each reading from the raw scan file, in this attribute
		// order; each reading must then appear in the page as consecutive td cells.
		Matcher reading = Pattern.compile("Time=\"(.*?)\" ScanNumber=\"(.*?)\" Frequency=\"(.*?)\" SignalStrength=\"(.*?)\"")
				.matcher(Files.readString(scanFile.toPath()));
		int readings = 0;
		for (; reading.find(); readings++)
			assertTrue(page.contains("<td>" + reading.group(1) + "</td><td>" + reading.group(2) + "</td><td>"
					+ reading.group(3) + "</td><td>" + reading.group(4) + "</td>"), reading.group());
		// Makes sure the pattern actually matched all six readings, so the loop above cannot pass
		// by checking nothing.
		assertEquals(6, readings);
	}
}
