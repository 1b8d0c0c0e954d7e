package rfss.visad;

import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.SpectrumScanData;

/**
 * Link from a node of the scan tree to the plot of one type for its scan: it makes the plot when
 * asked and keeps it until it is destroyed. Its toString labels the node.
 */
public class VisualisationLink
{
	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Every type of plot, as ScanTree's renderer names them.
	 */
	public static final String[] ALL_VISUALISATIONS = new String[]{ "Signal Strength vs Frequency",
		"Signal Strength vs Frequency and Scan Number - 3D Plot",
		"Signal Strength vs Frequency and Scan Number - Image Plot",
		"Signal Strength vs Scan Number" };

	private String type;
	private AbstractVisualisation visualisation;


	public VisualisationLink(String type)
	{
		this.type = type;
	}


	public String getType()
	{
		return type;
	}


	/**
	 * @return the plot of this link's type for the scan; the one made before while it is open
	 */
	public AbstractVisualisation createVisualisation(SpectrumScanData scanData)
	{
		if (visualisation == null)
		{
			if (type.equals(ALL_VISUALISATIONS[0])) visualisation = new VisadPlot2D(this, scanData);
			else if (type.equals(ALL_VISUALISATIONS[1])) visualisation = new VisadPlot3D(this, scanData);
			else if (type.equals(ALL_VISUALISATIONS[2])) visualisation = new VisadImagePlot(this, scanData);
			else if (type.equals(ALL_VISUALISATIONS[3])) visualisation = new VisadPlotScanNumber(this, scanData);
			else logger.log(Level.WARNING, "Unknown visualisation \"" + type + "\"");
		}
		return visualisation;
	}


	/**
	 * Disposes the plot, if there is one.
	 */
	public void destroyVisualisation()
	{
		if (visualisation != null)
		{
			visualisation.dispose();
			visualisation = null;
		}
	}


	public String toString()
	{
		return type;
	}
}
