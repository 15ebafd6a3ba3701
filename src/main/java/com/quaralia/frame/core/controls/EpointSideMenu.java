package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.R;

/**
 * Drop-down menu under a nav-bar button: one row (icon and title) per entry, titles[i] with
 * images[i]. Tapping a row closes the menu and reports the row's index.
 */
public class EpointSideMenu {

	private View anchor;

	private PopupWindow popupWindow;

	public EpointSideMenu(Activity activity, View anchor, String[] titles, int[] images,
			final IconClickListener listener) {
		this.anchor = anchor;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View content = inflater.inflate(R.layout.frm_sidemenu, null);
		LinearLayout itemLayout = (LinearLayout) content.findViewById(R.id.frm_sidemenu_items);
		for (int i = 0; i < titles.length; i++) {
			View item = inflater.inflate(R.layout.frm_sidemenu_item, itemLayout, false);
			((ImageView) item.findViewById(R.id.frm_sidemenu_icon)).setImageResource(images[i]);
			((TextView) item.findViewById(R.id.frm_sidemenu_title)).setText(titles[i]);
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					listener.iconClick(index);
				}
			});
			itemLayout.addView(item);
		}
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a tap outside or Back close the menu.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Opens the menu under its anchor, or closes it when it is open.
	 */
	public void showOrDismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(anchor);
		}
	}
}
