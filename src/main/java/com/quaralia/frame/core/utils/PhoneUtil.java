package com.quaralia.frame.core.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class PhoneUtil {

	/**
	 * The device's id (Settings.Secure.ANDROID_ID), or null when the device has none.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Whether an app with this package name is installed.
	 */
	public static boolean ExistAppInSystem(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The versionName of this app, or "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Cancels the chat notification of one conversation. Its id is the numeric chat id plus the
	 * numeric chat type, the id under which the notification is posted; a non-numeric id or type
	 * gives the shared id 1.
	 */
	public static void cancelNotify(String id, String type, Context context) {
		int infoId = 1;
		try {
			infoId = Integer.parseInt(id) + Integer.parseInt(type);
		} catch (NumberFormatException e) {
			infoId = 1;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(infoId);
	}

	public static void cancelAllNotify(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
}
