/*
 * Pairs a frame's file path with its decoded bitmap; Utils.generateGIF reads only the bitmap.
 */
package com.ai.app.camera3d;

import android.graphics.Bitmap;

public class ImageTO {

	private String path;

	private Bitmap bitmap;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
