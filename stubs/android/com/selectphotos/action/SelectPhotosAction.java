// Stand-in for the outside photo-picker library "selectphotos" (com.selectphotos), which no
// registry serves: only the members that the app calls.
package com.selectphotos.action;

import android.app.Activity;

import com.selectphotos.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the picker screens: the pictures chosen so far, how many may be chosen, and
 * the picker activities that are open.
 */
public class SelectPhotosAction {

	/** The pictures chosen so far, in the order they were chosen. */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** How many pictures may be chosen at most. */
	public static int num = 9;

	/** Picker activities opened on top of the screen that asked for pictures. */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/** Closes every open picker activity and forgets them. */
	public static void finishActys() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/** Forgets the chosen pictures (when the screen that asked for them goes away). */
	public static void clearCach() {
		tempSelectBitmap.clear();
	}
}
