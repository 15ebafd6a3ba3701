/*
 * Renders app entries as an icon, a name and an optional unread badge. getView inflates the
 * configured layout only when no recycled view is passed in, then fills it from the model at that
 * position. When the adapter has a count view id, the badge count is parsed from the config value
 * keyed by the model's trimmed className. Subclasses pass their own layout and view ids through
 * the protected constructor.
 */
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
 * <p>
 * Subclasses show the same cell from another layout: they name the layout and the ids of its icon,
 * name and count views (count id 0: the count is never shown).
 */
public class MOAIconAdapter extends BaseAdapter {

	/**
	 * Public, and read directly by getCount and getView; the view reflects changes to the list
	 * only after notifyDataSetChanged.
	 */
	public List<MOAAppConfigModel> list;

	private Context context;

	private final int layoutId;
	private final int iconId;
	private final int nameId;
	private final int tipsId;

	public MOAIconAdapter(List<MOAAppConfigModel> list, Context context) {
		this(list, context, R.layout.moa_icon_item, R.id.moa_icon_image, R.id.moa_icon_name, R.id.moa_icon_tips);
	}

	protected MOAIconAdapter(List<MOAAppConfigModel> list, Context context, int layoutId, int iconId, int nameId,
			int tipsId) {
		this.list = list;
		this.context = context;
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.nameId = nameId;
		this.tipsId = tipsId;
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
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		MOAAppConfigModel m = list.get(position);
		((ImageView) convertView.findViewById(iconId)).setImageResource(m.drawableId);
		((TextView) convertView.findViewById(nameId)).setText(m.moduleName);
		// A tipsId of 0 skips the badge lookup entirely, so such a layout needs no count view.
		if (tipsId == 0) {
			return convertView;
		}

		TextView tips = (TextView) convertView.findViewById(tipsId);
		int count = 0;
		// A missing or blank className leaves the count at 0; a non-numeric config value such as
		// "abc" is caught and also gives 0, which hides the badge.
		if (m.className != null && m.className.trim().length() > 0) {
			try {
				count = Integer.parseInt(FrmDBService.getConfigValue(m.className.trim()).trim());
			} catch (NumberFormatException e) {
				count = 0;
			}
		}
		// Counts over 99 are capped for display: 150 shows "99+" and 42 shows "42". A zero or
		// negative count sets the view to GONE, so a recycled row loses any badge it showed
		// earlier.
		if (count > 0) {
			tips.setText(count > 99 ? "99+" : String.valueOf(count));
			tips.setVisibility(View.VISIBLE);
		} else {
			tips.setVisibility(View.GONE);
		}
		return convertView;
	}
}
