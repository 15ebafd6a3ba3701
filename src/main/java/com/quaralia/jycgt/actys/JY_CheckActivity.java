/*
 * Shows the current user's check list and opens a detail screen for the tapped entry. onCreate
 * builds the request action and then the adapter over mDatas. onResume requests the list each time
 * the screen returns to the front, and pull-to-refresh requests it again. Each answer reaches
 * refresh, which stops both progress indicators, refills mDatas from the parsed JSON and redraws
 * the list, showing the no-data panel when the answer is empty.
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

public class JY_CheckActivity extends MOABaseActivity
        implements AdapterView.OnItemClickListener, BaseTask.BaseTaskCallBack {

    @InjectView(R.id.lv)
    SwipeMenuListView listView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.nodata)
    LinearLayout noData;
    JYCheckAction action;
    /**
     * The adapter keeps the list assigned in initView, so later updates must change it in place
     * with clear and addAll rather than assign a new list.
     */
    List<JYCaseInfoList> mDatas = new ArrayList<>();
    JYCaseInfoListAdapter adapter;
    /**
     * The shown code only ever sets this to 1, so every list answer replaces mDatas instead of
     * appending a page.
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
    	action=new JYCheckAction(this);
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
        
        // The list is replaced before the adapter is built, so the adapter and refresh share this
        // one instance.
        mDatas = new ArrayList<>();
        adapter = new JYCaseInfoListAdapter(getContext(), mDatas);
        listView.setAdapter(adapter);
        // The progress shown here is hidden in refresh when an answer arrives.
        showProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both are set in onCreate, which runs before onResume, so this loads the list on first
        // show and again on every return, such as coming back from the detail screen.
        if(action!=null&&adapter!=null){
        	getCaseInfo();
        }
    }
    //获取检查列表
    public void getCaseInfo() {
    	// The LIST task id is what refresh matches in order to parse this answer.
    	action.getCheckList(JYCheckAction.LIST,"MyHC");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    	// position is used directly as an index into mDatas, the list the adapter displays.
    	String CaseGuid=mDatas.get(position).CaseGuid;
    	Intent intent = new Intent(getContext(),
				JY_CheckDetailActivity.class);
    	// The detail screen receives only the case id, under the key "CaseGuid".
    	intent.putExtra("CaseGuid", CaseGuid);
		startActivity(intent);
    }

    @Override
    public void refresh(final int taskId, final Object obj) {
        // Both indicators stop for every answer before any parsing, so neither the first-load
        // progress nor the pull-to-refresh spinner stays on.
        hideProgress();
        mSwipeLayout.setRefreshing(false);
        new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                switch (taskId) {
                    case JYCheckAction.LIST:
                        List<JYCaseInfoList> temp = JYCaseInfoAction.getCaseInfo((JsonObject) obj);

                        // With currentPageIndex at 1 the old rows are dropped first; for example,
                        // 5 shown rows and an answer of 3 leave 3.
                        if (currentPageIndex == 1) {
                            mDatas.clear();
                        }

                        // An empty answer shows the no-data panel and a toast, and mDatas stays
                        // empty after the clear above.
                        if (temp.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            EpointToast.showShort(getContext(), "没有记录!");
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                        mDatas.addAll(temp);
                        // This redraw works because the adapter holds this same mDatas instance.
                        adapter.notifyDataSetChanged();

                        break;
                    default:
                        break;
                }
            }
        }, null).dealFlow();


    }
}
