package com.quaralia.jycgt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.List;

/**
 * The my-centre module grid: each module's icon and name (the same cell as the home grid, without a
 * count on the icon).
 */
public class JYMyCenterIconAdapter extends BaseAdapter {

	public List<MOAAppConfigModel> list;
	private final Context context;

	public JYMyCenterIconAdapter(List<MOAAppConfigModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jy_main_icon_item, parent, false);
		}
		MOAAppConfigModel m = list.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		icon.setImageResource(m.drawbleId);
		name.setText(m.moduleName);
		return convertView;
	}
}
