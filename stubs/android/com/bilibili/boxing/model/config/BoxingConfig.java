// Stand-in for the image picker library Boxing (com.bilibili.boxing), which no registry serves: only
// the members that the app calls.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

/**
 * How a Boxing screen works: how the preview behaves and how many images the picker lets the user
 * choose.
 */
public class BoxingConfig implements Serializable {

	/** The picker's limit when the app sets none. */
	public static final int DEFAULT_SELECTED_COUNT = 9;

	public enum ViewMode {
		/** Look at the images only. */
		PREVIEW,
		/** Choose images. */
		EDIT,
		/** Look at images already chosen and keep or drop each. */
		PRE_EDIT
	}

	private ViewMode viewMode = ViewMode.EDIT;
	private int maxCount = DEFAULT_SELECTED_COUNT;

	public BoxingConfig withViewer(ViewMode viewMode) {
		this.viewMode = viewMode;
		return this;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	public int getMaxCount() {
		return maxCount;
	}
}
