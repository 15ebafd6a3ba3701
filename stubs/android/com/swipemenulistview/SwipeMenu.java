// Stand-in for the outside library "SwipeMenuListView" (package com.swipemenulistview), which no
// registry serves: only the members that the app calls.
package com.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they were added (that order is the index the
 * list reports to its OnMenuItemClickListener).
 */
public class SwipeMenu {

	private final Context mContext;
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public void removeAllItem() {
		mItems.clear();
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
