package com.quaralia.frame.action.theme;

import com.quaralia.frame.R;

/**
 * The app's colour theme. There is one theme, so it is always the selected one.
 */
public class ThemeConfig {

	private static final Theme defaultTheme = new Theme(R.drawable.frm_topbar_bg, 0xFFFFFFFF);

	public static Theme getCurrentSelectedTheme() {
		return defaultTheme;
	}

	public static class Theme {
		/**
		 * Drawable resource of the top bar's background.
		 */
		public int topbarImage;

		/**
		 * Colour (ARGB) of the top bar's text and icons.
		 */
		public int topbarFilterColor;

		public Theme(int topbarImage, int topbarFilterColor) {
			this.topbarImage = topbarImage;
			this.topbarFilterColor = topbarFilterColor;
		}
	}
}
