package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.R;

/**
 * Panel of icons dropped down under a nav-bar button: a grid with one cell (icon over title) per
 * entry, titles[i] with images[i], in rows of setNumColumns cells. Tapping a cell closes the panel
 * and reports the cell's index.
 */
public class EpointGridPopView {

	private View anchor;

	private GridView gridView;

	private PopupWindow popupWindow;

	public EpointGridPopView(Activity activity, View anchor, final String[] titles, final int[] images,
			final IconClickListener listener) {
		this.anchor = anchor;
		final LayoutInflater inflater = LayoutInflater.from(activity);
		View content = inflater.inflate(R.layout.frm_gridpop, null);
		gridView = (GridView) content.findViewById(R.id.frm_gridpop_grid);
		gridView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public Object getItem(int position) {
				return titles[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.frm_gridpop_item, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.frm_gridpop_icon)).setImageResource(images[position]);
				((TextView) convertView.findViewById(R.id.frm_gridpop_title)).setText(titles[position]);
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				listener.iconClick(position);
			}
		});
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a tap outside or Back close the panel.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * How many cells make one row of the panel.
	 */
	public void setNumColumns(int numColumns) {
		gridView.setNumColumns(numColumns);
	}

	/**
	 * Opens the panel under its anchor, or closes it when it is open.
	 */
	public void showOrDismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(anchor);
		}
	}
}
