/*
 * Shows a list of case counts for a date option the user picks from a drop-down filled from a
 * string array. The picked index goes to JYCaseCountAction, and the reply arrives in refresh,
 * which replaces the list contents in place and redraws the adapter. initData reads listView and
 * tvDate, so it runs only after setLayout. When the date label starts empty, initData also sends
 * the first request, for entry 0. Any touch on the screen first closes the drop-down, and a click
 * on the date row reopens it below that row.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseCountAction;
import com.quaralia.jycgt.adapter.JYCountListAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseCountModel;
import com.quaralia.jycgt.util.AbstractSpinerAdapter;
import com.quaralia.jycgt.util.SpinerPopWindow;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JY_CaseCountActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack
{
    /**
     * The adapter is given this list. refresh clears it and calls addAll instead of replacing it,
     * so the adapter keeps seeing the same object.
     */
    private List<JYCaseCountModel> mDatas;

    private JYCaseCountAction action;

    private JYCountListAdapter adapter;

    @InjectView(R.id.lv)
    ListView listView;

    @InjectView(R.id.select_date)
    TextView tvDate;

    private SpinerPopWindow datePopWindow;

    /**
     * Labels from R.array.dateCountList. A label's index is the value sent to getDateCount, so the
     * array order decides which request each entry makes.
     */
    private List<String> datelist;

    @InjectView(R.id.rl_select_date)
    RelativeLayout rl_select_date;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_casecount_activity);
        initView();
        initData();
    }

    private void initView()
    {

    }

    /**
     * pos indexes datelist. Picking the third entry shows datelist.get(2) and requests COUNT with
     * 2.
     */
    AbstractSpinerAdapter.IOnItemSelectListener listener = new AbstractSpinerAdapter.IOnItemSelectListener()
    {

        @Override
        public void onItemClick(int pos)
        {
            tvDate.setText(datelist.get(pos));
            showLoading();
            action.getDateCount(JYCaseCountAction.COUNT, pos);
        }
    };

    private void initData()
    {
        // The action is given this activity, which implements BaseTaskCallBack and receives the
        // reply in refresh.
        action = new JYCaseCountAction(this);
        mDatas = new ArrayList<JYCaseCountModel>();
        adapter = new JYCountListAdapter(mDatas, this);
        listView.setAdapter(adapter);
        datelist = Arrays.asList(getActivity().getResources().getStringArray(R.array.dateCountList));
        datePopWindow = new SpinerPopWindow(this);
        datePopWindow.refreshData(datelist, 0);
        datePopWindow.setItemListener(listener);
        datePopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // A request is sent only when the label is still empty, so the first screen shows entry 0
        // and its counts without any input from the user.
        if (TextUtils.isEmpty(tvDate.getText().toString()))
        {
            tvDate.setText(datelist.get(0));
            showLoading();
            action.getDateCount(JYCaseCountAction.COUNT, 0);
        }
    }

    @OnClick(R.id.rl_select_date)
    public void clickDate()
    {
        // dispatchTouchEvent has usually closed the window already by this point. This check runs
        // again just before the window is shown.
        dismissPop();
        showSpinWindow(datePopWindow, rl_select_date);
    }

    private void showSpinWindow(SpinerPopWindow sp, View view)
    {

        // The drop-down takes the width of the anchor row and opens right below it, with no
        // offset.
        sp.setWidth(view.getWidth());
        sp.showAsDropDown(view, 0, 0);
    }

    private void dismissPop()
    {
        if (datePopWindow != null && datePopWindow.isShowing())
        {
            datePopWindow.dismiss();
        }
    }

    // 任何触摸都先关闭下拉框
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        dismissPop();
        // Returning super's result keeps normal touch handling for the activity's own views once
        // the drop-down is closed.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void refresh(final int taskId, final Object obj)
    {
        // Loading is hidden before the reply reaches CGTTaskDealFlow, so it goes away for every
        // reply, whatever dealFlow decides.
        hideLoading();
        // obj is cast with no check, so the task must deliver a JsonObject.
        new CGTTaskDealFlow(this, (JsonObject)obj, new CGTTaskDealFlow.SuccessOperation()
        {

            @Override
            public void deal()
            {
                switch (taskId)
                {
                    case JYCaseCountAction.COUNT:
                        List<JYCaseCountModel> datas = JYCaseCountAction.getCountList((JsonObject)obj);
                        // A null list leaves the current rows untouched. An empty list clears the
                        // rows and shows a short toast saying there are no cases.
                        if (datas != null)
                        {
                            mDatas.clear();
                            mDatas.addAll(datas);
                            adapter.notifyDataSetChanged();
                            if (datas.size() == 0)
                            {
                                ToastUtil.toastShort(JY_CaseCountActivity.this, "没有案件~");
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        }, null).dealFlow();
    }
}
