/*
 * Resets a password from one screen in two requests. getCode checks the login name and an
 * 11-character phone number, starts a countdown on the get-code view, and asks JYRegisterAction
 * for a verification code. next runs check over every field before calling forgetPwd with task id
 * 0. Replies arrive in refresh, which passes the JSON to CGTTaskDealFlow; on success of task 0 it
 * toasts and closes the screen.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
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
import com.google.gson.JsonObject;

public class JY_ForgetPasswordActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {

    @InjectView(R.id.ed_username)
    EditText edUsername;
    @InjectView(R.id.ed_phone)
    EditText edPhone;
    @InjectView(R.id.ed_code)
    EditText edCode;
    @InjectView(R.id.ed_password)
    EditText edPwd;
    @InjectView(R.id.ed_check)
    EditText edCheck;
    @InjectView(R.id.btNext)
    Button btNext;
    @InjectView(R.id.tv_getcode)
    TextView tvGetcode;
    private CountDownTimerUtils mCountDownTimer;
    private JYRegisterAction action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_forget_password_activity);
        initView();
        initData();
    }

    private void initView() {
        getNbBar().setNBTitle("忘记密码");
    }

    private void initData() {
        action = new JYRegisterAction(this);
        // The countdown runs 60 * 1000L = 60000 ms in 1000L ms steps, that is 60 one-second ticks,
        // and it is tied to the bound tvGetcode.
        mCountDownTimer = new CountDownTimerUtils(tvGetcode, 60 * 1000L, 1000L);
    }

    @OnClick(R.id.tv_getcode)
    public void getCode() {
        if (TextUtils.isEmpty(edUsername.getText().toString())) {
            EpointToast.showShort(this, "请输入登录名");
        } else if (TextUtils.isEmpty(edPhone.getText().toString())) {
            EpointToast.showShort(this, "请输入手机号码");
        } else if (edPhone.getText().toString().length() != 11) {
            EpointToast.showShort(this, "请输入正确的手机号码");
        } else {
            // The countdown starts as soon as the input passes, before any reply. refresh does not
            // touch it.
            mCountDownTimer.start();
            action.getCode(JYRegisterAction.GETCODE, edUsername.getText().toString(), edPhone.getText().toString());
        }
    }

    @OnClick(R.id.btNext)
    public void next() {
        // These values are read before check runs, and check then rereads every field itself.
        String username = edUsername.getText().toString();
        String phone = edPhone.getText().toString();
        String pwd = edPwd.getText().toString();
        String code = edCode.getText().toString();
        if (check()) {
            showLoading();
            // refresh matches task id 0 to show the success toast and close the screen.
            action.forgetPwd(0, username, phone, pwd, code);
        }
    }

    @Override
    public void refresh(final int taskId, Object obj) {
        // hideLoading runs for every reply, including the code request, which never called
        // showLoading.
        hideLoading();
        new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                switch (taskId) {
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

    /**
     * Checks the fields in a fixed order and stops at the first failure, toasting its message. It
     * returns true only when the login name, an 11-character phone, the new password, a matching
     * confirmation and the code are all present. Example: matching passwords with an empty code
     * toast the code prompt and return false.
     */
    private boolean check() {
        if (TextUtils.isEmpty(edUsername.getText().toString())) {
            EpointToast.showShort(this, "请输入登录名");
        } else if (TextUtils.isEmpty(edPhone.getText().toString())) {
            EpointToast.showShort(this, "请输入手机号码");
        } else if (edPhone.getText().toString().length() != 11) {
            EpointToast.showShort(this, "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(edPwd.getText().toString())) {
            EpointToast.showShort(this, "请输入新密码");
        } else if (TextUtils.isEmpty(edCheck.getText().toString())) {
            EpointToast.showShort(this, "请确认新密码");
        } else if (!edPwd.getText().toString().equals(edCheck.getText().toString())) {
            EpointToast.showShort(this, "两次密码不一致");
        } else if (TextUtils.isEmpty(edCode.getText().toString())) {
            EpointToast.showShort(this, "请输入验证码");
        } else {
            return true;
        }
        return false;
    }
}
