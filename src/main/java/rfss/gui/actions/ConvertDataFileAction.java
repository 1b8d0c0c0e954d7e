package rfss.gui.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import rfss.Main;
import rfss.gui.Icons;

/**
 * Converts a scan file to comma-separated values with the data folder's CSV.xsl.
 */
public class ConvertDataFileAction extends SpectrumScannerAction
{

	private Logger logger = Logger.getLogger(getClass().getName());

	public ConvertDataFileAction(Main main)
	{
		super(main, "Convert data file", Icons.excelIcon);
	}

	/**
	 * Shows a dialog to allow the user to select a scan file, converts it and tells the user where
	 * the .csv file went.
	 */
	public void actionPerformed(ActionEvent e)
	{
		JFileChooser fileChooser = Main.fileChooser;
		fileChooser.setCurrentDirectory(new File(System.getProperty("rfss.data.dir")));
		fileChooser.setApproveButtonText("Convert");

		if (fileChooser.showOpenDialog(main.getMainFrame()) == JFileChooser.APPROVE_OPTION)
		{
			File scanFile = fileChooser.getSelectedFile();
			try
			{
				File csvFile = convert(scanFile);
				JOptionPane.showMessageDialog(main.getMainFrame(), "Converted to " + csvFile.getAbsolutePath(),
						"Convert data file", JOptionPane.INFORMATION_MESSAGE);
			}
			catch (Exception ex)
			{
				logger.log(Level.WARNING, "Could not convert " + scanFile, ex);
				JOptionPane.showMessageDialog(main.getMainFrame(), "Could not convert " + scanFile.getName() + ":\n"
						+ ex.getMessage(), "Convert data file", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Writes the readings of the scan file to a .csv file of the same name beside it (Scan.xml to
	 * Scan.csv) and returns that file. Nothing is written for a file that is not a scan file.
	 */
	public File convert(File scanFile) throws IOException, SAXException, ParserConfigurationException,
			TransformerException
	{
		Document scan = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(scanFile);
		if (!scan.getDocumentElement().getTagName().equals("SpectrumScan"))
			throw new SAXException(scanFile.getName() + " is not a scan file");

		Transformer transformer = TransformerFactory.newInstance().newTransformer(
				new StreamSource(new File(System.getProperty("rfss.data.dir"), "CSV.xsl")));

		String name = scanFile.getName();
		if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
		File csvFile = new File(scanFile.getParentFile(), name + ".csv");

		OutputStream out = new FileOutputStream(csvFile);
		try
		{
			transformer.transform(new DOMSource(scan), new StreamResult(out));
		}
		finally
		{
			out.close();
		}
		return csvFile;
	}

}
