package rfss.visad;

import java.rmi.RemoteException;

import rfss.data.SpectrumScanData;

import visad.VisADException;

// SHELL: filled by the plots issue
public class VisadImagePlot extends AbstractVisualisation {
	public VisadImagePlot (VisualisationLink visLink, SpectrumScanData ssData) {
		super(visLink, ssData);
	}
	protected void initialisePlotData() {}
	protected void initialiseVisadVars() throws VisADException, RemoteException {}
	protected void refreshPlot() {}
	public void setFrequencyRange(double lower, double upper) {}
	public void setScanNumberRange(double lower, double upper) {}
	public void setSStrNumberRange(double lower, double upper) {}
}
