/*
 * Shows a paged list of cases requested with caseType "1", twenty rows per page, with
 * pull-to-refresh and load-more when scrolling stops at the bottom. initView wires the views and
 * listeners. loadData or a swipe calls getData, and the task calls back into refresh with the JSON
 * result. refresh either replaces or extends mDatas depending on currentPageIndex. The footer view
 * stays attached only while the last page came back full, and a tap opens the case detail screen
 * with that row's CaseGuid.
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
 * 已办列表
 * 
 */
public class JY_Done_ListFragment extends CGTBaseFragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		BaseRequestor.RefreshHandler {
	SwipeRefreshLayout mSwipeLayout;

	SwipeMenuListView listView;
	LinearLayout noData;
	List<JYCaseInfoList> mDatas = new ArrayList<JYCaseInfoList>();
	JYCaseInfoListAdapter adapter;
	ListFootLoadView footLoadView;

	/**
	 * Page number sent with the next request; 1 makes refresh replace the list, higher values make
	 * it append.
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

		// The footer is attached before setAdapter, which older ListView versions require for
		// footer views.
		footLoadView = new ListFootLoadView(getActivity());
		listView.addFooterView(footLoadView);

		initEvent();

		// The adapter is bound to this list instance and refresh mutates it in place, so mDatas
		// must not be reassigned after this point.
		mDatas = new ArrayList<>();
		adapter = new JYCaseInfoListAdapter(getContext(), mDatas);
		listView.setAdapter(adapter);
	}

	private void initEvent() {
		mSwipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Going back to page 1 makes refresh clear the old rows before adding the
						// new ones.
						currentPageIndex = 1;
						getData();
					}
				});
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	private void getData() {

		JYCaseInfoTask task = new JYCaseInfoTask();
		task.caseType = "1";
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
		Intent intent = new Intent(getContext(), JY_CaseInfoDetailActivity.class);
		intent.putExtra("CaseGuid", CaseGuid);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 若为加载更多
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// getCount includes the footer, so after one full page it is 21, and 21 >= 1 * 20
				// requests page 2; once a short page has removed the footer, for example 15 rows,
				// 15 < 20 and no further request is made.
				if (view.getCount() >= currentPageIndex * 20) {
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
		// When checkObj rejects the response the list is left as it was, though the spinners above
		// are already stopped.
		if (JY_MainAction.checkObj((JsonObject) obj)) {
			List<JYCaseInfoList> temp = JYCaseInfoAction
					.getCaseInfo(obj);
			if (currentPageIndex == 1) {
				mDatas.clear();
			}
			// The toast fires for any empty page, including a later page that simply has no more
			// rows.
			if (temp.size() == 0)
				EpointToast.showShort(getContext(), "没有记录!");
			mDatas.addAll(temp);
			// The empty view follows the whole accumulated list, not just this page.
			if (mDatas.size() == 0) {
				noData.setVisibility(View.VISIBLE);
			} else {
				noData.setVisibility(View.GONE);
			}
			// A page shorter than 20 is taken as the last one, so the footer is dropped; a full
			// page brings it back if an earlier short page removed it.
			if (temp.size() < 20) {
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
