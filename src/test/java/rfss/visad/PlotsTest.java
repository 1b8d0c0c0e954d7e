/*
 * Opens each of the four plot types through VisualisationLink on a SpectrumScanData and reads back
 * the values the VisAD display holds, through held() and range(). The tests check known readings,
 * plots opened during a running scan filling in, the save button writing JPEGs under new names and
 * reporting an unwritable path, and the range panel. Each link opened is recorded in links so
 * close() can destroy it after every test.
 */
package rfss.visad;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JToolBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import rfss.Main;
import rfss.MainTest;
import rfss.data.SpectrumData;
import rfss.data.SpectrumScanData;
import rfss.data.config.ScanParameters;
import rfss.receiver.test.ImaginaryReceiverSettings;
import rfss.scanner.ScanRun;

import visad.Data;
import visad.DataRenderer;
import visad.FieldImpl;
import visad.FlatField;
import visad.FunctionType;
import visad.RealType;
import visad.ScalarMap;

/**
 * The four plots, as the scan tree opens them through VisualisationLink, for a scan of 3 sweeps of
 * 100..104 MHz.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class PlotsTest
{
	/**
	 * Marks readings that are never given; a plot must show these as NaN.
	 */
	static final double N = Double.NaN;

	/** The readings of knownScan(), by scan and frequency step. */
	static final double[][] KNOWN = { {5, 6, 7, 8, 9}, {10, 11, 12, 13, 14}, {15, 16, N, N, N} };

	@TempDir
	File dir;

	List<VisualisationLink> links = new ArrayList<VisualisationLink>();

	@BeforeAll
	static void loadMouseEvent() throws Exception
	{
		// As Main does before the first display (VISAD.md: start-up deadlock).
		Class.forName("java.awt.event.MouseEvent");
	}

	@AfterEach
	void close()
	{
		for (VisualisationLink link : links) link.destroyVisualisation();
	}

	ScanParameters parameters(int dwell)
	{
		// 100 to 104 MHz in 1 MHz steps over three scans: five steps each, with only the dwell
		// varying between tests.
		return ScanRun.parameters(new File(dir, "scan.xml"), new ImaginaryReceiverSettings("AM", false), 100, 104, 1, 3, dwell);
	}

	SpectrumScanData knownScan()
	{
		SpectrumScanData data = new SpectrumScanData(parameters(0));
		for (int n = 0; n < 3; n++)
			for (int f = 0; f < 5; f++)
				if (!Double.isNaN(KNOWN[n][f])) data.newSpectrumData(new SpectrumData(n + 1, 100 + f, KNOWN[n][f], ""), 0);
		return data;
	}

	AbstractVisualisation open(int type, SpectrumScanData data)
	{
		VisualisationLink link = new VisualisationLink(VisualisationLink.ALL_VISUALISATIONS[type]);
		links.add(link);
		return link.createVisualisation(data);
	}

	/** The signal strengths the plot's display holds, by scan (from 0) and frequency step. */
	static double[][] held(AbstractVisualisation vis) throws Exception
	{
		// The data of the first renderer's first link is the field the plot shows.
		Data data = ((DataRenderer) vis.display.getRenderers().get(0)).getLinks()[0].getData();
		double[][] held = new double[3][5];
		if (data instanceof FlatField) // (Frequency, Scan_Number) -> Signal_Strength
		{
			double[] v = ((FlatField) data).getValues(false)[0];
			// Frequency varies fastest in the flat field, so sample i goes to scan i / 5 at step i
			// % 5; for example, i = 7 gives scan index 1 at step 2.
			for (int i = 0; i < v.length; i++) held[i / 5][i % 5] = v[i];
			return held;
		}
		FieldImpl field = (FieldImpl) data;
		// Otherwise the plot holds a field of flat fields: with Scan_Number outermost each sample
		// is one sweep, and otherwise each sample is one frequency across the scans, so the
		// indices are swapped.
		boolean byScan = ((FunctionType) field.getType()).getDomain().getComponent(0).equals(RealType.getRealType("Scan_Number"));
		for (int i = 0; i < field.getLength(); i++)
		{
			double[] v = ((FlatField) field.getSample(i)).getValues(false)[0];
			for (int j = 0; j < v.length; j++)
				if (byScan) held[i][j] = v[j];
				else held[j][i] = v[j];
		}
		return held;
	}

	/**
	 * Returns the range of the display's ScalarMap for the named type, and fails the test if no
	 * map of that type exists.
	 */
	static double[] range(AbstractVisualisation vis, String realType)
	{
		for (Object map : vis.display.getMapVector())
			if (((ScalarMap) map).getScalar().equals(RealType.getRealType(realType))) return ((ScalarMap) map).getRange();
		throw new AssertionError("No map of " + realType);
	}

	@ParameterizedTest
	@ValueSource(ints = {0, 1, 2, 3})
	void plotHoldsTheReadings(int type) throws Exception
	{
		// type indexes VisualisationLink.ALL_VISUALISATIONS, and all four types must hold KNOWN
		// exactly, NaN entries included.
		assertArrayEquals(KNOWN, held(open(type, knownScan())));
	}

	@Test
	void plotsOpenedDuringAScanFillIn() throws Exception
	{
		// A dwell of 500 per step keeps the scan going long enough for all four plots to open
		// before the last reading.
		ScanRun run = new ScanRun(parameters(500));
		SpectrumScanData data = run.data;
		assertTrue(run.started.await(30, TimeUnit.SECONDS));
		AbstractVisualisation[] plots = new AbstractVisualisation[4];
		for (int type = 0; type < 4; type++)
		{
			plots[type] = open(type, data);
			// [2][4] is the last reading, scan 3 at 104 MHz; if it is already set, the scan ended
			// before the plot opened.
			assertTrue(Double.isNaN(held(plots[type])[2][4]), "scan over before the plot opened");
		}
		assertTrue(run.finished.await(30, TimeUnit.SECONDS));
		// Once the scan is over, each plot must match what the SpectrumScanData holds.
		double[][] all = { data.getSSforScan(1, false), data.getSSforScan(2, false), data.getSSforScan(3, false) };
		for (int type = 0; type < 4; type++) assertArrayEquals(all, held(plots[type]));
		assertFalse(Double.isNaN(all[2][4]));
	}

	/** The save button, with the chooser's dialog answered at once, for a 2D and the 3D plot. */
	@ParameterizedTest
	@ValueSource(ints = {0, 1})
	void saveWritesAJpegUnderANewName(int type) throws Exception
	{
		AbstractVisualisation vis = open(type, knownScan());
		vis.show();
		JFileChooser chooser = Main.fileChooser;
		// This chooser approves without showing a dialog, so the plot's own name is used; two
		// clicks must give name.jpg and then name1.jpg rather than overwriting.
		Main.fileChooser = new JFileChooser()
		{
			public int showSaveDialog(Component parent) { return APPROVE_OPTION; }
		};
		try
		{
			AbstractButton save = (AbstractButton) ((JToolBar) vis.frame.getContentPane().getComponent(0)).getComponent(0);
			save.doClick();
			save.doClick();
			// This chooser picks a file in a folder that does not exist, so the save fails and the
			// error dialog must name plot.jpg.
			Main.fileChooser = new JFileChooser()
			{
				public int showSaveDialog(Component parent) { setSelectedFile(new File(dir, "no folder/plot.jpg")); return APPROVE_OPTION; }
			};
			assertTrue(MainTest.errorDialog(save).contains("plot.jpg"));
		}
		finally
		{
			// Main.fileChooser is static, so it is put back even if the test fails.
			Main.fileChooser = chooser;
		}
		String name = new File(dir, "scan " + vis.plotName).getPath();
		for (String file : new String[] {name + ".jpg", name + "1.jpg"})
		{
			BufferedImage image = ImageIO.read(new File(file));
			// Each saved image must be as wide as the plot's content panel.
			assertEquals(vis.contentPanel.getWidth(), image.getWidth());
		}
	}

	@Test
	void rangePanelSetsRangesAndPlotAs2n() throws Exception
	{
		AbstractVisualisation vis = open(2, knownScan());
		// The range panel is the content panel's second component; its rows of fields are
		// Frequency, Scan_Number and Signal_Strength, each with a low and a high value.
		RangeEditorPanel panel = (RangeEditorPanel) vis.contentPanel.getComponent(1);
		String[][] ranges = { {"101", "103"}, {"1", "2"}, {"2", "10"} };
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 2; j++)
				panel.fields[i][j].setText(ranges[i][j]);
		panel.applyBttn.doClick();
		assertArrayEquals(new double[] {101, 103}, range(vis, "Frequency"));
		assertArrayEquals(new double[] {1, 2}, range(vis, "Scan_Number"));
		assertArrayEquals(new double[] {2, 10}, range(vis, "Signal_Strength"));

		// With plot as 2^n each reading v is shown as 2^v, so scan 3's reading of 16 at 101 MHz
		// becomes 65536, which is also the new top of the Signal_Strength range.
		panel.plotAs2nBox.doClick();
		assertArrayEquals(new double[] {2, 65536}, range(vis, "Signal_Strength"));
		assertEquals(65536, held(vis)[2][1]);
	}
}
