/*
 * Registers a new user from a form of six text fields. getCode checks the login name and phone,
 * starts a countdown on the code label and asks JYRegisterAction for a verification code. register
 * copies every field into instance strings and validates them with check. Only if all checks pass
 * does it send a JYUserInfo through the same action. Results come back through refresh, where
 * CGTTaskDealFlow decides success, and a successful REGISTER closes the screen. onCreate sets the
 * layout before initView and initData, which rely on its views.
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
import com.quaralia.jycgt.model.JYUserInfo;
import com.quaralia.jycgt.util.CountDownTimerUtils;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

public class JY_RegisterActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {
    /**
     * Built in initData with this activity as the callback. Both getCode and register go through
     * it, so neither may run before onCreate has finished.
     */
    private JYRegisterAction action;

    @InjectView(R.id.ed_username)
    EditText edUsername;

    @InjectView(R.id.ed_name)
    EditText edName;

    @InjectView(R.id.ed_phone)
    EditText edPhone;

    @InjectView(R.id.ed_password)
    EditText edPassword;

    @InjectView(R.id.ed_check)
    EditText edCheck;

    @InjectView(R.id.ed_code)
    EditText edCode;

    @InjectView(R.id.tv_getcode)
    TextView tvGetCode;

    @InjectView(R.id.btRegister)
    Button btRegister;

    /**
     * These six strings are a snapshot of the form taken at the start of register. check validates
     * them rather than the live views.
     */
    private String userName;
    private String name;
    private String phone;
    private String password;
    private String check;
    private String code;

    /**
     * Created in initData with 60000 ms and a 1000 ms step, which gives sixty one-second ticks on
     * tvGetCode.
     */
    private CountDownTimerUtils mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_register_activity);
        initView();
        initData();
    }

    private void initView() {
        getNbBar().setNBTitle("用户注册");

    }

    private void initData() {
        action = new JYRegisterAction(this);

        //按钮倒计时
        mCountDownTimer = new CountDownTimerUtils(tvGetCode, 60000, 1000);
    }

    @OnClick(R.id.tv_getcode)
    public void getCode() {
        // The order of the branches decides which single toast appears. An empty login name wins
        // over an empty phone. A 10-character phone gets past the emptiness check and stops at the
        // length test. Only the length is tested, so any 11 characters pass.
        if (TextUtils.isEmpty(edUsername.getText().toString())) {
            EpointToast.showShort(this, "请输入登录名");
        } else if (TextUtils.isEmpty(edPhone.getText().toString())) {
            EpointToast.showShort(this, "请输入手机号码");
        } else if (edPhone.getText().toString().length() != 11) {
            EpointToast.showShort(this, "请输入正确的手机号码");
        } else {
            //倒计时
            mCountDownTimer.start();
            // Reads the views directly rather than the snapshot fields, because register may not
            // have run yet.
            action.getCode(JYRegisterAction.GETCODE, edUsername.getText().toString(), edPhone.getText().toString());
        }
    }

    @OnClick(R.id.btRegister)
    public void register() {
        userName = edUsername.getText().toString();
        name = edName.getText().toString();
        phone = edPhone.getText().toString();
        password = edPassword.getText().toString();
        check = edCheck.getText().toString();
        code = edCode.getText().toString();

        // The loading indicator appears only after validation passes, so a rejected form shows
        // only a toast. refresh hides the indicator again.
        if (check()) {
            showLoading();
            JYUserInfo userInfo = new JYUserInfo();
            userInfo.LoginID = userName;
            userInfo.UserName = name;
            userInfo.PhoneNumber = phone;
            userInfo.Password = password;
            // Password2 carries the confirmation, which check has already shown to equal Password.
            userInfo.Password2 = check;
            userInfo.YZCode = code;

            action.register(JYRegisterAction.REGISTER, userInfo);
        }

    }


    @Override
    public void refresh(final int taskId, final Object obj) {
        hideLoading();
        new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                switch (taskId) {
                    case JYRegisterAction.REGISTER:
                        ToastUtil.toastShort(getContext(), "注册成功！");
                        finish();
                        break;
                }
            }
        }, null).dealFlow();
    }

    /**
     * Returns true only when every rule passes. Each failing branch shows one toast and stops, so
     * at most one message appears per tap. For example, password "abc" with confirmation "abd"
     * passes both emptiness checks and stops at the mismatch branch.
     */
    private boolean check() {
        boolean flag = false;
        if (TextUtils.isEmpty(userName)) {
            EpointToast.showShort(this, "请输入登录名");
        } else if (TextUtils.isEmpty(name)) {
            EpointToast.showShort(this, "请输入姓名");
        } else if (TextUtils.isEmpty(phone)) {
            EpointToast.showShort(this, "请输入手机号码");
        } else if (edPhone.getText().toString().length() != 11) {
            EpointToast.showShort(this, "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(password)) {
            EpointToast.showShort(this, "请输入密码");
        } else if (TextUtils.isEmpty(check)) {
            EpointToast.showShort(this, "请确认密码");
        } else if (!password.equals(check)) {
            EpointToast.showShort(this, "两次密码不一致");
        } else if (TextUtils.isEmpty(code)) {
            EpointToast.showShort(this, "请输入验证码");
        } else {
            flag = true;
        }

        return flag;
    }

}
