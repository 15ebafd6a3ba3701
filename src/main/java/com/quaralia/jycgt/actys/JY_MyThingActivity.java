/*
 * Lists the user's own case items in pages of 20, with pull-to-refresh and scroll-to-bottom
 * loading, and opens a detail screen on tap. Every load goes through getCaseInfo with
 * currentPageIndex. refresh replaces the list for page 1 and appends for later pages, then adjusts
 * the footer and the empty view. onResume, pull-to-refresh and the scroll listener all drive the
 * same page counter, and the error handler steps it back when a later page fails.
 */
package com.quaralia.jycgt.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseInfoAction;
import com.quaralia.jycgt.action.JYMyThingAction;
import com.quaralia.jycgt.adapter.JYCaseInfoListAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class JY_MyThingActivity extends MOABaseActivity implements
		AdapterView.OnItemClickListener, BaseTask.BaseTaskCallBack, AbsListView.OnScrollListener
{
	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeLayout;
	@InjectView(R.id.lv)
	SwipeMenuListView listView;
	@InjectView(R.id.nodata)
	LinearLayout noData;

	JYMyThingAction action;
	List<JYCaseInfoList> mDatas = new ArrayList<JYCaseInfoList>();
	JYCaseInfoListAdapter adapter;
	/**
	 * Loading footer at the end of the list. refresh keeps at most one, removing it after a short
	 * page and adding it back after a full one.
	 */
	private ListFootLoadView footLoadView;
	// 默认大于20才有分页
	private int currentPageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.jy_case_list_activity);
		// initData runs first so that action exists before any listener set in initView can send a
		// request.
		initData();
		initView();

	}

	private void initData()
	{

		action = new JYMyThingAction(this);
	}

	private void initView()
	{
		footLoadView = new ListFootLoadView(getActivity());
		listView.addFooterView(footLoadView);

		initEvent();

		// Replaces the list created at the field, so mDatas and the adapter share this one
		// instance from here on; refresh changes it in place.
		mDatas = new ArrayList<JYCaseInfoList>();
		adapter = new JYCaseInfoListAdapter(getContext(), mDatas);
		listView.setAdapter(adapter);

	}

	private void initEvent()
	{
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// 刷新时从第一页重新加载
				currentPageIndex = 1;
				getCaseInfo();

			}
		});
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Both fields are set in onCreate, so every resume, including the first, reloads from
		// page 1, as pull-to-refresh does.
		if (action != null && adapter != null)
		{
			currentPageIndex = 1;
			getCaseInfo();
		}
	}

	public void getCaseInfo()
	{

		action.getMythingList(JYMyThingAction.LIST, currentPageIndex);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Loads the next page only when scrolling stops with the last row visible and the count
		// reaches what full pages would give. On page 1, a count of 20 or more lets page 2 load,
		// while a count of 15 does not.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getCount() >= currentPageIndex * 20)
		{
			currentPageIndex++;
			getCaseInfo();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// 点击底部加载视图时不处理
		if (position >= mDatas.size())
		{
			return;
		}

		// Both guids come from the tapped row and are passed as extras to the detail screen.
		String CaseGuid = mDatas.get(position).CaseGuid;
		String taskGuid = mDatas.get(position).TaskGuid;
		Intent intent = new Intent(getContext(), JY_MyDealDetailActivity.class);
		intent.putExtra("CaseGuid", CaseGuid);
		intent.putExtra("taskGuid", taskGuid);
		intent.putExtra("isShowSubmit", false);
		startActivity(intent);
		
	}

	@Override
	public void refresh(final int taskId, final Object obj)
	{
		hideProgress();
		mSwipeLayout.setRefreshing(false);
		new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation()
		{
			@Override
			public void deal()
			{
				switch (taskId)
				{
				case JYMyThingAction.LIST:
					List<JYCaseInfoList> temp = JYCaseInfoAction.getCaseInfo((JsonObject) obj);
					// 第一页清空数据
					if (currentPageIndex == 1)
					{
						// Page 1 replaces the list; later pages append to it.
						mDatas.clear();
					}

					// The toast appears for any empty page, including a later page past the end,
					// whereas the empty view below depends on the whole list.
					if (temp.size() == 0)
					{
						EpointToast.showShort(getContext(), "没有记录!");	
					}
					mDatas.addAll(temp);
					if (mDatas.size() == 0)
					{
						noData.setVisibility(View.VISIBLE);
					} else
					{
						noData.setVisibility(View.GONE);
					}
					// A page of fewer than 20 rows is treated as the last one, so the footer is
					// removed; a full page brings it back for the next load. The footer-count
					// checks prevent it from being added twice.
					if (temp.size() < 20)
					{
						if (listView.getFooterViewsCount() == 1)
						{
							listView.removeFooterView(footLoadView);
						}
					} else
					{
						if (listView.getFooterViewsCount() == 0)
						{
							listView.addFooterView(footLoadView);
						}
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}, new CGTTaskDealFlow.ErrorOperation()
		{
			@Override
			public void deal(String ErrorMessage)
			{
				// A failed later page is asked for again on the next scroll.
				if (taskId == JYMyThingAction.LIST && currentPageIndex > 1)
					currentPageIndex--;
				EpointToast.showShort(getContext(), ErrorMessage);
			}
		}).dealFlow();

	}

}
