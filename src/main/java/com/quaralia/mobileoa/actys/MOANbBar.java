/*
 * Wraps an already inflated navigation bar view. The constructor looks up its parts once and
 * routes every click to a single NbBarListener. The back button calls onNBBack. The image button
 * and the text button on the right share one listener, so both call onNBRight and the host cannot
 * tell which was tapped. The fields are public, so hosts change text and visibility on them
 * directly.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.frame.R;

/**
 * 界面顶部的导航栏（布局moa_nbbar）：左边返回按钮和自定义区域，中间标题，右边文字按钮或图片按钮。
 * 点击返回调用界面的onNBBack，点击右边的按钮调用界面的onNBRight
 */
public class MOANbBar {

	/**
	 * 导航栏点击的接收者（MOABaseActivity、MOABaseFragment）
	 */
	public interface NbBarListener {
		void onNBBack();

		void onNBRight();
	}

	// 整个导航栏
	public View root;
	// 返回按钮
	public TextView nbBack;
	// 返回按钮右边的自定义区域，默认隐藏
	public LinearLayout navLeftCustom;
	// 标题
	public TextView nbTitle;
	// 右边的图片按钮，默认隐藏
	public ImageView nbRight;
	// 右边的文字按钮，默认隐藏
	public TextView nbRightText;
	// 标题栏上的进度圈，默认隐藏
	public ProgressBar nbProgress;

	public MOANbBar(View root, final NbBarListener listener) {
		this.root = root;
		nbBack = (TextView) root.findViewById(R.id.moa_nb_back);
		navLeftCustom = (LinearLayout) root.findViewById(R.id.moa_nb_left_custom);
		nbTitle = (TextView) root.findViewById(R.id.moa_nb_title);
		nbRight = (ImageView) root.findViewById(R.id.moa_nb_right);
		nbRightText = (TextView) root.findViewById(R.id.moa_nb_right_text);
		nbProgress = (ProgressBar) root.findViewById(R.id.moa_nb_progress);

		// The listener is captured at construction; if it is null, the first tap throws a
		// NullPointerException.
		nbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onNBBack();
			}
		});
		View.OnClickListener rightListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onNBRight();
			}
		};
		nbRight.setOnClickListener(rightListener);
		nbRightText.setOnClickListener(rightListener);
	}

	public void setNBTitle(String title) {
		nbTitle.setText(title);
	}

	/**
	 * GONE also releases the bar's layout space, so the content below moves up, unlike INVISIBLE.
	 */
	public void hide() {
		root.setVisibility(View.GONE);
	}
}
