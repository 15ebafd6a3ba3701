// Stand-in for the image picker library Boxing (com.bilibili.boxing), which no registry serves: only
// the members that the app calls.
package com.bilibili.boxing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Starts a Boxing screen (the picker BoxingActivity or the preview BoxingViewActivity) and reads what
 * it returns. Boxing.of() begins with a new configuration; Boxing.get() goes on with the last one.
 */
public class Boxing {

	/** The chosen pictures: a ParcelableArrayList of BaseMedia, given to a screen and returned by it. */
	public static final String EXTRA_SELECTED_MEDIA = "com.bilibili.boxing.Boxing.selected_media";
	/** The BoxingConfig a screen works with. */
	public static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
	/** The position of the picture the preview opens at. */
	public static final String EXTRA_START_POS = "com.bilibili.boxing.Boxing.start_pos";

	private static BoxingConfig sConfig = new BoxingConfig();

	private final Intent intent = new Intent();

	private Boxing() {
	}

	public static Boxing of() {
		sConfig = new BoxingConfig();
		return new Boxing();
	}

	public static Boxing get() {
		return new Boxing();
	}

	/** The pictures a Boxing screen returned in its result, or null when it returned none. */
	public static ArrayList<BaseMedia> getResult(Intent data) {
		if (data == null) {
			return null;
		}
		return data.getParcelableArrayListExtra(EXTRA_SELECTED_MEDIA);
	}

	public Boxing withIntent(Context context, Class<?> cls) {
		intent.setClass(context, cls);
		return this;
	}

	/** Names the screen and gives it pictures, opening the preview at startPos. */
	public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selected, int startPos) {
		intent.setClass(context, cls);
		intent.putParcelableArrayListExtra(EXTRA_SELECTED_MEDIA, selected);
		intent.putExtra(EXTRA_START_POS, startPos);
		return this;
	}

	public void start(Activity activity, int requestCode) {
		activity.startActivityForResult(configured(), requestCode);
	}

	public void start(Activity activity, int requestCode, BoxingConfig.ViewMode viewMode) {
		sConfig.withViewer(viewMode);
		start(activity, requestCode);
	}

	/** Starts the screen without waiting for a result. */
	public void start(Activity activity, BoxingConfig.ViewMode viewMode) {
		sConfig.withViewer(viewMode);
		activity.startActivity(configured());
	}

	public void start(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(configured(), requestCode);
	}

	public void start(Fragment fragment, int requestCode, BoxingConfig.ViewMode viewMode) {
		sConfig.withViewer(viewMode);
		start(fragment, requestCode);
	}

	/** The intent with a copy of the current configuration, so later changes do not reach it. */
	private Intent configured() {
		intent.putExtra(EXTRA_CONFIG, new BoxingConfig().withViewer(sConfig.getViewMode()));
		return intent;
	}
}
