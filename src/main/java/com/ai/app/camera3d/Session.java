package com.ai.app.camera3d;

public class Session {

	// folder name of the capture chosen for the live wallpaper
	public static String currentPath;
}
