/*
 * Hosts one page per tab in a shared content container, with a row of tab buttons beneath it.
 * onCreate records this instance in the static mainTabbarFragment and picks the tab set from the
 * host activity; onCreateView builds one button and one tip view per model. onActivityCreated adds
 * or re-adopts the pages as child fragments, hides them all, shows the first and marks it
 * selected. Afterwards setCurrentTab swaps the visible page by hiding one and showing another, so
 * pages keep their state, and changeTips updates a tab's badge. The static tabModels array is
 * replaced on every onCreate.
 */
package com.quaralia.mobileoa.frgs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.frgs.JYMainHomeFragment;
import com.quaralia.jycgt.frgs.JYMainMyCenterFragment;
import com.quaralia.jycgt.frgs.JYMainReportFragment;
import com.quaralia.mobileim.frgs.IMChatFragment;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 主页签：上面显示当前页签的页面，下面一排页签（图标、标题和红色提示）。点击页签显示其页面并调用页面的onVisible。
 * 页签由tabModels决定，每个主页签的界面有一套新的页面
 */
public class FrmMainTabbarFragment extends Fragment {

	// 应用的主页签
	public static FrmTabIconModel[] tabModels = createTabModels();

	// 最近创建的主页签
	public static FrmMainTabbarFragment mainTabbarFragment;

	/**
	 * The tag prefix plus the tab index, for example "FrmMainTab1", identifies each page in the
	 * child fragment manager so it can be found again after the system recreates it.
	 */
	private static final String TabTag = "FrmMainTab";

	private View[] tabViews;
	private TextView[] tipViews;
	/**
	 * Stays -1 until onActivityCreated selects the first tab; after that it holds the selected
	 * index, which setCurrentTab checks to skip redundant switches.
	 */
	private int currentIndex = -1;

	/**
	 * 主页签，一行一个：tab(标题, 图标, 页面)
	 */
	private static FrmTabIconModel[] createTabModels() {
		// Each call builds a new array with new page instances, so a second tab bar never shares
		// fragments with the first.
		return new FrmTabIconModel[] {
				tab("首页", R.drawable.jy_tab_home, new JYMainHomeFragment()),
				tab("上报", R.drawable.jy_tab_report, new JYMainReportFragment()),
				tab("我的", R.drawable.jy_tab_mycenter, new JYMainMyCenterFragment()),
		};
	}

	/**
	 * OA主界面（MOAMainActivity）的页签：应用主页，开启微消息（isWxxEnable()为1）时再加聊天列表
	 */
	private static FrmTabIconModel[] createOATabModels() {
		FrmTabIconModel home = tab("首页", R.drawable.jy_tab_home, new FrmMainAppFragment());
		// Only a value of exactly 1 adds the chat tab; any other value gives a single home tab.
		if (MOABaseInfo.isWxxEnable() != 1) {
			return new FrmTabIconModel[] { home };
		}
		return new FrmTabIconModel[] { home, tab("微消息", R.drawable.img_icon_chat, new IMChatFragment()) };
	}

	private static FrmTabIconModel tab(String title, int imageId, Fragment fragment) {
		FrmTabIconModel model = new FrmTabIconModel();
		model.title = title;
		model.imageId = imageId;
		model.fragment = fragment;
		return model;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the tabs are built; code that reaches the tab bar through this static always
		// gets the most recently created instance.
		mainTabbarFragment = this;
		// The JY tabs need their host JY_MainActivity (JYMainReportFragment.onAttach casts to it); the OA main
		// (MOAMainActivity) gets its own.
		tabModels = getActivity() instanceof JY_MainActivity ? createTabModels() : createOATabModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frm_maintabbar_fragment, container, false);
		LinearLayout tabbar = (LinearLayout) view.findViewById(R.id.frm_main_tabbar);
		// The arrays are sized from the tab set chosen in onCreate, which the fragment lifecycle
		// always runs before onCreateView.
		tabViews = new View[tabModels.length];
		tipViews = new TextView[tabModels.length];
		for (int i = 0; i < tabModels.length; i++) {
			// The index is copied into a final local so each click listener captures its own tab
			// number instead of the loop variable.
			final int index = i;
			View tabView = inflater.inflate(R.layout.frm_main_tab_item, tabbar, false);
			((ImageView) tabView.findViewById(R.id.frm_tab_icon)).setImageResource(tabModels[i].imageId);
			((TextView) tabView.findViewById(R.id.frm_tab_title)).setText(tabModels[i].title);
			tabView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(index);
				}
			});
			tabbar.addView(tabView);
			tabViews[i] = tabView;
			tipViews[i] = (TextView) tabView.findViewById(R.id.frm_tab_tips);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 恢复时页面已由系统重建，沿用它们
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < tabModels.length; i++) {
			// After a restore, the child manager already holds the earlier pages under their tags.
			// Adopting them replaces the fresh fragments made in onCreate, so a second copy of a
			// page is never added to the container.
			Fragment restored = fm.findFragmentByTag(TabTag + i);
			if (restored != null) {
				tabModels[i].fragment = restored;
			} else {
				ft.add(R.id.frm_main_tab_content, tabModels[i].fragment, TabTag + i);
			}
			// Every page is hidden, including adopted ones that may have been visible, so that
			// only the first tab is shown after the next step.
			ft.hide(tabModels[i].fragment);
		}
		// With an empty tab set nothing is shown and currentIndex stays -1.
		if (tabModels.length > 0) {
			ft.show(tabModels[0].fragment);
			selectTabView(0);
		}
		ft.commit();
	}

	/**
	 * 显示第index个页签的页面
	 */
	public void setCurrentTab(int index) {
		// Tapping the tab that is already selected does nothing, and its onVisible is not called
		// again.
		if (index == currentIndex) {
			return;
		}
		// Hiding and showing keeps each page's views and state alive instead of replacing the
		// fragment. commit is applied asynchronously, while the tab highlight below changes at
		// once.
		getChildFragmentManager().beginTransaction().hide(tabModels[currentIndex].fragment)
				.show(tabModels[index].fragment).commit();
		selectTabView(index);
		// Only pages that are MOABaseFragment instances are notified; the first tab shown by
		// onActivityCreated gets no onVisible call.
		if (tabModels[index].fragment instanceof MOABaseFragment) {
			((MOABaseFragment) tabModels[index].fragment).onVisible();
		}
	}

	private void selectTabView(int index) {
		currentIndex = index;
		for (int i = 0; i < tabViews.length; i++) {
			boolean selected = i == index;
			// The selected tab's icon is fully opaque and its title blue; every other tab has a
			// half-transparent icon and a gray title.
			tabViews[i].findViewById(R.id.frm_tab_icon).setAlpha(selected ? 1f : 0.5f);
			((TextView) tabViews[i].findViewById(R.id.frm_tab_title)).setTextColor(getResources().getColor(
					selected ? R.color.moa_blue : R.color.moa_text_gray));
		}
	}

	/**
	 * 设置第index个页签的红色提示，为空或"0"时不显示；index不是页签（如-1）时不处理
	 */
	public void changeTips(int index, String tip) {
		if (index < 0 || index >= tipViews.length) {
			return;
		}
		// The string "0" counts as no tip, so a count that drops to zero hides the badge; any
		// other text, including "99+", is shown exactly as given.
		if (TextUtils.isEmpty(tip) || "0".equals(tip)) {
			tipViews[index].setVisibility(View.GONE);
		} else {
			tipViews[index].setText(tip);
			tipViews[index].setVisibility(View.VISIBLE);
		}
	}
}
