/*
 * Lists cases fetched by JYTodoTask with method "MyCZ", with pull-to-refresh but no paging and no
 * footer view. loadData or a swipe calls getData, and the task calls back into refresh. refresh
 * fills mDatas and the adapter from the JSON result. A tap opens JY_MyDealDetailActivity with the
 * row's CaseGuid and TaskGuid.
 */
package com.quaralia.jycgt.frgs;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseInfoAction;
import com.quaralia.jycgt.action.JY_MainAction;
import com.quaralia.jycgt.actys.JY_MyDealDetailActivity;
import com.quaralia.jycgt.adapter.JYCaseInfoListAdapter;
import com.quaralia.jycgt.frm.CGTBaseFragment;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.jycgt.tasks.JYTodoTask;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办列表
 * 
 */
public class JY_Todo_ListFragment extends CGTBaseFragment implements
		AdapterView.OnItemClickListener, BaseRequestor.RefreshHandler {
	SwipeRefreshLayout mSwipeLayout;

	SwipeMenuListView listView;
	LinearLayout noData;
	List<JYCaseInfoList> mDatas = new ArrayList<JYCaseInfoList>();
	JYCaseInfoListAdapter adapter;
	/**
	 * Never advanced in this class, so it stays 1 and every response replaces the list.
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

		// Sets the colour of the pull-to-refresh spinner.
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						currentPageIndex = 1;
						getData();
					}
				});
		listView.setOnItemClickListener(this);

		// The adapter keeps this list, which refresh clears and refills in place.
		mDatas = new ArrayList<>();
		adapter = new JYCaseInfoListAdapter(getContext(), mDatas);
		listView.setAdapter(adapter);
	}

	private void getData() {
		JYTodoTask task = new JYTodoTask();
		task.method = "MyCZ";
		task.refreshHandler = this;
		task.start();
	}

	@Override
	protected void loadData() {
		showLoading();
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header or footer is added, so the clicked position is a direct index into mDatas.
		String CaseGuid = mDatas.get(position).CaseGuid;
		String taskGuid = mDatas.get(position).TaskGuid;
		Intent intent = new Intent(getContext(), JY_MyDealDetailActivity.class);
		intent.putExtra("CaseGuid", CaseGuid);
		intent.putExtra("taskGuid", taskGuid);
		startActivity(intent);
	}

	@Override
	public void refresh(Object obj) {
		hideLoading();
		mSwipeLayout.setRefreshing(false);
		if (JY_MainAction.checkObj((JsonObject) obj)) {
			List<JYCaseInfoList> temp = JYCaseInfoAction
					.getCaseInfo(obj);
			// Since the page stays 1, the old rows are always cleared before the new ones are
			// added.
			if (currentPageIndex == 1) {
				mDatas.clear();
			}
			// The list was just cleared, so the size of this batch is also the size of the whole
			// list.
			if (temp.size() == 0) {
				noData.setVisibility(View.VISIBLE);
				EpointToast.showShort(getContext(), "没有记录!");
			} else {
				noData.setVisibility(View.GONE);
			}
			mDatas.addAll(temp);
			// The adapter must be notified after the in-place change for the rows to redraw.
			adapter.notifyDataSetChanged();
		}
	}

}
