/*
 * Builds scan parameters and starts one scan whose listeners are, in turn, a
 * SpectrumScanDataFileWriter, an in-memory SpectrumScanData and the run itself. Its two latches
 * let tests wait for the scan to start and to finish, and its queue hands over each error that
 * scanError reports.
 */
package rfss.scanner;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.SpectrumScanData;
import rfss.data.SpectrumScanDataFileWriter;
import rfss.data.config.Scan;
import rfss.data.config.ScanParameters;
import rfss.data.config.ReceiverSettings;

/**
 * A scan run as the wizard runs one: a SpectrumScanner with the scan file's writer and a
 * SpectrumScanData listening, and the events it gave.
 */
public class ScanRun implements SpectrumDataSourceListener
{
	public final SpectrumScanner scanner = new SpectrumScanner();
	public final SpectrumScanData data;
	/**
	 * Each latch counts down once, so await returns at once if the event has already happened.
	 */
	public final CountDownLatch started = new CountDownLatch(1), finished = new CountDownLatch(1);
	/**
	 * Unbounded, so scanError never blocks; tests take errors in the order they came, with a
	 * timeout.
	 */
	public final BlockingQueue<Exception> errors = new LinkedBlockingQueue<Exception>();

	/** Parameters for sweeps of start..stop MHz with receiver, written to file. */
	public static ScanParameters parameters(File file, ReceiverSettings receiver, double start, double stop, double step, int scans, int dwell)
	{
		// Starts from the stored defaults and overrides only the file, receiver and scan settings,
		// with no dwell between scans.
		ScanParameters sp = ScanParameters.getDefaults();
		sp.setFileName(file.getPath());
		sp.setReceiverSettings(receiver);
		Scan scan = sp.getScan();
		scan.setStartFrequency(start);
		scan.setStopFrequency(stop);
		scan.setFrequencyIncrement(step);
		scan.setNumberOfScans(scans);
		scan.setDwellPerIncrement(dwell);
		scan.setDwellPerScan(0);
		return sp;
	}

	/** Starts the scan of sp. */
	public ScanRun(ScanParameters sp) throws ScannerBusyException, IOException
	{
		data = new SpectrumScanData(sp);
		// All listeners are added before acquireSpectrumScanData, so none of them misses the first
		// event.
		scanner.addSpectrumScanDataListener(new SpectrumScanDataFileWriter(sp));
		scanner.addSpectrumScanDataListener(data);
		scanner.addSpectrumScanDataListener(this);
		// Throws ScannerBusyException if this scanner is already running a scan.
		scanner.acquireSpectrumScanData(sp);
	}

	/**
	 * Readings are ignored here because the writer and data keep them.
	 */
	public void newSpectrumData(SpectrumData d, int percentComplete) {}
	public void scanWaiting(DataSource source, long countDown) {}
	public void scanStarted(DataSource source) { started.countDown(); }
	public void scanFinished(DataSource source) { finished.countDown(); }
	public void scanError(Exception e) { errors.add(e); }
}
