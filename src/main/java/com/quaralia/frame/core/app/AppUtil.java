package com.quaralia.frame.core.app;

import android.content.Context;

import java.io.File;

/**
 * Application-wide access to the application context and the app's storage folder. The context is
 * kept by BaseActivity.onCreate, so it is there once the first screen has been created.
 */
public class AppUtil {

	private static Context applicationContext;

	public static void setApplicationContext(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * Root folder of the app's files, without a trailing separator; callers append their own
	 * sub folders such as "/cache/". It is the app's folder on external storage, or its internal
	 * files folder when no external storage is mounted.
	 */
	public static String getStoragePath() {
		File dir = applicationContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = applicationContext.getFilesDir();
		}
		return dir.getAbsolutePath();
	}
}
