/*
 * Collects the menu's items, cancel title, listener and outside-tap flag through the setters, then
 * builds and shows a new dialog on each showMenu call. The dialog's look is read from the theme at
 * that moment, and a private helper makes each button. Settings changed after showMenu affect only
 * the next call, except the outside-tap flag and the listener, which are read at tap time.
 */
package com.quaralia.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom menu in the iOS 7 manner: the item buttons stacked at the bottom of the screen over a dim
 * layer, with the cancel button apart below them. Tapping an item closes the menu and reports the
 * item's position (0 for the first item added); cancel, Back and, when allowed, a tap outside the
 * menu just close it.
 *
 * Its look comes from the style that the host's theme names in the attribute actionSheetStyle
 * (the hosts set R.style.ActionSheetStyleIOS7 on themselves for this).
 */
public class ActionSheet {

	public interface MenuItemClickListener {
		/**
		 * itemPosition is the index in the order the titles were passed to addItems. It is not
		 * called for cancel, Back or an outside tap.
		 */
		void onItemClick(int itemPosition);
	}

	private final Context context;
	/**
	 * Kept in order with duplicates. Each entry becomes one button.
	 */
	private final List<String> items = new ArrayList<String>();
	/**
	 * Null means the menu has no cancel button.
	 */
	private String cancelTitle;
	private MenuItemClickListener itemClickListener;
	/**
	 * False by default, so a tap on the dim layer does nothing unless this is set.
	 */
	private boolean cancelableOnTouchOutside;
	/**
	 * Replaced by each showMenu call. The click handlers dismiss through this field.
	 */
	private Dialog dialog;

	public ActionSheet(Context context) {
		this.context = context;
	}

	public void setCancelButtonTitle(String title) {
		cancelTitle = title;
	}

	public void addItems(String... titles) {
		for (String t : titles) {
			items.add(t);
		}
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		cancelableOnTouchOutside = cancelable;
	}

	public void showMenu() {
		// Values come from the style named by the theme's actionSheetStyle, and each one missing
		// there falls back to the default given below. The array must stay open until the loops
		// have fetched their button backgrounds.
		TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
				R.attr.actionSheetStyle, 0);
		Drawable sheetBackground = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
		int otherTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, Color.rgb(0x1E, 0x7C, 0xD6));
		int cancelTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, Color.rgb(0x1E, 0x7C, 0xD6));
		// Defaults are in density pixels, e.g. 10dp at density 2.0 gives 20px.
		int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, dp(10));
		int spacing = a.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, dp(1));
		int cancelMarginTop = a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, dp(10));
		// Kept in pixels, e.g. 16sp at scaled density 2.0 gives 32px.
		float textSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));

		// A translucent, untitled theme lets the dim layer cover the whole screen.
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		FrameLayout root = new FrameLayout(context);
		// Black at alpha 0x80, about half opaque.
		root.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, so setCancelableOnTouchMenuOutside also works while the menu
				// is showing.
				if (cancelableOnTouchOutside) {
					dialog.dismiss();
				}
			}
		});

		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setPadding(padding, padding, padding, padding);
		sheet.setBackgroundDrawable(sheetBackground);
		// Taps between the buttons belong to the menu, not to the dim layer.
		sheet.setClickable(true);

		for (int i = 0; i < items.size(); i++) {
			// Fixed per iteration for the anonymous listener.
			final int position = i;
			// The background is fetched again for every button rather than once.
			TextView button = button(items.get(i), otherTextColor, textSize,
					a.getDrawable(R.styleable.ActionSheet_otherButtonBackground));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is closed before the listener runs, so the listener can open
					// another dialog.
					dialog.dismiss();
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
			// Gaps only between buttons: three items get two gaps of spacing.
			lp.topMargin = i == 0 ? 0 : spacing;
			sheet.addView(button, lp);
		}

		if (cancelTitle != null) {
			TextView cancel = button(cancelTitle, cancelTextColor, textSize,
					a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground));
			cancel.setTypeface(Typeface.DEFAULT_BOLD);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
			// With no items, the cancel button sits at the top with no margin.
			lp.topMargin = items.isEmpty() ? 0 : cancelMarginTop;
			sheet.addView(cancel, lp);
		}
		// Placed after every attribute read, since the array may not be used once recycled.
		a.recycle();

		// Bottom gravity with wrap height keeps the menu at the foot of the dim layer.
		root.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		dialog.setContentView(root);
		// Back always closes the menu, whatever the outside-tap flag says.
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * A missing style background falls back to plain white.
	 */
	private TextView button(String title, int textColor, float textSize, Drawable background) {
		TextView button = new TextView(context);
		button.setText(title);
		button.setTextColor(textColor);
		// textSize is already in pixels, so setting it as SP would scale it twice.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		button.setGravity(Gravity.CENTER);
		if (background != null) {
			button.setBackgroundDrawable(background);
		} else {
			button.setBackgroundColor(Color.WHITE);
		}
		return button;
	}

	/**
	 * Truncates, e.g. 1dp at density 1.5 gives 1.5, stored as 1px.
	 */
	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
	}
}
