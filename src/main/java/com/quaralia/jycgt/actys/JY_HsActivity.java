/*
 * Lists cases requested from JYCheckAction with the "MyHS" argument, and opens JY_HsDetailActivity
 * with the tapped row's CaseGuid. onCreate creates the action, then wires the swipe-refresh, the
 * item click and the adapter over the shared mDatas list. onResume sends the request once both the
 * action and the adapter exist, and pull-to-refresh resets the page to 1 and sends it again.
 * refresh stops both indicators and, on LIST success, parses the reply with
 * JYCaseInfoAction.getCaseInfo, fills mDatas and toggles the no-data panel.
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
import com.quaralia.jycgt.action.JYCheckAction;
import com.quaralia.jycgt.adapter.JYCaseInfoListAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class JY_HsActivity extends MOABaseActivity implements AdapterView.OnItemClickListener, BaseTask.BaseTaskCallBack {

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.lv)
    SwipeMenuListView listView;
    @InjectView(R.id.nodata)
    LinearLayout noData;
    JYCheckAction action;
    JYCaseInfoListAdapter adapter;
    List<JYCaseInfoList> mDatas = new ArrayList<>();
    /**
     * This is only ever set to 1, so every reply replaces mDatas rather than appending.
     * getCaseInfo sends no page number.
     */
    private int currentPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_case_list_activity);
        // initData sets action; onResume loads the list once action and the adapter are set.
        initData();
        initView();
    }

    private void initData() {
        action = new JYCheckAction(this);
    }

    private void initView() {
        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPageIndex = 1;
                getCaseInfo();
            }
        });
        listView.setOnItemClickListener(this);
        // This replaces the list built at the field declaration. The adapter must get this same
        // instance, because refresh changes mDatas in place and only calls notifyDataSetChanged.
        mDatas = new ArrayList<JYCaseInfoList>();
        adapter = new JYCaseInfoListAdapter(getContext(), mDatas);
        listView.setAdapter(adapter);
        // The progress indicator shown here is hidden in refresh when the first reply arrives.
        showProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back, for example from the detail screen. On first
        // open this sends the first request.
        if (action != null && adapter != null) {
            getCaseInfo();
        }
    }

    public void getCaseInfo() {
        action.getCheckList(JYCheckAction.LIST, "MyHS");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as an index into mDatas, the same list the adapter was built on.
        String CaseGuid = mDatas.get(position).CaseGuid;
        Intent intent = new Intent(getContext(), JY_HsDetailActivity.class);
        intent.putExtra("CaseGuid", CaseGuid);
        startActivity(intent);
    }

    @Override
    public void refresh(final int taskId, final Object obj) {
        hideProgress();
        // The pull-to-refresh spinner stops on every reply, before the JSON is checked for
        // success.
        mSwipeLayout.setRefreshing(false);
        new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                switch (taskId) {
                    case JYCheckAction.LIST:
                        List<JYCaseInfoList> temp = JYCaseInfoAction.getCaseInfo((JsonObject) obj);
                        // On page 1 the old rows are cleared first. An empty reply therefore
                        // leaves the list empty rather than keeping stale rows.
                        if (currentPageIndex == 1) {
                            mDatas.clear();
                        }
                        // Example: a refresh that returns 0 cases clears mDatas, shows noData and
                        // toasts. A reply with 3 cases hides the panel and shows those 3 rows.
                        if (temp.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            EpointToast.showShort(getContext(), "没有记录!");
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                        // After the clear this fills the list with just the new rows. The adapter
                        // then redraws from the shared list.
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
