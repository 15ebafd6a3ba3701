/*
 * Shows the case list from JYMyFocusAction's focus list, with pull-to-refresh. onCreate creates
 * the action for this activity, then initView wires the list and requests the data. The activity
 * implements BaseTaskCallBack, and its refresh method passes the returned JSON through
 * CGTTaskDealFlow, then refills mDatas and redraws the adapter. mDatas is the very list the
 * adapter was built on, so after initView it is only changed in place. Tapping a row opens the
 * case detail and sets isRefresh, so onResume reloads the list once on return.
 */
package com.quaralia.jycgt.actys;

import android.content.Intent;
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
import com.quaralia.jycgt.action.JYMyFocusAction;
import com.quaralia.jycgt.adapter.JYCaseInfoListAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class JY_MyFocusActivity extends MOABaseActivity implements
        AdapterView.OnItemClickListener, BaseTask.BaseTaskCallBack {

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.lv)
    SwipeMenuListView listView;
    JYCaseInfoListAdapter adapter;

    JYMyFocusAction action;
    @InjectView(R.id.nodata)
    LinearLayout noData;
    // 案件数据源
    List<JYCaseInfoList> mDatas = new ArrayList<>();

    // 当前页
    private int currentPageIndex = 1;
    // 标识从详情界面返回时是否重新获取数据
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_case_list_activity);
        // initData must run first, because initView ends with getCaseInfo, which calls action.
        initData();
        initView();

    }

    private void initData() {
        action = new JYMyFocusAction(this);

    }

    private void initView() {
        // 下拉刷新
        mSwipeLayout
                .setColorSchemeColors(android.graphics.Color.BLUE);
        mSwipeLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Back to page 1 so the response replaces mDatas instead of appending to
                        // it.
                        currentPageIndex = 1;
                        getCaseInfo();

                    }
                });

        listView.setOnItemClickListener(this);

        // The adapter keeps this list instance; refresh clears and refills it in place so the
        // adapter sees the change.
        mDatas = new ArrayList<>();
        adapter = new JYCaseInfoListAdapter(getContext(), mDatas);

        listView.setAdapter(adapter);

        showProgress();
        getCaseInfo();

    }

    /**
     * 获取案件列表
     */
    public void getCaseInfo() {

        // Only the task id is passed here; no page index is sent.
        action.getFocusList(JYMyFocusAction.MYFOCUS_LIST);

    }

    @Override
    protected void onResume() {

        // Reloads once after returning from the detail screen, then clears the flag so later
        // resumes do not reload.
        if (isRefresh && adapter != null) {
            getCaseInfo();
            isRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        isRefresh = true;

        // position maps straight to mDatas because this list adds no header or footer.
        String CaseGuid = mDatas.get(position).CaseGuid;
        Intent intent = new Intent(getContext(),
                JY_CaseInfoDetailActivity.class);
        intent.putExtra("CaseGuid", CaseGuid);
        intent.putExtra("DelFocus", true);
        startActivity(intent);

    }

    @Override
    public void refresh(final int taskId, final Object obj) {

        // Both spinners stop before the JSON is checked, so they stop whatever the outcome.
        hideProgress();
        mSwipeLayout.setRefreshing(false);
        // The JSON and the success handler below go to CGTTaskDealFlow; the last argument, null,
        // gives no error handler.
        new CGTTaskDealFlow(this, (JsonObject) obj,
                new CGTTaskDealFlow.SuccessOperation() {

                    @Override
                    public void deal() {
                        switch (taskId) {
                            case JYMyFocusAction.MYFOCUS_LIST:
                                List<JYCaseInfoList> temp = JYCaseInfoAction
                                        .getCaseInfo((JsonObject) obj);

                                // currentPageIndex is only ever 1 here, so each response replaces
                                // the list: 5 old cases and 3 new ones leave 3.
                                if (currentPageIndex == 1) {
                                    mDatas.clear();
                                }
                                // An empty response shows the nodata view and a toast; since the
                                // list was just cleared, no rows remain.
                                if (temp.size() == 0) {
                                    noData.setVisibility(View.VISIBLE);
                                    EpointToast.showShort(getContext(), "没有记录!");
                                } else {
                                    noData.setVisibility(View.GONE);
                                }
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
