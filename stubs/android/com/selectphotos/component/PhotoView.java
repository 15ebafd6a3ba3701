// Stand-in for the outside photo-picker library "selectphotos" (com.selectphotos), which no
// registry serves: only the members that the app calls.
package com.selectphotos.component;

import android.content.Context;
import android.widget.ImageView;

/**
 * The full-screen picture of the preview pager: the picture is shown whole, centred.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
