package com.quaralia.jycgt.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.jycgt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down picker (SpinerPopWindow): one line of text per item, the selected row marked.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * Told which row of the picker the user chose.
	 */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	protected Context mContext;
	protected List<T> mObjects = new ArrayList<T>();
	protected int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces the rows with the items and marks the row at selIndex as selected.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects != null ? objects : new ArrayList<T>();
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jy_spiner_item_layout, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textView);
		text.setText(String.valueOf(mObjects.get(pos)));
		convertView.setBackgroundColor(pos == mSelectItem ? mContext.getResources().getColor(R.color.jy_spiner_selected)
				: Color.TRANSPARENT);
		return convertView;
	}
}
