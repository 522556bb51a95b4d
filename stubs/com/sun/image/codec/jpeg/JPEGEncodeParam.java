/*
 * Stand-in for the JDK-internal JPEG codec com.sun.image.codec.jpeg (removed after JDK 6).
 * Only the members the project calls; encoding is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

/**
 * JPEG encoding settings: only the quality (0.0 to 1.0).
 */
public interface JPEGEncodeParam {

	void setQuality(float quality, boolean forceBaseline);

	float getQuality();
}
