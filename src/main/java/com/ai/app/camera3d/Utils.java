package com.ai.app.camera3d;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Utils {

	/**
	 * width and height of the display in pixels
	 */
	public static int[] getDisplaySize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * names that start with prefix and, unless it is null, end with
	 * extension
	 */
	public static FilenameFilter getFileFilter(final String extension,
			final String prefix) {
		return new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith(prefix)
						&& (extension == null || name.endsWith(extension));
			}
		};
	}

	/**
	 * deletes the folder with all in it
	 */
	public static void deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDirectory(file);
			}
		}
		dir.delete();
	}

	public static Bitmap rotate(Bitmap bitmap, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * writes the bitmap as JPEG over the file name in folder dir
	 */
	public static void writeFile(Bitmap bitmap, String dir, String name)
			throws IOException {
		OutputStream out = new FileOutputStream(new File(dir, name));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * writes the bitmaps, all of the first one's size, as an endlessly
	 * looping GIF
	 */
	public static void generateGIF(String path, List<ImageTO> images)
			throws IOException {
		Bitmap first = images.get(0).getBitmap();
		int width = first.getWidth();
		int height = first.getHeight();
		OutputStream out = new FileOutputStream(path);
		try {
			GifEncoder encoder = new GifEncoder(out, width, height, 0);
			ImageOptions options = new ImageOptions();
			options.setDelay(100, TimeUnit.MILLISECONDS);
			int[] rgb = new int[width * height];
			for (ImageTO image : images) {
				image.getBitmap().getPixels(rgb, 0, width, 0, 0, width, height);
				encoder.addImage(rgb, width, options);
			}
			encoder.finishEncoding();
		} finally {
			out.close();
		}
	}
}
