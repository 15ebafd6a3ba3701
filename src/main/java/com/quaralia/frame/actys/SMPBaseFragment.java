package com.quaralia.frame.actys;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of a fragment that is a part of another screen (no nav bar of its own): its content is the
 * view the fragment builds in code and hands to setLayout, filling the fragment's area.
 */
public class SMPBaseFragment extends Fragment {

	private FrameLayout contentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentLayout = new FrameLayout(inflater.getContext());
		return contentLayout;
	}

	/**
	 * Shows view as the fragment's content, in place of any earlier one.
	 */
	public void setLayout(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
