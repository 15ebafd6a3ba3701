/*
 * Base activity for screens that hold support fragments. onCreate builds the shared frame: a
 * navigation bar, a content area and a loading overlay. The screen's own layout goes into the
 * content area through setLayout. The bar reports back and right taps to this activity through its
 * listener methods.
 */
package com.quaralia.jycgt.frm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.actys.MOANbBar;

/**
 * 放页签页面（support Fragment）的界面的基类，与MOABaseActivity相同：顶部导航栏，其下是界面自己的布局（setLayout），
 * 加载时盖在上面的加载框。导航栏标题默认取调用者传入的"viewtitle"
 */
public class CGTBaseFragmentActivity extends FragmentActivity implements MOANbBar.NbBarListener
{

	private View rootView;

	private FrameLayout contentLayout;

	private View loadingView;

	private MOANbBar nbBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.moa_base_layout, null);
		// The shared frame becomes the whole screen, so a subclass must call setLayout rather than
		// setContentView to keep the bar and the overlay.
		setContentView(rootView);
		contentLayout = (FrameLayout) rootView.findViewById(R.id.moa_base_content);
		loadingView = rootView.findViewById(R.id.moa_loading);
		// Passing this makes onNBBack and onNBRight receive the bar's taps.
		nbBar = new MOANbBar(rootView.findViewById(R.id.moa_nbbar), this);
		// Without a "viewtitle" extra, the bar keeps whatever title it had.
		String title = getIntent().getStringExtra("viewtitle");
		if (title != null)
		{
			nbBar.setNBTitle(title);
		}
	}

	/**
	 * 把界面布局放到导航栏下面，并注入其中的控件和点击事件（@InjectView、@OnClick）
	 */
	public void setLayout(int layoutResID)
	{
		// Clearing first makes a second setLayout replace the content instead of stacking it.
		contentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, contentLayout, true);
		// Injection runs after inflation so the annotated views can be found, which makes
		// setLayout the point after which they are usable.
		ButterKnife.inject(this);
	}

	public MOANbBar getNbBar()
	{
		return nbBar;
	}

	/**
	 * 显示加载框，加载框挡住界面的操作，直到hideLoading
	 */
	public void showLoading()
	{
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading()
	{
		loadingView.setVisibility(View.GONE);
	}

	public Context getContext()
	{
		return this;
	}

	public Activity getActivity()
	{
		return this;
	}

	/**
	 * 导航栏返回，关闭界面
	 */
	@Override
	public void onNBBack()
	{
		// Back closes the screen; nothing is passed back to the caller.
		finish();
	}

	/**
	 * 导航栏右边按钮，由界面重写
	 */
	@Override
	public void onNBRight()
	{
	}
}
