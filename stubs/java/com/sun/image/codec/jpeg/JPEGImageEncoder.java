package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the JPEG codec of old JDKs, which Java 17 no longer has: writes an image as JPEG
 * to a stream through javax.imageio, at the quality of its JPEGEncodeParam.
 */
public class JPEGImageEncoder
{
	private OutputStream out;
	private JPEGEncodeParam param = new JPEGEncodeParam();

	JPEGImageEncoder(OutputStream out)
	{
		this.out = out;
	}

	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
	{
		return new JPEGEncodeParam();
	}

	public void setJPEGEncodeParam(JPEGEncodeParam param)
	{
		this.param = param;
	}

	public void encode(BufferedImage image) throws IOException, ImageFormatException
	{
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(param.quality);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try
		{
			writer.setOutput(ios);
			writer.write(null, new IIOImage(image, null, null), writeParam);
		}
		catch (IllegalArgumentException e)
		{
			throw new ImageFormatException(e.getMessage());
		}
		finally
		{
			ios.flush();
			writer.dispose();
		}
	}
}
