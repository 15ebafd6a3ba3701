/*
 * Lists the user's handled cases: JYMyDealAction requests the list, refresh parses the reply with
 * JYCaseInfoAction.getCaseInfo into mDatas, and the adapter shows it. A load runs on creation, on
 * every resume and on pull-to-refresh. Tapping a row opens JY_MyDealDetailActivity with that row's
 * case and task guids, read by position from the same list the adapter shows.
 */
package com.quaralia.jycgt.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseInfoAction;
import com.quaralia.jycgt.action.JYMyDealAction;
import com.quaralia.jycgt.adapter.JYCaseInfoListAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的办理
 *
 */
public class JY_MyDealActivity extends MOABaseActivity implements AdapterView.OnItemClickListener, BaseTask.BaseTaskCallBack {

	JYCaseInfoListAdapter adapter;

	/**
	 * Replaced in initView before the adapter is built; after that the adapter holds this
	 * instance, so updates change it in place with clear and addAll instead of reassigning it.
	 */
	List<JYCaseInfoList> mDatas = new ArrayList<>();

	@InjectView(R.id.lv)
	SwipeMenuListView listView;

	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeLayout;// 下拉刷新

	@InjectView(R.id.nodata)
	LinearLayout noData;

	JYMyDealAction action;

	/**
	 * Only ever set to 1 in this class, so every LIST reply clears mDatas before adding the new
	 * rows.
	 */
	private int currentPageIndex = 1; // 当前页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.jy_case_list_activity);
		initData();
		initView();
	}

	private void initData() {
		action = new JYMyDealAction(JY_MyDealActivity.this);
	}

	private void initView() {
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Back to page 1 so the reply replaces the list instead of appending to it.
				currentPageIndex = 1;
				getCaseInfo();
			}
		});

		listView.setOnItemClickListener(this);
		mDatas = new ArrayList<JYCaseInfoList>();
		adapter = new JYCaseInfoListAdapter(getContext(), mDatas);
		listView.setAdapter(adapter);
		// The progress indicator is shown only for the first load; refresh hides it.
		showProgress();
		getCaseInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display sends two LIST requests;
		// the null checks skip the reload only while action and adapter are unassigned.
		if (action != null && adapter != null) {
			getCaseInfo();
		}
	}

	public void getCaseInfo() {
		action.getDealList(JYMyDealAction.LIST);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mDatas directly, which matches the rows because the adapter wraps this
		// same list.
		String CaseGuid = mDatas.get(position).CaseGuid;
		String taskGuid = mDatas.get(position).TaskGuid;
		Intent intent = new Intent(JY_MyDealActivity.this.getContext(), JY_MyDealDetailActivity.class);
		intent.putExtra("CaseGuid", CaseGuid);
		intent.putExtra("taskGuid", taskGuid);
		startActivity(intent);
	}

	@Override
	public void refresh(final int taskID, final Object obj) {
		hideProgress();
		// Stops the pull-to-refresh spinner whatever the reply was.
		mSwipeLayout.setRefreshing(false);

		// No error callback is passed, so failure handling is left to CGTTaskDealFlow.
		new CGTTaskDealFlow(JY_MyDealActivity.this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
			@Override
			public void deal() {

				switch (taskID) {

				case JYMyDealAction.LIST: // 案件列表
					// 获取案件列表
					List<JYCaseInfoList> temp = JYCaseInfoAction.getCaseInfo((JsonObject) obj);

					if (currentPageIndex == 1) {
						// 清空之前的数据，防止重复加载
						mDatas.clear();
					}

					// An empty reply shows the no-data panel and a toast; on page 1 the list is
					// also empty after the clear.
					if (temp.size() == 0) {
						noData.setVisibility(View.VISIBLE);
						EpointToast.showShort(JY_MyDealActivity.this.getContext(), "没有记录!");
					} else {
						// 有数据时隐藏空数据提示
						noData.setVisibility(View.GONE);
					}

					// 添加数据源
					mDatas.addAll(temp);

					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		}, null).dealFlow();
	}

}
