/*
 * Loads the native zbar library and exposes its image-decoding method.
 */
package com.velmevo.xyaq.school_tongren.ui;

public class ZbarManager {

	static {
		System.loadLibrary("libzbar");
	}

	public native String decode(byte[] data, int width, int height,
			boolean isCrop, int x, int y, int cwidth, int cheight);
}
