/*
 * Lets the user pick a start and an end date, checks them, and asks JYCaseCountAction for case
 * counts in that range. The reply comes back in refresh, which writes five count values into their
 * labels. The chosen dates live as text on the btstart and btend views. check() copies that text
 * into the start and end fields just before each request. Picking a start date also sets the end
 * date to the same day.
 */
package com.quaralia.jycgt.actys;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseCountAction;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseCountModel;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

import java.util.Date;

public class JY_CaseCountActivity_Backup extends MOABaseActivity implements BaseTask.BaseTaskCallBack
{
    private JYCaseCountAction action;

    @InjectView(R.id.ShangBaoNum)
    TextView ShangBaoNum;

    @InjectView(R.id.ShouliNum)
    TextView ShouliNum;

    @InjectView(R.id.PaiqianNum)
    TextView PaiqianNum;

    @InjectView(R.id.ChuZhiNum)
    TextView ChuZhiNum;

    @InjectView(R.id.JieAnNum)
    TextView JieAnNum;

    @InjectView(R.id.btstart)
    TextView btstart;

    @InjectView(R.id.btend)
    TextView btend;

    /**
     * Holds the text of btstart as read by the last check(). It is sent as-is to getCaseCount, so
     * it is in yyyy-MM-dd form only when set through the date dialog.
     */
    private String start = "";

    private String end = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_casecount_activity_backup);
        initView();
        initData();
    }

    private void initView()
    {
        getNbBar().setNBTitle("案卷统计");
    }

    private void initData()
    {
        action = new JYCaseCountAction(this);
    }

    @OnClick(R.id.btstart)
    public void start()
    {
        DialogUtil.showDatePickDialog(JY_CaseCountActivity_Backup.this, new DatePickerDialog.OnDateSetListener()
        {

            @Override
            public void onDateSet(DatePicker view,
                int year,
                int monthOfYear,
                int dayOfMonth)
            {
                // DatePickerDialog gives a zero-based month, so 1 is added before formatting.
                // check() later parses this text with the pattern yyyy-MM-dd.
                btstart.setText(year + "-" + DateUtil.switchDay(monthOfYear + 1) + "-" + DateUtil.switchDay(dayOfMonth));
                // The end moves to the same day as the new start, so a fresh start never sits
                // after an older end. end() can then move it forward.
                btend.setText(year + "-" + DateUtil.switchDay(monthOfYear + 1) + "-" + DateUtil.switchDay(dayOfMonth));
            }
        }, null);
    }

    @OnClick(R.id.btend)
    public void end()
    {
        DialogUtil.showDatePickDialog(JY_CaseCountActivity_Backup.this, new DatePickerDialog.OnDateSetListener()
        {

            @Override
            public void onDateSet(DatePicker view,
                int year,
                int monthOfYear,
                int dayOfMonth)
            {
                // Only the end changes here. An end earlier than the start can still be picked,
                // and check() rejects that pair.
                btend.setText(year + "-" + DateUtil.switchDay(monthOfYear + 1) + "-" + DateUtil.switchDay(dayOfMonth));
            }
        }, null);

    }

    @OnClick(R.id.btn_query)
    public void query()
    {
        // Nothing is sent and no loading view is shown unless both dates are present and in order.
        if (check())
        {
            showLoading();
            action.getCaseCount(JYCaseCountAction.COUNT, start, end);
        }
    }

    private boolean check()
    {
        // start and end are read again from the labels on every query, so the request always uses
        // the dates currently shown.
        start = btstart.getText().toString();
        end = btend.getText().toString();
        Date dstart = DateUtil.convertString2Date(start, "yyyy-MM-dd");
        Date dend = DateUtil.convertString2Date(end, "yyyy-MM-dd");
        if (TextUtils.isEmpty(start))
        {
            ToastUtil.toastShort(JY_CaseCountActivity_Backup.this, "请选择开始时间");
        }
        else if (TextUtils.isEmpty(end))
        {
            ToastUtil.toastShort(JY_CaseCountActivity_Backup.this, "请选择结束时间");
        }
        else if (dstart.getTime() > dend.getTime())
        {
            ToastUtil.toastShort(JY_CaseCountActivity_Backup.this, "开始时间不能大于结束时间");
        }
        else
        {
            return true;
        }
        return false;
    }

    @Override
    public void refresh(final int taskId, final Object obj)
    {
        // Loading is hidden before CGTTaskDealFlow runs, so it goes away for every reply, not only
        // for those that reach deal().
        hideLoading();
        new CGTTaskDealFlow(this, (JsonObject)obj, new CGTTaskDealFlow.SuccessOperation()
        {

            @Override
            public void deal()
            {
                switch (taskId)
                {
                    case JYCaseCountAction.COUNT:
                        JYCaseCountModel m = JYCaseCountAction.getCaseCountModel((JsonObject)obj);
                        // A null model leaves the previous counts on screen.
                        if (m != null)
                        {
                            // Each of the five model fields fills the label of the same name, one
                            // to one.
                            ShangBaoNum.setText(m.ShangBaoNum);
                            ShouliNum.setText(m.ShouliNum);
                            PaiqianNum.setText(m.PaiqianNum);
                            ChuZhiNum.setText(m.ChuZhiNum);
                            JieAnNum.setText(m.JieAnNum);
                        }
                        break;
                    default:
                        break;
                }

            }
        }, null).dealFlow();
    }
}
