package com.quaralia.frame.core.utils;

import android.content.Context;

/**
 * Converts sizes given in dp into pixels of the screen.
 */
public class DensityUtil {

	/**
	 * dp to pixels, rounded to the nearest pixel, e.g. 90dp on a 2.0 screen is 180px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
