/*
 * Shows a searchable list of notices, twenty rows per page, fetched through JYWebInfoAction. Every
 * load calls getWebInfoList with the page number as a string and the current keyword, and each
 * reply comes back in refresh, which replaces the rows on page 1 and appends them otherwise.
 * currentPageIndex is shared state: pull-to-refresh, search and onResume reset it to 1, the scroll
 * listener raises it, and the error path lowers it. The footer load view stays attached only while
 * the last page came back full, which is also what lets scrolling ask for more.
 */
package com.quaralia.jycgt.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.InjectView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYWebInfoAction;
import com.quaralia.jycgt.adapter.JYWebInfoListAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYWebInfoList;
import com.quaralia.jycgt.tasks.JYWebInfoReadTask;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面名称: 监督信息公告
 * 功能描述: "监督信息公告"列表呈现
 */
public class JY_WebInfoListActivity extends MOABaseActivity implements FrmSearchBar.SearchActionListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BaseTask.BaseTaskCallBack
{
	/**
	 * 监督信息公告列表数据元素
	 */
	@InjectView(R.id.lv)
	SwipeMenuListView listView;
	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeLayout;
	/**
	 * 监督信息公告Action操作
	 */
	JYWebInfoAction action;
	/**
	 * 监督信息公告数据源
	 */
	List<JYWebInfoList> mDatas = new ArrayList<JYWebInfoList>();
	/**
	 * 列表展示Adapter
	 */
	private JYWebInfoListAdapter adapter;
	/**
	 * Created with this activity as its listener, so keywords typed into the bar arrive in search.
	 */
	private FrmSearchBar searchBar;
	@InjectView(R.id.etKeyWord)
	EditText keyWordEt;
	/**
	 * Page last requested, counted from 1; the reply handler uses it to decide between clearing
	 * and appending.
	 */
	private int currentPageIndex = 1;
	/**
	 * 每页数据量
	 */
	public static final int pageSize = 20;
	/**
	 * 加载更多内容组件
	 */
	ListFootLoadView footLoadView;
	/**
	 * 查询标题
	 */
	String searchValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.jy_ggxx_list_activity);
		// onResume loads only when action is non-null, so it is created here before the first
		// resume.
		action = new JYWebInfoAction(this);
		iniView();
	}

	/**
	 * 初始化数据
	 */
	private void iniView()
	{
		// 设置搜索栏提示的语句
		keyWordEt.setHint("请输入搜索关键字");
		searchBar = new FrmSearchBar(getRootView(), this);
		// 刷新
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				currentPageIndex = 1;
				// Pull-to-refresh keeps the current keyword, so a filtered list stays filtered.
				action.getWebInfoList(JYWebInfoAction.WEBINFO_LIST, "" + currentPageIndex, searchValue);
			}
		});
		listView.setSwipeRefreshLayout(mSwipeLayout);
		// 加载更多布局
		footLoadView = new ListFootLoadView(getActivity());
		// The footer is added here before setAdapter; later, refresh removes it or adds it back
		// depending on whether a page was full.
		listView.addFooterView(footLoadView);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// 适配器收入数据
		mDatas = new ArrayList<JYWebInfoList>();
		adapter = new JYWebInfoListAdapter(getContext(), mDatas);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume()
	{
		// Reloads on every return to the screen from page 1, as pull-to-refresh does, with the
		// search keyword.
		if (action != null)
		{
			showProgress();
			currentPageIndex = 1;
			action.getWebInfoList(JYWebInfoAction.WEBINFO_LIST, "" + currentPageIndex, searchValue);
		}
		super.onResume();
	}

	@Override
	public void search(String keyWord)
	{
		showProgress();
		searchValue = keyWord;
		// A new keyword restarts at page 1, so its reply clears the old rows instead of appending.
		currentPageIndex = 1;
		action.getWebInfoList(JYWebInfoAction.WEBINFO_LIST, "" + currentPageIndex, searchValue);
	}

	/**
	 * 滚动条滑动动作，更多内容加载
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == SCROLL_STATE_IDLE)
		{
			// Acts only when scrolling stops with the last item in view; while attached, the
			// footer counts as that item.
			if (view.getLastVisiblePosition() == view.getCount() - 1)
			{
				// Asks for another page only if the items shown reach all pages requested so far.
				// For example, a full page 1 plus the footer gives 21, and 21 >= 1*20 requests
				// page 2. After a short page of 12 rows the footer is gone, and 12 < 20 stops it.
				if (view.getCount() >= currentPageIndex * pageSize)
				{
					currentPageIndex++;
					action.getWebInfoList(JYWebInfoAction.WEBINFO_LIST, currentPageIndex + "", searchValue);
				}
			}

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position maps straight onto mDatas because no header view is added; the footer has no row.
		if (position >= mDatas.size()) return;
		// The same GUID goes to the read-count task and, as the CaseGuid extra, to the detail
		// screen.
		String InfoGuid = mDatas.get(position).InFoGuid;

		// 阅读统计开始
		JYWebInfoReadTask task = new JYWebInfoReadTask(1, this);
		task.NewsGuid = InfoGuid;
		task.start();

		Intent intent = new Intent(getContext(), JY_WebInfoDetailActivity.class);
		intent.putExtra("CaseGuid", InfoGuid);
		startActivity(intent);
	}

	@Override
	public void refresh(final int taskId, final Object obj)
	{
		// The progress indicator and the refresh spinner stop before the reply is judged, so both
		// end on success and on error alike.
		hideProgress();
		mSwipeLayout.setRefreshing(false);
		// obj must be a JsonObject or this cast throws; dealFlow then runs either the success
		// branch or the error branch below.
		new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation()
		{
			@Override
			public void deal()
			{
				switch (taskId)
				{
				case JYWebInfoAction.WEBINFO_LIST:
					List<JYWebInfoList> temp = JYWebInfoAction.getWebInfoListInfo((JsonObject) obj);
					// Page 1 replaces the rows; later pages append to them.
					if (currentPageIndex == 1)
						mDatas.clear();
					// The no-records toast also appears when a later page comes back empty.
					if (temp.size() == 0)
					{
						EpointToast.showShort(getContext(), "没有记录!");
					}
					mDatas.addAll(temp);
					// A short page marks the end. For example, 7 rows on page 3 removes the
					// footer, so the scroll check can no longer reach the next page.
					if (temp.size() < pageSize)
					{

						if (listView.getFooterViewsCount() == 1)
						{
							listView.removeFooterView(footLoadView);
						}

					}
					else
					{
						// Puts the footer back after a full page, such as a refresh that follows
						// an earlier short page.
						if (listView.getFooterViewsCount() == 0)
						{
							listView.addFooterView(footLoadView);
						}
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}

			}
		}, new CGTTaskDealFlow.ErrorOperation()
		{
			@Override
			public void deal(String ErrorMessage)
			{
				// A failed later page is asked for again on the next scroll.
				if (taskId == JYWebInfoAction.WEBINFO_LIST && currentPageIndex > 1)
					currentPageIndex--;
				EpointToast.showShort(getContext(), ErrorMessage);
			}
		}).dealFlow();
	}
}
