package rfss.visad;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rfss.data.SpectrumData;
import rfss.data.SpectrumScanData;
import rfss.data.config.Scan;

/**
 * The Min and Max controls for the axes of a plot, and its "plot as 2^n" check box. Apply and the
 * check box set the ranges of the plot.
 */
public class RangeEditorPanel extends JPanel implements ActionListener
{
	private static final String[] NAMES = { "Frequency (MHz)", "Scan number", "Signal strength" };

	private AbstractVisualisation vis;

	/**
	 * Min and max of the frequency, the scan number and the signal strength, in that order.
	 */
	JTextField[][] fields = new JTextField[NAMES.length][2];

	JCheckBox plotAs2nBox = new JCheckBox("plot as 2^n");

	JButton applyBttn = new JButton("Apply");


	public RangeEditorPanel(AbstractVisualisation vis)
	{
		super(new GridLayout(0, 3));
		this.vis = vis;
		add(new JLabel());
		add(new JLabel("min"));
		add(new JLabel("max"));
		for (int i = 0; i < NAMES.length; i++)
		{
			add(new JLabel(NAMES[i]));
			add(fields[i][0] = new JTextField(8));
			add(fields[i][1] = new JTextField(8));
		}
		add(plotAs2nBox);
		add(applyBttn);
		plotAs2nBox.addActionListener(this);
		applyBttn.addActionListener(this);
	}


	/**
	 * Fills the fields with the whole range of the scan; scan numbers count from 0, as the plots
	 * index them.
	 */
	public void setScanData(SpectrumScanData scanData)
	{
		Scan scan = scanData.getParameters().getScan();
		fields[0][0].setText(String.valueOf(scan.getStartFrequency()));
		fields[0][1].setText(String.valueOf(scan.getStopFrequency()));
		fields[1][0].setText("0");
		fields[1][1].setText(String.valueOf(scan.getNumberOfScans() - 1));
		fields[2][0].setText(String.valueOf(SpectrumData.MIN_SIGNAL_STRENGTH));
		fields[2][1].setText(String.valueOf(maxSignalStrength()));
	}


	private double maxSignalStrength()
	{
		return plotAs2nBox.isSelected() ? Math.pow(2, SpectrumData.MAX_SIGNAL_STRENGTH) : SpectrumData.MAX_SIGNAL_STRENGTH;
	}


	/**
	 * Toggling the check box also sets the signal strength max to suit, so a 2^n plot is not
	 * clipped.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == plotAs2nBox)
		{
			fields[2][1].setText(String.valueOf(maxSignalStrength()));
			vis.setPlotAs2n(plotAs2nBox.isSelected());
		}
		apply();
	}


	/**
	 * Sets the plot's ranges from the fields; if one is not a number, it says so and sets none.
	 */
	private void apply()
	{
		double[][] range = new double[NAMES.length][2];
		for (int i = 0; i < NAMES.length; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				try
				{
					range[i][j] = Double.parseDouble(fields[i][j].getText().trim());
				}
				catch (NumberFormatException e)
				{
					JOptionPane.showMessageDialog(this, NAMES[i] + ": \"" + fields[i][j].getText() + "\" is not a number",
						"Range", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		vis.setFrequencyRange(range[0][0], range[0][1]);
		vis.setScanNumberRange(range[1][0], range[1][1]);
		vis.setSStrNumberRange(range[2][0], range[2][1]);
	}
}
