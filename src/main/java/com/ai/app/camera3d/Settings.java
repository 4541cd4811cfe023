package com.ai.app.camera3d;

import android.os.Environment;

public class Settings {

	// one folder per capture, named RESF_<n>
	public static final String PHOTO_DIR = Environment
			.getExternalStorageDirectory() + "/Camera3D/";

	// the GIF and MP4 made for sharing
	public static final String PHOTO_TMP_DIR = PHOTO_DIR + "tmp/";
}
