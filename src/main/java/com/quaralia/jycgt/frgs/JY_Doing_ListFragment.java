/*
 * Lists cases of type "0" in pages of 20 with pull-to-refresh. loadData shows a loading state and
 * fetches the current page; a pull resets to page 1, and an idle scroll at the bottom asks for the
 * next page. refresh merges each result into mDatas, toggles the empty view and the load-more
 * footer, and redraws. Tapping a row opens the case detail with its CaseGuid.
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

public class JY_Doing_ListFragment extends CGTBaseFragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		BaseRequestor.RefreshHandler {

	SwipeMenuListView listView;
	SwipeRefreshLayout mSwipeLayout;

	ListFootLoadView footLoadView;

	JYCaseInfoListAdapter adapter;

	List<JYCaseInfoList> mDatas = new ArrayList<JYCaseInfoList>();

	LinearLayout noData;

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
		// The footer is added before setAdapter, since older list views reject footers added after
		// an adapter is set.
		listView.addFooterView(footLoadView);

		initEvent();

		// The adapter is built on this exact instance, so the in-place clear and addAll in refresh
		// show up through notifyDataSetChanged.
		mDatas = new ArrayList<JYCaseInfoList>();
		adapter = new JYCaseInfoListAdapter(getContext(), mDatas);
		listView.setAdapter(adapter);

	}

	private void initEvent() {
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes refresh clear the old rows before adding the new ones.
				currentPageIndex = 1;
				getData();
			}
		});
		listView.setOnScrollListener(JY_Doing_ListFragment.this);
		listView.setOnItemClickListener(JY_Doing_ListFragment.this);
	}

	private int currentPageIndex = 1;

	private void getData() {
		JYCaseInfoTask task = new JYCaseInfoTask();
		task.caseType = "0";
		task.Current = currentPageIndex + "";
		task.PageSize = "20";
		task.refreshHandler = JY_Doing_ListFragment.this;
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
		// Footer row positions fall past mDatas and are ignored.
		if (position >= mDatas.size()) return;
		String CaseGuid = mDatas.get(position).CaseGuid;
		Intent intent = new Intent(getContext(),
				JY_CaseInfoDetailActivity.class);
		intent.putExtra("CaseGuid", CaseGuid);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// 滑动到最底部了
			if (view.getCount() >= currentPageIndex * 20) {
				currentPageIndex++;
				getData();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void refresh(Object obj) {
		// Both loading indicators stop before the response is checked, so they also stop on a
		// failed response.
		hideLoading();
		mSwipeLayout.setRefreshing(false);

		if (JY_MainAction.checkObj((JsonObject) obj)) {
			List<JYCaseInfoList> temp = JYCaseInfoAction
					.getCaseInfo(obj);
			if (currentPageIndex == 1) {
				mDatas.clear();
			}
			// The toast appears for any empty page, including later ones.
			if (temp.size() == 0) {
				EpointToast.showShort(getContext(), "没有记录!");
			}
			mDatas.addAll(temp);
			if (mDatas.size() == 0) {
				noData.setVisibility(View.VISIBLE);
			} else {
				noData.setVisibility(View.GONE);
			}

			// A page shorter than 20 marks the end, so the footer goes; a full page brings it back
			// for the next load.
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
