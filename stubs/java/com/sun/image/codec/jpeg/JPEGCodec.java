package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Stand-in for the JPEG codec of old JDKs, which Java 17 no longer has: makes encoders that hand
 * on to javax.imageio.
 */
public class JPEGCodec
{
	public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
	{
		return new JPEGImageEncoder(out);
	}
}
