package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.List;

/**
 * 应用图标列表：每个应用的图标和名称。应用界面有未读数时在图标上显示，未读数以该界面的类名
 * （className）为Key保存在Config中（如MOAConfigKeys.UNREAD_MAIL），为空或不大于0时不显示
 */
public class MOAIconAdapter extends BaseAdapter {

	public List<MOAAppConfigModel> list;

	private Context context;

	public MOAIconAdapter(List<MOAAppConfigModel> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.moa_icon_item, parent, false);
		}
		MOAAppConfigModel m = list.get(position);
		((ImageView) convertView.findViewById(R.id.moa_icon_image)).setImageResource(m.drawbleId);
		((TextView) convertView.findViewById(R.id.moa_icon_name)).setText(m.moduleName);

		TextView tips = (TextView) convertView.findViewById(R.id.moa_icon_tips);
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
