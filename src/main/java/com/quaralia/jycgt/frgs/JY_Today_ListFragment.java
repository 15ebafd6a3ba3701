/*
 * Shows a paged list of cases requested with caseType "9", pageSize rows at a time, with
 * pull-to-refresh and load-more when scrolling stops on the last row. initView binds the views and
 * listeners. loadData or a swipe calls getData, and the task reports back through refresh, which
 * clears mDatas for page 1 or appends for later pages. A trailing footer view is kept only while
 * pages return full, and tapping a data row opens the case detail screen with its CaseGuid.
 */
package com.quaralia.jycgt.frgs;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseInfoAction;
import com.quaralia.jycgt.action.JY_MainAction;
import com.quaralia.jycgt.actys.JY_CaseInfoDetailActivity;
import com.quaralia.jycgt.adapter.JYCaseInfoListAdapter;
import com.quaralia.jycgt.frm.CGTBaseFragment;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.jycgt.tasks.JYCaseInfoTask;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日列表
 * 
 */
public class JY_Today_ListFragment extends CGTBaseFragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		BaseRequestor.RefreshHandler {
	SwipeRefreshLayout mSwipeLayout;

	SwipeMenuListView listView;
	LinearLayout noData;
	List<JYCaseInfoList> mDatas = new ArrayList<JYCaseInfoList>();
	JYCaseInfoListAdapter adapter;
	ListFootLoadView footLoadView;
	/**
	 * Page size used by the load-more check and the footer decision; the request sends the literal
	 * "20", so the two must stay equal for those checks to hold.
	 */
	public final static int pageSize = 20;

	/**
	 * Page requested next; page 1 means the response replaces all rows.
	 */
	private int currentPageIndex = 1;

	@Override
	public int getFrmLayout() {
		return R.layout.jy_case_list_activity;
	}

	@Override
	public void initView(View view) {
		mSwipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		listView = (SwipeMenuListView) view.findViewById(R.id.lv);
		noData = (LinearLayout) view.findViewById(R.id.nodata);

		footLoadView = new ListFootLoadView(getActivity());
		// Added before setAdapter because older ListView versions only accept footers added before
		// an adapter is set.
		listView.addFooterView(footLoadView);

		initEvent();

		// refresh changes this same list object and then notifies the adapter, so swapping the
		// list later would leave the adapter showing stale rows.
		mDatas = new ArrayList<>();
		adapter = new JYCaseInfoListAdapter(getContext(), mDatas);
		listView.setAdapter(adapter);
	}

	private void initEvent() {
		mSwipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Resetting the page makes the next refresh start the list over.
						currentPageIndex = 1;
						getData();
					}
				});
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	private void getData() {

		JYCaseInfoTask task = new JYCaseInfoTask();
		task.caseType = "9";
		task.Current = currentPageIndex + "";
		task.PageSize = "20";
		task.refreshHandler = this;
		task.start();
	}

	@Override
	protected void loadData() {
		setAutoRefresh(false);
		showLoading();
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the footer view has no data item behind it
		if (position >= mDatas.size()) {
			return;
		}
		String CaseGuid = mDatas.get(position).CaseGuid;
		Intent intent = new Intent(getContext(),
				JY_CaseInfoDetailActivity.class);
		intent.putExtra("CaseGuid", CaseGuid);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 若为加载更多
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// Example: 20 rows plus the footer give a count of 21, and 21 >= 1 * 20 loads page
				// 2; after a 12-row page the footer is gone, the count is 12, and 12 < 20 stops
				// paging.
				if (view.getCount() >= currentPageIndex * pageSize) {
					currentPageIndex++;
					getData();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void refresh(Object obj) {
		hideLoading();
		mSwipeLayout.setRefreshing(false);
		// A rejected response leaves the rows untouched; only the loading indicators are cleared.
		if (JY_MainAction.checkObj((JsonObject) obj)) {
			List<JYCaseInfoList> temp = JYCaseInfoAction
					.getCaseInfo(obj);
			if (currentPageIndex == 1) {
				mDatas.clear();
			}
			// An empty page of any number triggers the toast.
			if (temp.size() == 0)
				EpointToast.showShort(getContext(), "没有记录!");
			mDatas.addAll(temp);
			// Visibility depends on the total rows kept, so an empty later page leaves the earlier
			// rows showing.
			if (mDatas.size() == 0) {
				noData.setVisibility(View.VISIBLE);
			} else {
				noData.setVisibility(View.GONE);
			}
			// Fewer than pageSize rows means no more pages, so the footer comes off; a full page
			// re-adds it if it was removed.
			if (temp.size() < pageSize) {
				if (listView.getFooterViewsCount() == 1) {
					listView.removeFooterView(footLoadView);
				}
			} else {
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footLoadView);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

}
