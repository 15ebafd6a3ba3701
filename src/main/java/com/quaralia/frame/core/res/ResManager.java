package com.quaralia.frame.core.res;

import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;

/**
 * Looks resources up by name.
 */
public class ResManager {

	/**
	 * Id of the drawable with this name, or 0 when there is none.
	 */
	public static int getDrawableInt(String name) {
		Context context = AppUtil.getApplicationContext();
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
