package com.quaralia.frame.core.io;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone services of the device.
 */
public class Service {

	/**
	 * Opens the dialer with the number filled in; the user starts the call there.
	 */
	public static void Call(Activity activity, String phoneNo) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
		activity.startActivity(intent);
	}
}
