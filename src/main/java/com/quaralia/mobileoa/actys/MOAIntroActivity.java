/*
 * Shows the intro layout with the navigation bar hidden; the start button only finishes the
 * activity, uncovering whatever screen lies beneath it.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.R;

/**
 * 引导页：第一次打开应用时显示在登录页之上，点"立即体验"关闭
 */
public class MOAIntroActivity extends MOABaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().hide();
		setLayout(R.layout.moa_intro);
		findViewById(R.id.moa_intro_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
