/*
 * Lists cases from JYMyReportAction page by page, 20 per page, with pull-to-refresh and
 * load-on-scroll. initView wires the swipe layout, a footer load view, and the scroll and click
 * listeners, then requests page 1. refresh passes the JSON through CGTTaskDealFlow. On success the
 * title shows UserArea.count, and mDatas is replaced on page 1 or appended to otherwise. The
 * footer is kept only after a full page. On error, a later page's index is stepped back. mDatas is
 * the adapter's own list, so it is only changed in place.
 */
package com.quaralia.jycgt.actys;

import android.content.Intent;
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
import com.quaralia.jycgt.action.JYMyReportAction;
import com.quaralia.jycgt.adapter.JYCaseInfoListAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布
 */
public class JY_MyReportActivity extends MOABaseActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BaseTask.BaseTaskCallBack {

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.lv)
    SwipeMenuListView listView;
    ListFootLoadView footLoadView;
    JYCaseInfoListAdapter adapter;
    @InjectView(R.id.nodata)
    LinearLayout noData;

    JYMyReportAction action;

    // 案件数据源
    List<JYCaseInfoList> mDatas = new ArrayList<>();

    /**
     * Page size the paging checks assume; it is not sent with the request.
     */
    public static final int pageSize = 20;

    // 当前页
    private int currentPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.jy_case_list_activity);
        // initData must run first, because initView ends with getCaseInfo, which calls action.
        initData();
        initView();

    }

    private void initData() {
        action = new JYMyReportAction(this);
    }

    private void initView() {
        // 下拉刷新
        mSwipeLayout
                .setColorSchemeColors(android.graphics.Color.BLUE);
        mSwipeLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Back to page 1 so the response replaces mDatas rather than appending.
                        currentPageIndex = 1;
                        getCaseInfo();

                    }
                });
        listView.setSwipeRefreshLayout(mSwipeLayout);
        footLoadView = new ListFootLoadView(getActivity());
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listView.addFooterView(footLoadView);

        listView.setOnScrollListener(this);

        listView.setOnItemClickListener(this);

        mDatas = new ArrayList<>();
        adapter = new JYCaseInfoListAdapter(getContext(), mDatas);

        listView.setAdapter(adapter);

        showProgress();
        getCaseInfo();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling stops with the last row in view; while the footer is present,
        // that row is the footer.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == (view.getCount() - 1)) {
            // getCount includes the footer: after a full page 1 it is 21 >= 1*20, so page 2 is
            // requested. The index moves before the response, so another stop at the bottom while
            // page 2 is pending gives 21 < 40 and sends nothing. After a short page of 12 the
            // footer is gone, and 12 < 20 stops loading.
            if (view.getCount() >= currentPageIndex * pageSize) {
                currentPageIndex++;
                getCaseInfo();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * 获取案件列表
     */
    public void getCaseInfo() {
        // The 1-based page index is sent as a string.
        action.getReportList(JYMyReportAction.MYREPORT_LIST, "" + currentPageIndex);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 点击加载更多的foot时不跳转
        if (position >= mDatas.size()) {
            return;
        }

        String CaseGuid = mDatas.get(position).CaseGuid;
        Intent intent = new Intent(getContext(),
                JY_MyReportDetailActivity.class);
        intent.putExtra("CaseGuid", CaseGuid);
        startActivity(intent);
    }

    @Override
    public void refresh(final int taskId, final Object obj) {

        hideProgress();
        mSwipeLayout.setRefreshing(false);
        new CGTTaskDealFlow(this, (JsonObject) obj,
                new CGTTaskDealFlow.SuccessOperation() {

                    @Override
                    public void deal() {
                        switch (taskId) {
                            case JYMyReportAction.MYREPORT_LIST:
                                List<JYCaseInfoList> temp = JYCaseInfoAction
                                        .getCaseInfo((JsonObject) obj);
                                JsonObject js = (JsonObject) obj;
                                // The response must hold UserArea.count; Gson's getAsJsonObject
                                // gives null when UserArea is absent, and this line then throws.
                                String count = js.getAsJsonObject("UserArea").get("count")
                                        .getAsString();
                                getNbBar().setNBTitle("我的发布（"+count+"）");
                                if (currentPageIndex == 1) {
                                    mDatas.clear();
                                }
                                // The toast follows this page while nodata follows the whole list,
                                // so an empty page 3 leaves earlier rows visible.
                                if (temp.size() == 0) {
                                    EpointToast.showShort(getContext(), "没有记录!");
                                }
                                mDatas.addAll(temp);
                                if (mDatas.size() == 0) {
                                    noData.setVisibility(View.VISIBLE);
                                } else {
                                    noData.setVisibility(View.GONE);
                                }
                                // A page under 20 rows is taken as the end, so the footer goes; a
                                // full page restores it.
                                if (temp.size() < pageSize) {
                                    // 移除foot
                                    if (listView.getFooterViewsCount() == 1) {
                                        listView.removeFooterView(footLoadView);
                                    }
                                } else {
                                    if (listView.getFooterViewsCount() == 0) {
                                        listView.addFooterView(footLoadView);
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }

                    }
                }, new CGTTaskDealFlow.ErrorOperation() {
                    @Override
                    public void deal(String ErrorMessage) {
                        // A failed later page is asked for again on the next scroll.
                        if (taskId == JYMyReportAction.MYREPORT_LIST && currentPageIndex > 1) {
                            currentPageIndex--;
                        }
                        EpointToast.showShort(getContext(), ErrorMessage);
                    }
                }).dealFlow();
    }

}
