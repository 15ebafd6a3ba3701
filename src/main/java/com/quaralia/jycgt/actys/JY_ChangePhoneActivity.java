/*
 * Lets the user replace the account's phone number in two steps. getCode checks the number, starts
 * a countdown on the get-code text and asks for a code; ok checks that phone and code are filled
 * in and submits both. Answers come back through refresh, which hands them to CGTTaskDealFlow and
 * closes the screen on the success path for task id 0, the id ok uses.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYRegisterAction;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.util.CountDownTimerUtils;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

public class JY_ChangePhoneActivity extends MOABaseActivity
        implements BaseTask.BaseTaskCallBack {

    @InjectView(R.id.ed_phone)
    EditText edPhone;
    @InjectView(R.id.ed_code)
    EditText edCode;
    @InjectView(R.id.tv_getcode)
    TextView tvGetcode;

    /**
     * Built in initView with this activity, then used by both ok and getCode to send requests.
     */
    private JYRegisterAction action;
    //60秒倒计时
    private CountDownTimerUtils mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_change_phone_activity);
        getNbBar().setNBTitle("修改手机号码");
    	initView();
    }

    private void initView() {
    	action=new JYRegisterAction(this);
        // Bound to tvGetcode so the countdown drives that text view; it is built once here and
        // started again on each valid getCode.
        mCountDownTimer = new CountDownTimerUtils(tvGetcode, 60000, 1000);
    }

    @OnClick(R.id.btn_ok)
    public void ok() {
        // Phone is checked before code, so with both empty only the phone prompt appears; unlike
        // getCode, no length check is made here.
        if (TextUtils.isEmpty(edPhone.getText().toString())) {
            EpointToast.showShort(this, "请输入手机号码");
        }else if (TextUtils.isEmpty(edCode.getText().toString())) {
            EpointToast.showShort(this, "请输入验证码");
        }else {
            // The loading indicator stays up until refresh hides it, and task id 0 is what refresh
            // matches as the phone change.
            showLoading();
            action.changePhone(0, edCode.getText().toString(), edPhone.getText().toString());
        }
    }

    @OnClick(R.id.tv_getcode)
    public void getCode() {
        if (TextUtils.isEmpty(edPhone.getText().toString())) {
            EpointToast.showShort(this, "请输入手机号码");
        }else if (edPhone.getText().toString().length()!=11) {
            EpointToast.showShort(this, "请输入正确的手机号码");
        }else {
            // The countdown starts before the request is sent.
            mCountDownTimer.start();
            
            // Sends the logged-in user's id and the new number under the GETCODE task id.
            action.getCode(JYRegisterAction.GETCODE, MOABaseInfo.getUserLoginId(), edPhone.getText().toString());
        }
    }


    @Override
    public void refresh(final int taskId, Object obj) {
        // Runs for every answer, so the loading shown by ok ends whatever the task or result.
        hideLoading();
        // The answer is cast to JsonObject and passed to CGTTaskDealFlow with a success action and
        // null as the last argument; dealFlow starts the handling.
        new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                switch (taskId) {
                    // Only id 0, the phone-change submit, shows a toast and closes the screen; any
                    // other id ends here with no action.
                    case 0:
                    	ToastUtil.toastShort(getContext(), "修改成功！");
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }, null).dealFlow();
        
    }
}
