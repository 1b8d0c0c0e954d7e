package rfss.visad;

import javax.swing.JPanel;

import rfss.data.SpectrumScanData;

// SHELL: filled by the plots issue
public class RangeEditorPanel extends JPanel
{
	public RangeEditorPanel(AbstractVisualisation vis)
	{
	}

	public void setScanData(SpectrumScanData scanData)
	{
	}
}
