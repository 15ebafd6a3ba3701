package com.quaralia.frame.core.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quaralia.frame.R;

/**
 * Footer of a paged list, shown while more pages may come: a spinner with "正在加载...".
 */
public class ListFootLoadView extends LinearLayout {

	public ListFootLoadView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.frm_list_foot_load, this, true);
	}
}
