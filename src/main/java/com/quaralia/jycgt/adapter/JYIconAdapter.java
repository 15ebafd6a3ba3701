package com.quaralia.jycgt.adapter;

import android.content.Context;

import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.adapter.MOAIconAdapter;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.List;

/**
 * The home module grid: each module's icon and name. A module whose screen has new items shows their
 * number on its icon: the number is the config value stored under the module's className (the home
 * tab stores the new-notice count under the class name of JY_WebInfoListActivity); nothing shows when
 * it is empty or not above 0. The framework's MOAIconAdapter does the work, on the cell jy_main_icon_item.
 */
public class JYIconAdapter extends MOAIconAdapter {

	public JYIconAdapter(List<MOAAppConfigModel> list, Context context) {
		super(list, context, R.layout.jy_main_icon_item, R.id.icon, R.id.name, R.id.tips);
	}
}
