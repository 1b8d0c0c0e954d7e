package com.sun.image.codec.jpeg;

/**
 * Stand-in for the JPEG codec of old JDKs, which Java 17 no longer has: the quality to encode at.
 */
public class JPEGEncodeParam
{
	float quality = 0.75f;

	/**
	 * @param quality from 0 (smallest file) to 1 (best image)
	 * @param forceBaseline not used: javax.imageio always writes baseline JPEG
	 */
	public void setQuality(float quality, boolean forceBaseline)
	{
		this.quality = quality;
	}
}
