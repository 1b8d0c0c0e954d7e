/*
 * Runs real scans over a pseudo-terminal that socat joins to AR3000AStandIn, checking the levels
 * seen, the settings read back from the file, and the error path for a port that cannot be opened.
 * Each run covers 99 to 109 MHz in 0.5 MHz steps, which puts the carriers at 100, 104.5 and 108
 * MHz at steps 2, 11 and 18. The socat process and its children are destroyed whether or not the
 * test passes.
 */
package rfss.receiver.aor.ar3000a;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import rfss.data.SpectrumScanDataFileReader;
import rfss.scanner.ScanRun;

/**
 * Scans with the AR3000A through a pseudo-terminal that socat joins to the radio's stand-in.
 */
@Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class AR3000AScanTest
{
	@TempDir
	File dir;

	private ScanRun scan(AR3000AReceiverSettings settings) throws Exception
	{
		// Each scan is one sweep of 21 steps, with step i at 99 + 0.5 i MHz.
		return new ScanRun(ScanRun.parameters(new File(dir, "ar.xml"), settings, 99.0, 109.0, 0.5, 1, 0));
	}

	@Test
	void scanFollowsTheRadiosLevelsAndReadsBack() throws Exception
	{
		String port = new File(dir, "ttyAR3000A").getPath();
		Process socat = new ProcessBuilder("socat", "pty,link=" + port + ",raw,echo=0",
			"EXEC:java stubs/device/AR3000AStandIn.java").redirectErrorStream(true).start();
		try
		{
			BufferedReader out = new BufferedReader(new InputStreamReader(socat.getInputStream()));
			String line;
			// Reads socat's merged output until the ready line arrives; a null line means the
			// stream ended first, which the next assertion reports.
			while ((line = out.readLine()) != null && !line.contains("ready")) {}
			assertNotNull(line, "the stand-in did not start");

			ScanRun run = scan(new AR3000AReceiverSettings("NFM", true, true, port, 9600));
			assertTrue(run.finished.await(30, TimeUnit.SECONDS));
			// The first scan has the attenuator on, and its sweep is kept to compare with the
			// unattenuated sweep below.
			double[] attenuated = run.data.getSSforScan(1, false);
			SpectrumScanDataFileReader reader = new SpectrumScanDataFileReader(null, new File(dir, "ar.xml").getPath());
			reader.startReadingFile();
			AR3000AReceiverSettings read = (AR3000AReceiverSettings)reader.getScanParams().getReceiverSettings();
			assertEquals("NFM", read.getMode());
			assertTrue(read.isAttenuatorOn());
			assertTrue(read.isShortwavePreamp());

			run = scan(new AR3000AReceiverSettings("WFM", false, false, port, 4800));
			assertTrue(run.finished.await(30, TimeUnit.SECONDS));
			double[] ss = run.data.getSSforScan(1, false);
			int max = 0;
			// The first of several equal maxima wins, because the comparison is strict.
			for (int i = 0; i < ss.length; i++) if (ss[i] > ss[max]) max = i;
			assertEquals(2, max); // the strongest carrier, 100 MHz
			// the carriers at 104.5 and 108 MHz stand out too, less with the attenuator on
			for (int i : new int[]{ 2, 11, 18 })
			{
				// In AR3000AStandIn the attenuator takes 5 off, so the 100 MHz peak reads 15
				// without it and 10 with it; its neighbour at 99.5 MHz reads round(15 / (1 +
				// 1.25²)) = 6.
				assertTrue(ss[i] > ss[i - 1] && ss[i] > ss[i + 1], "no peak at step " + i);
				assertTrue(attenuated[i] < ss[i], "not attenuated at step " + i);
			}

			AR3000AReceiver receiver = AR3000AReceiver.getInstance();
			// Opens the receiver singleton directly, outside a scan, to set a mode on the same
			// port and then close it.
			receiver.open(new AR3000AReceiverSettings("AM", false, false, port, 4800));
			receiver.setMode("NFM");
			receiver.close();
		}
		finally
		{
			// AR3000AStandIn runs as a child of socat, so socat's descendants are destroyed before
			// socat itself.
			socat.descendants().forEach(ProcessHandle::destroy);
			socat.destroy();
			socat.waitFor(10, TimeUnit.SECONDS);
		}
	}

	@Test
	void portThatCannotBeOpenedGivesErrorsUntilCancelled() throws Exception
	{
		// The port path names a file in the temporary folder that does not exist.
		ScanRun run = scan(new AR3000AReceiverSettings("AM", false, false, new File(dir, "noPort").getPath(), 4800));
		// Two errors must arrive in turn while the scan keeps going; only cancelAcquisition lets
		// it finish.
		for (int i = 0; i < 2; i++)
			assertInstanceOf(AR3000AException.class, run.errors.poll(20, TimeUnit.SECONDS));
		run.scanner.cancelAcquisition();
		assertTrue(run.finished.await(20, TimeUnit.SECONDS));
	}
}
