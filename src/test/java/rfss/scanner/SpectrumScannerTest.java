/*
 * While one scan is running with a dwell of 50 per step, asking the same scanner for a second scan
 * must throw ScannerBusyException. The first scan must still run through to its last reading.
 */
package rfss.scanner;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rfss.receiver.test.ImaginaryReceiverSettings;

public class SpectrumScannerTest
{
	@TempDir
	File dir;

	@Test
	void scanAskedForWhileBusyIsRefusedAndTheRunningScanGoesOn() throws Exception
	{
		ScanRun run = new ScanRun(ScanRun.parameters(new File(dir, "a.xml"), new ImaginaryReceiverSettings("AM", false), 100, 110, 1, 1, 50));
		assertTrue(run.started.await(10, TimeUnit.SECONDS));
		assertThrows(ScannerBusyException.class, () -> run.scanner.acquireSpectrumScanData(
			ScanRun.parameters(new File(dir, "b.xml"), new ImaginaryReceiverSettings("AM", false), 100, 110, 1, 1, 0)));
		// The first scan must still be running 100 ms after the refusal.
		assertFalse(run.finished.await(100, TimeUnit.MILLISECONDS), "finished while still scanning");
		assertTrue(run.finished.await(10, TimeUnit.SECONDS));
		// Index 10 is 110 MHz, the last step of 100 to 110 MHz in 1 MHz steps.
		assertFalse(Double.isNaN(run.data.getSSforScan(1, false)[10]));
	}
}
