/*
 * Shows a short-duration toast with the message on the given context.
 */
package com.quaralia.frame.core.controls;

import android.content.Context;
import android.widget.Toast;

public class EpointToast {

	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
