/*
 * Base of the tab pages. onCreateView wraps the page layout and a loading overlay in one
 * FrameLayout. Data loads through loadData when the page is both resumed and the tab in view.
 * onResume covers coming back to the screen, and setUserVisibleHint covers switching tabs. The
 * private load guard decides whether a showing after the first reloads.
 */
package com.quaralia.jycgt.frm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaralia.jycgt.R;

/**
 * 页签页面（放在CGT_Fragment_Adapter里）的基类：页面布局（getFrmLayout）和加载时盖在上面的加载框。
 * 页面第一次显示给用户时调用loadData；之后每次再显示（切到这个页签，或回到这个界面）都再调用一次，
 * 除非页面用setAutoRefresh(false)关掉了自动刷新
 */
public abstract class CGTBaseFragment extends Fragment
{

	private View loadingView;

	private boolean autoRefresh = true;

	private boolean loaded = false;

	/**
	 * 页面布局
	 */
	public abstract int getFrmLayout();

	/**
	 * 初始化控件，view是页面的根布局
	 */
	public abstract void initView(View view);

	/**
	 * 加载页面数据，由页面重写
	 */
	protected void loadData()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A FrameLayout stacks its children, so the loading view added after the page layout is
		// drawn over it.
		FrameLayout rootView = new FrameLayout(getActivity());
		inflater.inflate(getFrmLayout(), rootView, true);
		// Inflated against rootView only to get FrameLayout layout params; addView then attaches
		// it.
		loadingView = inflater.inflate(R.layout.moa_loading_view, rootView, false);
		rootView.addView(loadingView);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A page that is resumed but is not the selected tab does not load.
		if (getUserVisibleHint())
		{
			load();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Without isResumed, a hint that arrives before the page is resumed would load too early;
		// onResume then does that first load.
		if (isVisibleToUser && isResumed())
		{
			load();
		}
	}

	private void load()
	{
		// With autoRefresh false, the first showing loads and a second showing is skipped, because
		// loaded is already true.
		if (!loaded || autoRefresh)
		{
			loaded = true;
			loadData();
		}
	}

	/**
	 * false：页面只在第一次显示时加载数据
	 */
	public void setAutoRefresh(boolean autoRefresh)
	{
		this.autoRefresh = autoRefresh;
	}

	/**
	 * 显示加载框，加载框挡住页面的操作，直到hideLoading
	 */
	public void showLoading()
	{
		// loadingView is only set in onCreateView, so this works only once the view exists.
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading()
	{
		loadingView.setVisibility(View.GONE);
	}
}
