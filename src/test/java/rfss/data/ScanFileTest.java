/*
 * Checks that scan files survive a round trip, for each of three receiver kinds. For each one, six
 * readings go through SpectrumScanDataFileWriter, then SpectrumScanDataFileReader reads the file
 * back into a listener, and both the parameters and each reading's XML form must match what was
 * written. A second test uses the rejection helper to drive Scan.validateFrequencyRange and checks
 * the message for each range rule.
 */
package rfss.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rfss.data.config.Location;
import rfss.data.config.ReceiverSettings;
import rfss.data.config.Scan;
import rfss.data.config.ScanParameters;
import rfss.receiver.ReceiverException;
import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;
import rfss.receiver.test.ImaginaryReceiverSettings;
import rfss.receiver.winradio.WR1550eReceiverSettings;
import rfss.scanner.SpectrumScanner;

/**
 * Scan files written and read back, and the checks of a scan's frequency range.
 */
public class ScanFileTest
{
	@TempDir
	File dir;

	@Test
	void scanFileOfEachReceiverReadsBackWithTheSameParametersAndReadings() throws Exception
	{
		ReceiverSettings[] receivers = { new AR3000AReceiverSettings("NFM", true, true, "/dev/ttyS1", 9600),
			new WR1550eReceiverSettings("USB", true, 12), new ImaginaryReceiverSettings("AM", true) };
		SpectrumScanner source = new SpectrumScanner();
		for (ReceiverSettings receiver : receivers)
		{
			ScanParameters sp = ScanParameters.getDefaults();
			sp.setFileName(new File(dir, receiver.getReceiverName() + ".xml").getAbsolutePath());
			// The location name and notes contain <, >, " and &, so the round trip also checks
			// that these come back unchanged.
			sp.setLocation(new Location("Lab <\"1\"> & 2", -1.25, 52.5));
			sp.setNotes("a < b & c");
			sp.getScan().setStartFrequency(100);
			sp.getScan().setStopFrequency(101);
			// 100 to 101 MHz in 0.5 MHz steps gives three frequencies a sweep, and two sweeps give
			// the six readings written below.
			sp.getScan().setFrequencyIncrement(0.5);
			sp.getScan().setNumberOfScans(2);
			sp.setReceiverSettings(receiver);
			SpectrumScanDataFileWriter writer = new SpectrumScanDataFileWriter(sp);
			List<String> written = new ArrayList<String>();
			for (int i = 0; i < 6; i++)
			{
				// i / 3 gives scan numbers 1,1,1,2,2,2 and i % 3 gives the frequencies 100, 100.5
				// and 101; for example, i = 4 gives scan 2 at 100.5 MHz with strength 10.
				SpectrumData d = new SpectrumData(1 + i / 3, 100 + (i % 3) * 0.5, i * 2.5, "S=0,C=0");
				writer.newSpectrumData(d, 0);
				written.add(d.toXMLFormat());
			}
			// Ends the writer's scan before the same file is opened by the reader below.
			writer.scanFinished(source);

			SpectrumScanDataFileReader reader = new SpectrumScanDataFileReader(null, sp.getFileName());
			final List<String> read = new ArrayList<String>();
			final CountDownLatch finished = new CountDownLatch(1);
			// This listener only records each reading's XML form and counts the latch down at
			// scanFinished, so the test can wait for the reader however it delivers its events.
			reader.addSpectrumScanDataListener(new SpectrumScanData(sp)
			{
				public void newSpectrumData(SpectrumData d, int percentComplete)
				{
					read.add(d.toXMLFormat());
				}

				public void scanFinished(DataSource s)
				{
					finished.countDown();
				}
			});
			reader.startReadingFile();
			// The parameters and readings are compared only after scanFinished has come, within 10
			// seconds.
			assertTrue(finished.await(10, TimeUnit.SECONDS));
			assertEquals(sp.toXMLString(), reader.getScanParams().toXMLString());
			assertEquals(written, read);
		}
	}

	/**
	 * Gives null when the range is accepted and the ReceiverException's message otherwise, so the
	 * test below can assert on the message text.
	 */
	static String rejection(double start, double stop, double step, ReceiverSettings receiver)
	{
		Scan scan = new Scan();
		scan.setStartFrequency(start);
		scan.setStopFrequency(stop);
		scan.setFrequencyIncrement(step);
		try
		{
			scan.validateFrequencyRange(receiver);
			return null;
		}
		catch (ReceiverException e)
		{
			return e.getMessage();
		}
	}

	@Test
	void frequencyRangeIsCheckedAgainstTheReceiversLimitsForItsMode()
	{
		// The same 20 to 40 MHz range is refused for WFM but accepted for AM on the WR1550e, so
		// the lower limit depends on the mode.
		WR1550eReceiverSettings wfm = new WR1550eReceiverSettings("WFM", false, 0);
		assertTrue(rejection(20, 40, 0.1, wfm).contains("start frequency is below 30.0"));
		assertNull(rejection(20, 40, 0.1, new WR1550eReceiverSettings("AM", false, 0)));
		assertTrue(rejection(1400, 1600, 1, wfm).contains("stop frequency is above 1500.0"));
		// A start above the stop, a zero step, and a 0.0005 MHz step on the AR3000A each have
		// their own message.
		assertTrue(rejection(110, 100, 1, wfm).contains("stop frequency is below the start"));
		assertTrue(rejection(100, 110, 0, wfm).contains("greater than 0"));
		assertTrue(rejection(100, 110, 0.0005, new AR3000AReceiverSettings("AM", false, false)).contains("finer than 0.001"));
	}
}
