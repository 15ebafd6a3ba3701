/*
 * Builds every OA screen from moa_base_layout. onCreate inflates the shell and registers with
 * EventBus, then the subclass calls setLayout to fill the content area. Nav bar presses come back
 * through the NbBarListener methods. The loading overlay blocks the screen, while the nav bar
 * progress circle does not.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quaralia.frame.R;
import com.quaralia.frame.core.app.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OA界面的基类：顶部导航栏，其下是界面自己的布局（setLayout），加载时盖在上面的加载框。
 * 导航栏标题默认取调用者传入的"viewtitle"。界面在创建到销毁之间接收EventBus事件（onEvent）
 */
public class MOABaseActivity extends BaseActivity implements MOANbBar.NbBarListener {

	private View rootView;
	private FrameLayout contentLayout;
	private View loadingView;
	private MOANbBar nbBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content area is found here, so subclasses can call setLayout only after
		// super.onCreate.
		rootView = getLayoutInflater().inflate(R.layout.moa_base_layout, null);
		setContentView(rootView);
		contentLayout = (FrameLayout) rootView.findViewById(R.id.moa_base_content);
		loadingView = rootView.findViewById(R.id.moa_loading);
		nbBar = new MOANbBar(rootView.findViewById(R.id.moa_nbbar), this);
		String title = getIntent().getStringExtra("viewtitle");
		if (title != null) {
			nbBar.setNBTitle(title);
		}
		// EventBus requires a @Subscribe method on the registered object, which onEvent provides;
		// each registration is undone in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 把界面布局放到导航栏下面，并注入其中的控件和点击事件（@InjectView、@OnClick）
	 */
	public void setLayout(int layoutResID) {
		contentLayout.removeAllViews();
		// Inflating into the emptied content area means a second call replaces the layout instead
		// of stacking it.
		getLayoutInflater().inflate(layoutResID, contentLayout, true);
		// Binds against the activity's whole window, so @InjectView fields can point at views in
		// both the nav bar and the content.
		ButterKnife.inject(this);
	}

	public MOANbBar getNbBar() {
		return nbBar;
	}

	/**
	 * 整个界面的根布局（导航栏、界面布局和加载框）
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * 显示加载框，加载框挡住界面的操作，直到hideLoading
	 */
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 在导航栏上显示进度圈，界面仍可操作
	 */
	public void showProgress() {
		nbBar.nbProgress.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		nbBar.nbProgress.setVisibility(View.GONE);
	}

	public Context getContext() {
		return this;
	}

	public Activity getActivity() {
		return this;
	}

	public BaseActivity getBaseActivity() {
		return this;
	}

	/**
	 * 导航栏返回，关闭界面
	 */
	@Override
	public void onNBBack() {
		finish();
	}

	/**
	 * 导航栏右边按钮，由界面重写
	 */
	@Override
	public void onNBRight() {
	}

	/**
	 * 收到EventBus事件（主线程），由需要的界面重写
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Object event) {
	}
}
