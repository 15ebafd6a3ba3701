/*
 * Gives fragments the same shell as MOABaseActivity, built in onCreateView. Subclasses can call
 * setLayout and findViewById only after that view exists. Unlike the activity, it does not
 * register with EventBus.
 */
package com.quaralia.mobileoa.actys;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.EpointGridPopView;
import com.quaralia.frame.core.controls.EpointSideMenu;

/**
 * OA页面（Fragment）的基类：与MOABaseActivity相同的导航栏、界面布局和加载框。
 * 作为主页签显示时调用onVisible
 */
public class MOABaseFragment extends Fragment implements MOANbBar.NbBarListener {

	// 导航栏右边按钮弹出的菜单，由页面创建
	protected EpointSideMenu sideMenu;

	// 导航栏右边按钮弹出的图标面板，由页面创建
	protected EpointGridPopView popupWindow;

	private View rootView;
	private FrameLayout contentLayout;
	private View loadingView;
	private MOANbBar nbBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		rootView = inflater.inflate(R.layout.moa_base_layout, container, false);
		contentLayout = (FrameLayout) rootView.findViewById(R.id.moa_base_content);
		loadingView = rootView.findViewById(R.id.moa_loading);
		nbBar = new MOANbBar(rootView.findViewById(R.id.moa_nbbar), this);
		return rootView;
	}

	/**
	 * 把页面布局放到导航栏下面，并注入其中的控件和点击事件（@InjectView、@OnClick）
	 */
	public void setLayout(int layoutResID) {
		contentLayout.removeAllViews();
		LayoutInflater.from(getActivity()).inflate(layoutResID, contentLayout, true);
		// Binds against rootView, because the fragment itself has no window to search.
		ButterKnife.inject(this, rootView);
	}

	public View findViewById(int id) {
		// Searches the whole shell, nav bar included. It must not be called before onCreateView,
		// while rootView is still null.
		return rootView.findViewById(id);
	}

	public MOANbBar getNbBar() {
		return nbBar;
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 页签切换到本页面时调用，由页面重写
	 */
	public void onVisible() {
	}

	/**
	 * 导航栏返回，关闭所在的界面
	 */
	@Override
	public void onNBBack() {
		// Finishes the host activity, not just this fragment.
		getActivity().finish();
	}

	/**
	 * 导航栏右边按钮，由页面重写
	 */
	@Override
	public void onNBRight() {
	}
}
