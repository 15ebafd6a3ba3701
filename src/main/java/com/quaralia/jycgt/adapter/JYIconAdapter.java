package com.quaralia.jycgt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.List;

/**
 * The home module grid: each module's icon and name. A module whose screen has new items shows their
 * number on its icon: the number is the config value stored under the module's className (the home
 * tab stores the new-notice count under the class name of JY_WebInfoListActivity); nothing shows when
 * it is empty or not above 0.
 */
public class JYIconAdapter extends BaseAdapter {

	public List<MOAAppConfigModel> list;
	private final Context context;

	public JYIconAdapter(List<MOAAppConfigModel> list, Context context) {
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
		TextView tips = (TextView) convertView.findViewById(R.id.tips);
		icon.setImageResource(m.drawbleId);
		name.setText(m.moduleName);

		int count = 0;
		if (m.className != null && m.className.trim().length() > 0) {
			try {
				count = Integer.parseInt(FrmDBService.getConfigValue(m.className.trim()).trim());
			} catch (NumberFormatException e) {
				count = 0;
			}
		}
		if (count > 0) {
			tips.setText(count > 99 ? "99+" : String.valueOf(count));
			tips.setVisibility(View.VISIBLE);
		} else {
			tips.setVisibility(View.GONE);
		}
		return convertView;
	}
}
