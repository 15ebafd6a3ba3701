/*
 * Placeholder screen that reuses the empty-data layout and sets its message to say more features
 * are coming; it has no other behaviour.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

public class JY_MoreActivity extends MOABaseActivity {

	@InjectView(R.id.tv_message)
	TextView tvMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.jy_none_data_bg);
		tvMessage.setText("更多功能敬请期待！");
	}
}
