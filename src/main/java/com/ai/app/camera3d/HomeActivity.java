package com.ai.app.camera3d;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import java.io.File;

public class HomeActivity extends Activity {

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(new String[] { Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The gallery lists PHOTO_DIR and the shares write into PHOTO_TMP_DIR. Made here so that
		// it also happens once the storage permission has been granted.
		new File(Settings.PHOTO_TMP_DIR).mkdirs();
	}

	public void doCamera(View view) {
		startActivity(new Intent(this, CameraDemoActivity.class));
	}

	public void doGallery(View view) {
		startActivity(new Intent(this, GalleryActivity.class));
	}
}
