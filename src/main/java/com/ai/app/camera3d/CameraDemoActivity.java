/*
 * Shows a live camera preview and saves each shot as a numbered JPEG in a new capture folder under
 * the photo directory. onCreate picks the folder name. surfaceCreated opens the camera and starts
 * the preview, and surfaceDestroyed releases it, so doShoot needs the surface to exist. Each
 * picture callback writes the next frame and restarts the preview. doDone opens the gallery and
 * closes this screen.
 */
package com.ai.app.camera3d;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraDemoActivity extends Activity implements
		SurfaceHolder.Callback, Camera.PictureCallback {

	private static final String TAG = CameraDemoActivity.class
			.getCanonicalName();

	private Camera camera;

	private File captureDir;

	private int frameCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(
				this);

		// the new capture is numbered above every existing RESF_ folder
		int last = 0;
		// The filter only checks the RESF_ prefix, with no extension test, so non-numeric names
		// such as RESF_x also reach the parse below.
		String[] names = new File(Settings.PHOTO_DIR).list(Utils
				.getFileFilter(null, "RESF_"));
		// null while the photo folder does not exist: mkdirs makes it at the first shot
		for (String name : names != null ? names : new String[0]) {
			try {
				// With RESF_2, RESF_10 and RESF_x present, last ends at 10 and the new folder is
				// RESF_11; RESF_x throws, is logged and is skipped.
				last = Math.max(last,
						Integer.parseInt(name.replace("RESF_", "")));
			} catch (NumberFormatException e) {
				Log.e(TAG, "NAME : " + name);
			}
		}
		// Only the path is fixed here; the folder is made at the first shot, so leaving without
		// shooting creates none.
		captureDir = new File(Settings.PHOTO_DIR + "RESF_" + (last + 1));
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "ERROR", e);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	public void doShoot(View view) {
		camera.takePicture(null, null, this);
	}

	/**
	 * writes the JPEG as the next frame; zero-padded names sort in shooting
	 * order
	 */
	public void onPictureTaken(byte[] data, Camera camera) {
		captureDir.mkdirs();
		try {
			// frameCount counts from 0 within this activity, giving 000.jpg, then 001.jpg and so
			// on.
			FileOutputStream out = new FileOutputStream(new File(captureDir,
					String.format("%03d.jpg", frameCount++)));
			out.write(data);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "ERROR", e);
		}
		// The preview stops once a picture is taken, so it has to be restarted before the next
		// doShoot.
		camera.startPreview();
	}

	public void doDone(View view) {
		startActivity(new Intent(this, GalleryActivity.class));
		finish();
	}
}
