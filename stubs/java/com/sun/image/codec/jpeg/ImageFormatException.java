package com.sun.image.codec.jpeg;

/**
 * Stand-in for the JPEG codec of old JDKs, which Java 17 no longer has: an image could not be
 * encoded.
 */
public class ImageFormatException extends RuntimeException
{
	public ImageFormatException(String message)
	{
		super(message);
	}
}
