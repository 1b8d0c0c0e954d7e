/*
 * Loads each image of the gui once, into a shared constant, from the images folder beside this
 * class. Every field is set when the class is first used, so all the images are read then, in the
 * order of the fields. Each load goes through the one private helper.
 */
package rfss.gui;

import javax.swing.ImageIcon;

/**
 * The images of the gui, loaded once from rfss/gui/images.
 */
public class Icons
{
	/**
	 * The fields are static and final, so any part of the gui can share one ImageIcon instead of
	 * reading the image again.
	 */
	public static final ImageIcon defaultIcon = load("default.gif");
	public static final ImageIcon openScansIcon = load("openScans.gif");
	public static final ImageIcon locationIcon = load("location.gif");
	public static final ImageIcon scanIcon = load("scan.gif");
	public static final ImageIcon scanParamsIcon = load("scanParams.gif");
	public static final ImageIcon plotGreenTreeIcon = load("plotGreenTree.gif");
	public static final ImageIcon plot3dTreeIcon = load("plot3dTree.gif");
	public static final ImageIcon plotAreaTreeIcon = load("plotAreaTree.gif");
	public static final ImageIcon plotRedTreeIcon = load("plotRedTree.gif");
	public static final ImageIcon plot3dFrameIcon = load("plot3dFrame.gif");
	public static final ImageIcon newScanIcon = load("newScan.gif");
	public static final ImageIcon openScanIcon = load("openScan.gif");
	public static final ImageIcon closeIcon = load("close.gif");
	public static final ImageIcon excelIcon = load("excel.gif");
	public static final ImageIcon exitIcon = load("exit.gif");
	public static final ImageIcon saveIcon = load("save.gif");
	public static final ImageIcon scaleIcon = load("scale.gif");
	public static final ImageIcon scaleFrameIcon = load("scaleFrame.gif");
	public static final ImageIcon ar3000AIcon = load("ar3000a.gif");
	public static final ImageIcon wr1550eIcon = load("wr1550e.gif");


	/**
	 * Class.getResource resolves the relative name against this class's package, so "default.gif"
	 * is looked up as rfss/gui/images/default.gif on the class path. A missing image makes
	 * getResource return null.
	 */
	private static ImageIcon load(String name)
	{
		return new ImageIcon(Icons.class.getResource("images/" + name));
	}
}
