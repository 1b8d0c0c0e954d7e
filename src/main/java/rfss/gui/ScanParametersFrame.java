/*
 * Shows one scan's parameters as a read-only, monospaced text block in its own window. The text is
 * built once in the constructor from the file name, location, operator, signal path, receiver
 * settings, scan timing and notes. It is not refreshed afterwards.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rfss.data.config.ScanParameters;
import rfss.data.config.SignalPath;
import rfss.util.Formatters;

/**
 * Shows all the parameters of a scan, read-only. Its toString labels the parameters node of the
 * scan tree.
 */
public class ScanParametersFrame extends JFrame
{
	/**
	 * Every getter is read here, so sp, its location, its signal path and its scan must all be
	 * non-null.
	 */
	public ScanParametersFrame(ScanParameters sp)
	{
		super("Scan Parameters: " + sp.getFileName());
		setIconImage(Icons.scanParamsIcon.getImage());
		SignalPath path = sp.getSignalPath();
		// The text area is 24 rows by 60 columns. The delay between scans is labelled in hours and
		// the dwell in ms per increment; frequencies are printed with six decimals, to the Hz.
		JTextArea text = new JTextArea(
			"File: " + sp.getFileName() + "\n"
			+ "Location: " + sp.getLocation().getName() + " (longitude " + sp.getLocation().getLongitude()
				+ ", latitude " + sp.getLocation().getLatitude() + ")\n"
			+ "Operator: " + sp.getOperatorName() + "\n\n"
			+ "Antenna: " + path.getAntennaName() + "\n"
			+ "Antenna to LNA line: " + path.getAntennaToLnaTransmissionLineName() + "\n"
			+ "LNA: " + path.getLnaName() + "\n"
			+ "LNA attenuator: " + path.getLnaAttenuatorValue() + "\n"
			+ "LNA to receiver line: " + path.getLnaToReceiverTransmissionLineName() + "\n\n"
			+ "Receiver: " + sp.getReceiverSettings() + "\n\n"
			+ "Start time: " + Formatters.dateTimeFormat.format(sp.getScan().getStartTime()) + "\n"
			+ "Start frequency: " + Formatters.frequencyFormat.format(sp.getScan().getStartFrequency()) + " MHz\n"
			+ "Stop frequency: " + Formatters.frequencyFormat.format(sp.getScan().getStopFrequency()) + " MHz\n"
			+ "Frequency increment: " + Formatters.frequencyFormat.format(sp.getScan().getFrequencyIncrement()) + " MHz\n"
			+ "Dwell: " + sp.getScan().getDwellPerIncrement() + " ms/increment\n"
			+ "Number of scans: " + sp.getScan().getNumberOfScans() + "\n"
			+ "Delay between scans: " + sp.getScan().getDwellPerScan() + " hours\n\n"
			+ "Notes:\n" + sp.getNotes(), 24, 60);
		text.setEditable(false);
		// A monospaced font keeps the "label: value" lines of the block easy to scan down.
		text.setFont(new Font("Monospaced", Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		// Sizes the window from the scroll pane, whose preferred size comes from the text area's
		// 24 rows and 60 columns.
		pack();
	}


	/**
	 * Returns a fixed string, so every scan's parameters node shows the same label, whatever the
	 * file.
	 */
	public String toString()
	{
		return "Scan Parameters";
	}
}
