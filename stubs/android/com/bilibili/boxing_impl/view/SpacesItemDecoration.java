// Stand-in for the image picker library Boxing (com.bilibili.boxing), which no registry serves: only
// the members that the app calls.
package com.bilibili.boxing_impl.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps a gap of the given number of pixels around each item of a grid (half on each side, so two
 * neighbours are a whole gap apart).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private final int space;

	public SpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int half = space / 2;
		outRect.set(half, half, half, half);
	}
}
