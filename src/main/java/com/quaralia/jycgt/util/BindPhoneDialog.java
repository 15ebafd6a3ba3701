/*
 * Shows a dialog anchored at the bottom of the screen where the user enters a login name, a phone
 * number and a verification code. Tapping the get-code view checks the name and phone, starts a
 * countdown on that view and sends a JYGetCodeRequestor with both values; its response arrives in
 * JYDialogRefresh. Tapping OK runs the fuller check, which also requires a code, and passes the
 * three raw strings to the PositiveListener. Cancel dismisses the dialog, but OK does not. The
 * view fields and the timer are assigned only in initView, so onClick relies on initDialog having
 * run first.
 */
package com.quaralia.jycgt.util;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JY_MainAction;
import com.quaralia.jycgt.frm.BaseDialog;
import com.quaralia.jycgt.tasks.JYGetCodeRequestor;
import com.google.gson.JsonObject;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {

    EditText edUsername;
    EditText edPhone;
    EditText edCode;
    Button btnOk;
    Button btnCancel;
    TextView tvGetcode;

    private CountDownTimerUtils mCountDownTimer;

    private PositiveListener positiveListener;

    @Override
    protected void initDialog(final Dialog dialog) {
        setDialogGravity(Gravity.BOTTOM);

        View contentView = inflateContentView(R.layout.jy_bindphone_dialog);
        // Finds the inputs, registers this dialog as the click listener for all three clickable
        // views and creates the countdown timer.
        initView(contentView);
        // 设置是否可以消失dismiss
        setCanceledOnTouchOutside(true);
        // 设置contentview
        dialog.setContentView(contentView);

    }

    /**
     * 初始化界面控件
     */
    private void initView(View contentView) {
        edUsername = (EditText) contentView.findViewById(R.id.ed_username);
        edPhone = (EditText) contentView.findViewById(R.id.ed_phone);
        edCode = (EditText) contentView.findViewById(R.id.ed_code);
        btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        tvGetcode = (TextView) contentView.findViewById(R.id.tv_getcode);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvGetcode.setOnClickListener(this);
        // The timer is bound to the get-code view with a 60000 ms span and a 1000 ms step, which
        // is sixty one-second ticks; this single instance is reused by every get-code tap.
        mCountDownTimer = new CountDownTimerUtils(tvGetcode, 60000L, 1000L);
    }

    /**
     * Despite its method name, this is the callback invoked when OK passes validation, receiving
     * the untrimmed name, phone and code text.
     */
    public interface PositiveListener {
        void setPositiveListener(String username, String phone, String code);
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // Validating first means invalid input neither starts the countdown nor sends a
                // request.
                if (checkCode()) {// 先验证手机号码
                    mCountDownTimer.start();
                    JYGetCodeRequestor task = new JYGetCodeRequestor();
                    task.LoginID = edUsername.getText().toString();
                    task.PhoneNumber = edPhone.getText().toString();
                    task.refreshHandler = new JYDialogRefresh();
                    task.start();
                }

                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (checked()) {
                    // The dialog stays open here, so closing it after a successful bind is left to
                    // the listener.
                    positiveListener.setPositiveListener(edUsername.getText().toString(), edPhone.getText().toString(),
                            edCode.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Rules are tried in order and the first failure shows its toast and returns false; for
     * example, a 10-character phone fails the length rule, so an empty code is not reported.
     */
    private boolean checked() {
        if (TextUtils.isEmpty(edUsername.getText().toString())) {// 用户名
            EpointToast.showShort(getActivity(), "请输入登录名");
            return false;
        } else if (TextUtils.isEmpty(edPhone.getText().toString())) {// 手机号码
            EpointToast.showShort(getActivity(), "请输入手机号码");
            return false;
        } else if (edPhone.getText().toString().length() != 11) {
            EpointToast.showShort(getActivity(), "请输入正确的手机号码");
            return false;
        } else if (TextUtils.isEmpty(edCode.getText().toString())) {// 验证码
            EpointToast.showShort(getActivity(), "请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * 发送验证码之前的检验
     */
    private boolean checkCode() {
        if (TextUtils.isEmpty(edUsername.getText().toString())) {// 用户名
            EpointToast.showShort(getActivity(), "请输入登录名");
            return false;
        } else if (TextUtils.isEmpty(edPhone.getText().toString())) {// 手机号码
            EpointToast.showShort(getActivity(), "请输入手机号码");
            return false;
        } else if (edPhone.getText().toString().length() != 11) {
            EpointToast.showShort(getActivity(), "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * Receives the get-code request's result, treats it as a JsonObject and passes it to
     * JY_MainAction.checkObj.
     */
    class JYDialogRefresh implements BaseRequestor.RefreshHandler {

        @Override
        public void refresh(Object object) {
            final JsonObject result = (JsonObject) object;
            if (JY_MainAction.checkObj(result)) {

            }
        }
    }
}
