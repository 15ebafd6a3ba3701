/*
 * Shows a paged list of cases for the category named in the navigation bar title, and opens a
 * detail screen when a row is tapped. The title is mapped to a case type code, and getCaseInfo
 * asks the action for page currentPageIndex. Results arrive in refresh, which hands the JSON to
 * CGTTaskDealFlow and, on success, replaces the list for page 1 or appends to it for later pages.
 * Pull-to-refresh resets the page to 1, and scrolling to rest on the last row requests the next
 * page. The footer load view is removed once a page comes back short and restored when a full page
 * arrives.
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
import com.quaralia.jycgt.adapter.JYCaseInfoListAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class JY_CaseInfoActivity_Backup extends MOABaseActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BaseTask.BaseTaskCallBack {

    public static final String TODAYINFO = "9";
    public static final String DOINGINFO = "0";
    public static final String DONEINFO = "1";
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.lv)
    SwipeMenuListView listView;
    @InjectView(R.id.nodata)
    LinearLayout noData;

    // 列表
    List<JYCaseInfoList> mDatas = new ArrayList<JYCaseInfoList>();

    ListFootLoadView footLoadView;

    // 标题、案件类型
    private String title;
    private String caseType;

    /**
     * Rows per page; both the next-page check in onScrollStateChanged and the footer handling in
     * refresh compare against it.
     */
    public static final int pageSize = 20;
    /**
     * Page numbers start at 1; pull-to-refresh resets the value to 1, and it is incremented before
     * each next-page request.
     */
    private int currentPageIndex = 1;

    JYCaseInfoAction action;

    JYCaseInfoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_case_list_activity);

        // initData must run first, because initView ends by calling getCaseInfo, which needs
        // caseType and action to be set.
        initData();
        initView();
    }

    private void initData() {
        title = getNbBar().nbTitle.getText().toString();

        caseType = getCaseType();

        action = new JYCaseInfoAction(this);
    }

    private void initView() {
        // 下拉刷新
        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        mSwipeLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        currentPageIndex = 1;
                        getCaseInfo(caseType);
                    }
                });
        listView.setSwipeRefreshLayout(mSwipeLayout);

        // 列表
        footLoadView = new ListFootLoadView(getActivity());
        listView.addFooterView(footLoadView);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        // The adapter is given this same list object, so refresh changes mDatas in place and only
        // has to call notifyDataSetChanged.
        mDatas = new ArrayList<JYCaseInfoList>();
        adapter = new JYCaseInfoListAdapter(getContext(), mDatas);
        listView.setAdapter(adapter);

        showProgress();
        getCaseInfo(caseType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: page 1 returns 20 rows, so the count is 21 with the footer, the last visible
        // index 20 equals count - 1, and 21 >= 1 * 20, so page 2 is requested. If page 2 then
        // returns 5 rows, the footer is removed, and 25 >= 2 * 20 fails, so no further page is
        // requested.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && view.getCount() >= (currentPageIndex * pageSize)) {
            currentPageIndex++;
            getCaseInfo(caseType);
        }
    }

    /**
     * 按title类型，确定caseType
     */
    public String getCaseType() {
        // Any other title yields null, and getCaseInfo then skips the request entirely.
        return title.equals("今日信息") ? TODAYINFO
                : title.equals("在办信息") ? DOINGINFO
                : title.equals("办结信息") ? DONEINFO : null;
    }

    /**
     * 获取案件列表数据
     */
    public void getCaseInfo(String caseType) {
        if (caseType != null)
            action.getCaseInfoList(caseType, JYCaseInfoAction.CASEINFO_LIST, ""
                    + currentPageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions at or beyond mDatas.size() belong to the footer view, so taps on the footer
        // are ignored.
        if (position >= mDatas.size()) return;
        String CaseGuid = mDatas.get(position).CaseGuid;

        Intent intent = new Intent(getContext(),
                JY_CaseInfoDetailActivity.class);
        intent.putExtra("CaseGuid", CaseGuid);
        startActivity(intent);
    }

    @Override
    public void refresh(final int taskId, final Object obj) {
        // The progress indicator and the refresh spinner are stopped before the response is passed
        // to CGTTaskDealFlow.
        hideProgress();
        mSwipeLayout.setRefreshing(false);

        new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                switch (taskId) {
                    case JYCaseInfoAction.CASEINFO_LIST:
                        List<JYCaseInfoList> temp = JYCaseInfoAction.getCaseInfo((JsonObject) obj);

                        // Page 1 replaces the list, whether it comes from the first load or from
                        // pull-to-refresh; later pages are appended.
                        if (currentPageIndex == 1)
                            mDatas.clear();

                        if (temp.size() == 0)
                            EpointToast.showShort(getContext(), "没有记录!");
                        mDatas.addAll(temp);

                        if (mDatas.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                        }

                        // A page shorter than pageSize is taken as the last one. The footer-count
                        // checks keep the footer from being removed or added twice.
                        if (temp.size() < pageSize) {
                            if (listView.getFooterViewsCount() == 1)
                                listView.removeFooterView(footLoadView);
                        } else if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footLoadView);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        },null).dealFlow();

    }
}
