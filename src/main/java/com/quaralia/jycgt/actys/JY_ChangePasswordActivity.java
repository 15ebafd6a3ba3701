/*
 * Lets the user change their password. next first runs checked, and only when every check passes
 * does it show loading and start a JYPasswordTask with the three typed values. The answer arrives
 * in refresh, which hides loading and hands the JSON to CGTTaskDealFlow. Its deal callback shows a
 * toast and closes the screen.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.tasks.JYPasswordTask;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

public class JY_ChangePasswordActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {

    @InjectView(R.id.ed_old_password)
    EditText edOldPw;
    @InjectView(R.id.ed_new_password)
    EditText edNewPw;
    @InjectView(R.id.ed_check_password)
    EditText edCheck;
    @InjectView(R.id.btNext)
    Button btNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_change_password_activity);
        initView();
    }

    private void initView() {
        getNbBar().setNBTitle("修改密码");
    }

    @OnClick(R.id.btNext)
    public void next() {
        if (checked()) {
            showLoading();
            // Task id 0. refresh ignores the id, since this screen sends only this one request.
            JYPasswordTask task = new JYPasswordTask(0, this);
            task.OldPwd = edOldPw.getText().toString();
            task.NewPwd = edNewPw.getText().toString();
            // The confirmation is sent as well, even though checked has already compared it with
            // the new password.
            task.NewPwd2 = edCheck.getText().toString();
            task.start();
        }
    }

    /**
     * Only the first failing check, in field order, shows its toast. Example: with both old and
     * new empty, only the old-password message appears. A field holding only spaces counts as
     * filled, because TextUtils.isEmpty tests length only.
     */
    private boolean checked() {
        boolean b = true;
        if (TextUtils.isEmpty(edOldPw.getText().toString())) {
            ToastUtil.toastShort(this, "请输入旧密码~");
            b = false;
        } else if (TextUtils.isEmpty(edNewPw.getText().toString())) {
            ToastUtil.toastShort(this, "请输入新密码~");
            b = false;
        } else if (TextUtils.isEmpty(edCheck.getText().toString())) {
            ToastUtil.toastShort(this, "请确认新密码~");
            b = false;
        } else if (!edNewPw.getText().toString().equals(edCheck.getText().toString())) {
            ToastUtil.toastShort(this, "两次输入的新密码不一致~");
            b = false;
        }
        return b;
    }

    @Override
    public void refresh(int taskId, Object obj) {
        // Loading is hidden for every answer, before CGTTaskDealFlow decides whether deal runs.
        hideLoading();
        new CGTTaskDealFlow(JY_ChangePasswordActivity.this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                ToastUtil.toastShort(JY_ChangePasswordActivity.this, "修改成功~");
                // finish runs only inside deal, so the screen stays open when deal is not called.
                finish();
            }

        }, null).dealFlow();
    }
}
