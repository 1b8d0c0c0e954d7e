package rfss.visad;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import rfss.Main;
import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.SpectrumScanData;

import visad.AxisScale;
import visad.DisplayImpl;
import visad.DisplayRealType;
import visad.RealType;
import visad.ScalarMap;
import visad.VisADException;
import visad.java2d.DisplayImplJ2D;
import visad.java2d.DisplayRendererJ2D;

/** Base class for visualisation tools rendering spectrum data. 
 * Provides additional methods not provided by visad's Display that are 
 * required such as saving to a file, reseting the range on axis, etc.
 */

public abstract
class AbstractVisualisation implements SpectrumDataSourceListener, ActionListener, WindowListener 
{
	/**
 * The <code>Logger</code> used for logging messages. 
	 **/
	protected Logger       logger = Logger.getLogger( this.getClass().getName() );


	/**
	 *  Title for the y axis on a signal strength plot where the signal strength is plotted as S.mu.
	 *  @see AbstractVisualisation#setPlotAs2n(boolean)
	 **/
	public static final String SIGNAL_STRENGTH_SMU = "Signal Strength (Smu)";    

	/**
	 * These strings are matched by reference in actionPerformed, so each button's command must be
	 * set from these same constants.
	 */
	private static final String SHOW_SCALE_CMD = "ShowScale";
	private static final String SAVE_IMAGE_CMD = "SaveImage";
	private static final String SHOW_RANGE_CMD = "ShowRange";

	/**
	 * Loaded once when the class loads and shared by every visualisation.
	 */
	private static final ImageIcon scaleImage = new ImageIcon (
			AbstractVisualisation.class.getClassLoader().getResource("rfss/gui/images/SignalStrengthColourScale.gif"));

	/**
	 * One scale window for all plots; every scale button shows this same frame.
	 */
	private static JFrame scaleFrame = new JFrame("Scale");

	static {
		scaleFrame.setIconImage(rfss.gui.Icons.scaleFrameIcon.getImage());
		scaleFrame.getContentPane().setLayout(new BorderLayout());
		JLabel scaleImageLabel = new JLabel(scaleImage);
		scaleFrame.getContentPane().add(scaleImageLabel);
		scaleFrame.pack();
		scaleFrame.setResizable(false);

	}

	/**
 * The visualisation frame. 
	 **/
	protected JFrame frame;

	protected JPanel             mainPanel; 
	protected JPanel             contentPanel;

	/**
 * The actual Visad display component
 * 
 */
	protected DisplayImpl        display;

	private JButton              saveBttn;
	private JButton              scaleBttn;


	private JToolBar             toolBar;
	protected JTextArea          textArea;

	/**
	 * The panel containing the Min, and Max controls for the axis
	 **/
	private RangeEditorPanel   rangePanel;

	/**
	 * help for shutting down the plot on the close of the window
	 */
	private VisualisationLink    visLink;

	/**
	 * Label size used for every VisAD axis scale in the subclasses.
	 */
	protected static final int VISAD_LABEL_SIZE=22;

	/** The DataSource for the current scan. It is null if this plot is not scanning data
	 */
	protected DataSource         dataSource;

	/** The scan data being displayed.
	 **/
	protected SpectrumScanData scanData;

	/**
	 * user friendly name for the plot.
	 **/
	protected String plotName;

	/**
	 *  True if the signal strength is plotted as 2n. Flase if the signal 
	 *  strength is plotted as S.mu.
	 **/
	protected volatile boolean plotAs2n;

	/** Creates a new visualisation frame showing the given scan data.
   */
	public  AbstractVisualisation (VisualisationLink visLink, SpectrumScanData ssData) {
		// Order matters: initComponentns builds frame, mainPanel, textArea and rangePanel, which
		// initialiseVisadVars and setScanData then use.
		logger.log(Level.INFO, "Creating new AbstractVisualisation");
		initComponentns(); 
		plotAs2n = false;
		try {
			// VisAD errors are only logged and construction goes on, so display is set only if
			// this call got far enough.
			initialiseVisadVars();
		}
		catch( VisADException e ) {
			logger.log(Level.INFO, "VisadException", e);
		}
		catch( RemoteException e ) {
			logger.log(Level.INFO, "RemoteException", e);
		}

		// Calls the subclass override, which rebuilds the plot through display. ssData must not be
		// null, since its parameters are read straight away.
		setScanData(ssData);

		plotName = "Plot";

		// A null visLink is rejected only here, after the frame and plot have already been built.
		if(visLink == null) {
			throw new NullPointerException("Cannot create a visualisation with a null VisLink");
		}
		this.visLink = visLink;

	}


	/**
	 * Intitalise Swing and AWT Components
	 **/
	private void initComponentns() {
		frame = new JFrame();
		frame.getContentPane().setLayout(new java.awt.BorderLayout());

		saveBttn = new JButton(rfss.gui.Icons.saveIcon);
		saveBttn.setActionCommand(SAVE_IMAGE_CMD);
		saveBttn.addActionListener(this);

		scaleBttn = new JButton(rfss.gui.Icons.scaleIcon);
		scaleBttn.setActionCommand(SHOW_SCALE_CMD);
		scaleBttn.addActionListener(this);

		toolBar = new JToolBar();
		toolBar.setFloatable(false);

		toolBar.add(saveBttn);
		toolBar.add(scaleBttn);

		// Placeholder only; setScanData replaces it with the scan's plot label.
		textArea = new JTextArea("<html><br><br><br><br><br></html>");
		textArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		textArea.setPreferredSize(new java.awt.Dimension(200, 60));
		textArea.setEditable(false);
		textArea.setBackground(java.awt.Color.black);
		textArea.setForeground(java.awt.Color.white);
		textArea.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));

		rangePanel = new RangeEditorPanel(this);

		mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(textArea, BorderLayout.NORTH);

		contentPanel = new JPanel(new BorderLayout() );
		contentPanel.add(mainPanel, BorderLayout.CENTER);
		contentPanel.add(rangePanel, BorderLayout.SOUTH);

		frame.getContentPane().add(toolBar,    java.awt.BorderLayout.NORTH);
		frame.getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

		// Swing must not close the window itself; closing goes through windowClosing so visLink
		// can tear the plot down.
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(this);
	}

	/** 
	 * Listen to the buttons on the JToolBar. 
	   */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// Compares by reference, not equals(); a command string that is equal but a different
		// object falls through to the warning.
		if(cmd == SAVE_IMAGE_CMD) {
			saveImage();
		}
		else if(cmd == SHOW_SCALE_CMD) {
			// Shows the shared scale frame; a second click only brings the same window back.
			scaleFrame.show();
		}
		else { 
			logger.log( Level.WARNING, "Unkown action \"" + cmd + "\" ");
		}

	}


    /** Generates the filename for the saved plot
     *
     */
    public final String generateFileName() {
        String  fileName;

        if (scanData != null) {

            // Example: a parameters file name "scan1.xml" with plot name "S(f,n)-3D" gives "scan1
            // S(f,n)-3D.jpg". Every ".xml" anywhere in the name is removed.
            fileName = scanData.getParameters().getFileName();
            fileName = fileName.replaceAll("\\.xml", "");
            fileName += " " + plotName + ".jpg";
        }
        else
        {
            logger.log(Level.WARNING, "Cannot generate fileName, scanData is null");
            // No extension here; saveImage() appends ".jpg" to the name the user confirms.
            fileName = "NoData";
        }

        return fileName;
    }

    /**  Save image into a file. If the fileName already exits, then the name is changed
     * unitl the fileName does not exit
     */
    private void saveImage() {
        String fileName="";
        int returnVal;
        File file;
		// The chooser is shared application-wide, so the selected file set here replaces whatever
		// another plot left in it.
		JFileChooser fileChooser = Main.fileChooser;                                        

        fileName = generateFileName();
		fileChooser.setSelectedFile(new File(fileName));

        returnVal = fileChooser.showSaveDialog(frame);

        boolean fileNameOkay = false;

        if (returnVal == JFileChooser.APPROVE_OPTION) {
			String altName;
            file = fileChooser.getSelectedFile();
            fileName = file.getAbsolutePath();

			// The check is case-sensitive: "plot" becomes "plot.jpg", and "plot.JPG" becomes
			// "plot.JPG.jpg".
			if(fileName.endsWith(".jpg") == false) {
					logger.log( Level.INFO, "Appending .jpg to " + fileName);
					fileName += ".jpg";
					file = new File(fileName);
			}


            // Never overwrites: "a.jpg" becomes "a1.jpg", then "a11.jpg", until the name is free.
            // Every ".jpg" in the absolute path is rewritten, not only the extension.
            while(file.exists()) {
				logger.log( Level.INFO, "File exists \"" + file.getName() + "\"");
				altName = file.getAbsolutePath();
				System.out.println(altName);
				altName = altName.replaceAll("\\.jpg", "1.jpg");
				System.out.println(altName);
				file = new File(altName);
            }

			fileName = file.getAbsolutePath();

			try {
				// Dispatches to the overridable saveImage(String), so a subclass's capture is
				// used. Any exception, including one for a zero-sized panel, ends up in the dialog
				// below.
				saveImage(fileName);
			}
			catch(Exception e){
				logger.log( Level.WARNING, "Cannot save image to file: \"" + fileName + "\"\n Visad Error");
				e.printStackTrace();
				javax.swing.JOptionPane.showMessageDialog(frame,                                      
						"Cannot save image to \"" + fileName + "\"\n Visad Error", "Save Image Error", JOptionPane.ERROR_MESSAGE);
			}
        }

    }



	/**
	 * Called from setScanData whenever the scan data changes; it must rebuild all VisAD data for
	 * the new scan.
	 */
	protected abstract void initialisePlotData(); 
	protected abstract void initialiseVisadVars() throws VisADException, RemoteException;

	/** Save the plot as a jpeg.
	  * @param filename is the name of the file to save the image into.
	  * @throws java.io.IOException if the file cannot be written; the caller shows the error
	  */
	public void saveImage(String filename) throws java.io.IOException {
		java.io.BufferedOutputStream bufferedOutput = null;
		try {
			// Capture display image
			java.awt.Container cont = contentPanel;
			// Captures contentPanel at its current on-screen size; a width or height of 0 makes
			// BufferedImage throw IllegalArgumentException.
			BufferedImage bi = new BufferedImage(cont.getWidth(), cont.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			cont.paint(g);

			java.io.FileOutputStream out = new java.io.FileOutputStream(filename); 

			bufferedOutput = new java.io.BufferedOutputStream(out); 
			// Uses the com.sun.image.codec.jpeg encoder; quality 1.0 is its highest, and false
			// means baseline encoding is not forced.
			com.sun.image.codec.jpeg.JPEGImageEncoder encoder = com.sun.image.codec.jpeg.JPEGCodec.createJPEGEncoder(bufferedOutput);  

			// save the screencapture to the file
			com.sun.image.codec.jpeg.JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
			param.setQuality(1.0f, false);                                                      
			encoder.setJPEGEncodeParam(param);
			encoder.encode(bi);
		} catch(java.io.IOException e) { 
			logger.log( Level.WARNING, "Could not save image: " + filename,  e);
			throw e;
		}catch(com.sun.image.codec.jpeg.ImageFormatException e) {
			logger.log( Level.WARNING, "Could not save image: " + filename,  e);
			throw e;
		} finally {
			if (bufferedOutput != null) bufferedOutput.close();
		}

	}


	//############################
	//   SpectrumDataSourceListener Methods
	//############################


	/**
	  *  The scanner has entered into a wait state.
	  *  This method does nothing.
	  *
	  *  @param source the {@link DataSource} that is waiting
	  *  @param countDown the current countdown
	  */
	public void scanWaiting(DataSource source, long countDown) {
	}


	/**
	  *  The method is called when the dataSource is starting to give data.
	  *  This method only logs a warning, as it is not expected to be called.
	  *	@param scanner The datasource that is refering to this instatnce 
	  *	 			via spectrumScanDataListener.
	  */

	public final void scanStarted(DataSource scanner) {
		// Listener registration happens in setScanData, once a scan is already under way, so a
		// start event is not expected.
		logger.log( Level.WARNING, "This should not be executed. Something strange is happening");
	}


	protected void setScanData(SpectrumScanData ssData) {
		// Log line is written before the title is built; parameters, location and scan must all be
		// non-null.
		logger.log( Level.INFO, "Vis: setScanData ->" + ssData.getParameters());
		scanData = ssData;
		frame.setTitle(scanData.getParameters().getLocation().getName() + ": " + rfss.util.Formatters.dateTimeFormat.format(scanData.getParameters().getScan().getStartTime()));

		// The subclass rebuilds its data for the new scan before the range panel is given the same
		// scan.
		initialisePlotData();  //Make sure all the data is correct
		rangePanel.setScanData(scanData);

		// At most one data source is registered at a time; a non-null dataSource means this plot
		// is listening. A new scan's source is ignored while an old one is still registered.
		if(  (scanData.getDataSource() != null) && (dataSource == null) ) {                  
			dataSource = scanData.getDataSource();
			dataSource.addSpectrumScanDataListener(this);
			logger.log( Level.INFO, "Adding visad plot as data listener");
		}

		textArea.setText(scanData.getParameters().getPlotLabel());
	}

	/* 
	   Redraw the plot based on plotAs2n.
	*/
	protected abstract void refreshPlot(); 
	/**
	 * Only hides the frame; the display and any data source registration stay in place.
	 */
	public void hide() {
		frame.hide();
	}

	public void show() {
		frame.setVisible(true);
		frame.show();
	}


	/** The method is called when new spectrum data is available.
	 * 	This method does nothing.
	 *	@param d The new spectrumData
	 *  @param percentComplete Percentage of scan that is complete.
	 *	@see SpectrumData
	 */
	public void newSpectrumData(SpectrumData d, int percentComplete) {

	}

	/**
	  * The method is called when the DataSource if finished giving data.
	  *
	  *	@param scanner The datasource that is refering to this instatnce 
	  *	 	via spectrumScanDataListener.
	  *
	  * It stops listening to the datasource.
	  * @see DataSource
	*/
	public void scanFinished(DataSource scanner) {
		// Only the registered source is removed. Clearing dataSource lets a later setScanData
		// register again.
		if (dataSource != scanner) {
			logger.log( Level.SEVERE, "received scanFinished() from scanner different the one that scanStarted()");
		} else {
			dataSource.removeSpectrumScanDataListener(this);
			dataSource = null;
		}
	}


	/** The method is called when an exception occurs.
	 * 	This method does nothing.
	 *  @param exception The exception that occured
	 *	@see Exception
	 */
	public void scanError(Exception exception) {

	}


	 /**	Stops listening to the data source and destroys the display 
		* 	and the JFrame used by this class.
		*/
	void dispose() {
		// Unregisters first so no callbacks arrive while the display and frame are being
		// destroyed.
		if (dataSource != null) {
				scanFinished(dataSource);
		}
		logger.log( Level.INFO, "Destroying Plot");
		try {
			display.destroy();
		}
		catch( VisADException e ) {
			e.printStackTrace();
		}
		catch( RemoteException e ) {
			e.printStackTrace();
		}
		frame.dispose();
	}

	 /** Plot the signal strength of the spectrum as 2n or S.mu.
	   * @param logMode Set to be true to plolt the signal strength of the screen as 2n.
	   * Set to be false to plot the signal strength as S.mu.
	   * @see AbstractVisualisation#SIGNAL_STRENGTH_SMU
	   */
	public void setPlotAs2n(boolean logMode) {
		// volatile so the new mode is seen by any thread that reads it next. refreshPlot redraws
		// every scan in that mode.
		plotAs2n = logMode;
		refreshPlot();
	}


	/** Get whether the plot is as Smu is in 2n.
	  * @see AbstractVisualisation#SIGNAL_STRENGTH_SMU
	  * @see AbstractVisualisation#setPlotAs2n
	  */
	public boolean getPlotAs2n() {
		return plotAs2n;
	}


	/**
	 * A map of type to a display axis, its scale titled, snapped to the box and labelled as in
	 * every 2D plot.
	 */
	protected static ScalarMap axisMap(RealType type, DisplayRealType axis, String title) throws VisADException, RemoteException {
		ScalarMap map = new ScalarMap(type, axis);
		AxisScale axisScale = map.getAxisScale();
		axisScale.setTitle(title);
		axisScale.setSnapToBox(true);
		axisScale.setLabelSize(VISAD_LABEL_SIZE);
		return map;
	}

	/**
	 * A 2D display in the plot's window, showing its axis scales and drawing nothing outside the
	 * axis box, so narrowed ranges clip the plot.
	 */
	protected DisplayImpl create2DDisplay() throws VisADException, RemoteException {
		DisplayImplJ2D display2D = new DisplayImplJ2D("Display");
		display2D.getGraphicsModeControl().setScaleEnable(true);
		((DisplayRendererJ2D) display2D.getDisplayRenderer()).setClip(-1, 1, -1, 1);
		display2D.getComponent().setPreferredSize(new Dimension(500, 400));
		mainPanel.add(display2D.getComponent(), BorderLayout.CENTER);
		frame.pack();
		return display2D;
	}


	/**
	 * Set the x axis  range
	 *
	 **/
	public abstract void setFrequencyRange(double lower, double upper);
	public abstract void setScanNumberRange(double lower, double upper);
	public abstract void setSStrNumberRange(double lower, double upper);

	//############################
	//   WindowListener Methods
	//############################
	public void windowOpened(WindowEvent e) {}
	public void windowClosing(WindowEvent e) { 
		// The frame is not disposed here; tearing the plot down is left to visLink.
		visLink.destroyVisualisation(); 	
	} 
	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	//END WindowListener methods

}
