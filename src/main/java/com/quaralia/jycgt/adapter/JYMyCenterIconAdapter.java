package com.quaralia.jycgt.adapter;

import android.content.Context;

import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.adapter.MOAIconAdapter;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.List;

/**
 * The my-centre module grid: each module's icon and name (the same cell as the home grid, without a
 * count on the icon: no count id is given, so the framework's MOAIconAdapter never shows one).
 */
public class JYMyCenterIconAdapter extends MOAIconAdapter {

	public JYMyCenterIconAdapter(List<MOAAppConfigModel> list, Context context) {
		super(list, context, R.layout.jy_main_icon_item, R.id.icon, R.id.name, 0);
	}
}
