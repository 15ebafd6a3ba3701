/*
 * Collects a login id and password, checks them on the server in a background task and, on
 * success, saves the user's data and opens the main screen. onCreate shows the intro page on first
 * run, sets the settings icon and wires the password box's focus and Go actions and a device-ID
 * dialog on the avatar. login validates input and clears MQTT and IM state before checkLogin
 * starts MOACheckLoginTask. Its result returns through LoginRefresh to FrmTaskDealFlow, which is
 * handed the success, network-error and server-error actions.
 */
package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOAIntroAction;
import com.quaralia.mobileoa.action.MOALoginAction;
import com.quaralia.mobileoa.task.MOACheckLoginTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.EpointMqttController;
import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;

/**
 * 应用登录的activity
 *
 */
public class MOALoginActivity extends MOABaseActivity {

    /**
     * Filled by ButterKnife from the view ids of the login layout.
     */
    @InjectView(R.id.etLoginId)
    EditText etLoginId;
    @InjectView(R.id.etPsw)
    EditText etPassword;
    @InjectView(R.id.headImageView)
    RoundedImageView headImageView;

    @InjectView(R.id.ivSetPlatform)
    ImageView ivSetPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_login);
        loadIntroPage();
        getNbBar().hide();//标题栏隐藏

        displaySetIcon();

        final String userguid = FrmDBService.getConfigValue("MOAConfigKeys_LoginPageUserGuid");
        displayPhoto(userguid);
        // 密码框获得焦点时，按登录名加载头像
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    String userguid = new MOAContactAction(MOALoginActivity.this).getUserGuidByLoginId(etLoginId.getText().toString().trim());
                    displayPhoto(userguid);
                }
            }
        });
        /**
         * 密码框的键盘动作监听
         */
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击键盘去登陆
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    login();
                }
                // Returning false leaves the event unconsumed, so the input method still handles
                // Go after login starts.
                return false;
            }
        });
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device id is read again inside the copy handler rather than reused from the
                // message.
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("设备ID信息").setMessage(PhoneUtil.getDeviceId(getApplication())).setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager myClipboard;
                        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        String text = PhoneUtil.getDeviceId(getApplication());
                        ClipData myClip;
                        myClip = ClipData.newPlainText("text", text);
                        myClipboard.setPrimaryClip(myClip);
                        ToastUtil.toastShort(getActivity(), "复制成功");
                    }
                }).create();
                dialog.show();
            }
        });
    }

//设置按钮的显示
    public void displaySetIcon() {
        // Visibility is read from MOABaseInfo on each call; GONE also removes the icon's layout
        // space.
        if (MOABaseInfo.isDisplaySetConfigIcon()) {
            ivSetPlatform.setVisibility(View.VISIBLE);
        } else {
            ivSetPlatform.setVisibility(View.GONE);
        }
    }
//首次打开应用时显示引导页
    public void loadIntroPage() {
        if (MOAIntroAction.isFirstOpenApp()) {
            MOAIntroAction.openIntroPage(getActivity());
            // Marked as opened right after launching it, so the intro shows only once even if the
            // user leaves it early.
            MOAIntroAction.setOpened();
        }
    }
//登录图标
    public void displayPhoto(String userguid) {
        if (TextUtils.isEmpty(userguid)) {
        }
    }

    /**
     * 登录处理
     */
    @OnClick(R.id.btnLogin)
    public void login() {
        // The raw text is checked, so a field holding only spaces passes here even though
        // checkLogin later trims the id.
        if (TextUtils.isEmpty(etLoginId.getText())
                || TextUtils.isEmpty(etPassword.getText())) {
            EpointToast.showShort(getContext(), "请输入用户名和密码");
        } else {
            // Clears the previous session first: the MQTT controller is reset, and the IM database
            // helper instance is dropped only when isWxxEnable returns 1.
            EpointMqttController.setNull();
            if (MOABaseInfo.isWxxEnable() == 1) {
                IMDBOpenHelper.cleanInstance();
            }
            // The indicator stays until LoginRefresh.refresh hides it, whatever the task reports.
            showLoading();
            checkLogin();
        }
    }

//设置系统
    @OnClick(R.id.ivSetPlatform)
    public void go2platformSet() {
        Intent intent = new Intent(this, MOASetPlatform.class);
        startActivity(intent);
    }

    /**
     * 校验用户是否可登录
     */
    void checkLogin() {
        MOACheckLoginTask task = new MOACheckLoginTask();
        // The id is trimmed and lower-cased, so " Admin " is sent as "admin"; the password goes
        // exactly as typed, spaces included.
        task.loginId = etLoginId.getText().toString().trim().toLowerCase();
        task.psw = etPassword.getText().toString();
        // The outcome comes back to LoginRefresh, which repeats the same id normalisation when
        // saving the user info.
        task.refreshHandler = new LoginRefresh();
        task.start();
    }

    /**
     * 校验成功后，保存用户信息并跳转首页
     *
     */
    class LoginRefresh implements BaseRequestor.RefreshHandler {
        @Override
        public void refresh(final Object obj) {
            // Hiding first means every branch below starts with the indicator gone.
            hideLoading();
            // The result is cast to JsonObject, so the task must deliver one; the fourth argument
            // is passed as null.
            new FrmTaskDealFlow(getBaseActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                @Override
                public void deal() {
                    // Normalised exactly as in checkLogin, so the saved id matches the one that
                    // was checked.
                    MOALoginAction.setUserInfo(obj, etLoginId.getText().toString().trim().toLowerCase(), etPassword.getText().toString());
                    Intent intent = new Intent(getContext(), MOAMainActivity.class);
                    startActivity(intent);
                    // The login page leaves the back stack, then the stored lock pattern is
                    // cleared and all notifications cancelled for the new session.
                    finish();
                    FrmLockPatternAction.cleanLockPattern();
                    PhoneUtil.cancelAllNotify(getContext());
                }

            }, null, new FrmTaskDealFlow.NetErrorOperation() {
                @Override
                public void deal() {
                    EpointToast.showShort(getContext(), "网络请求超时");
                }

            }, new FrmTaskDealFlow.ServerErrorOperation() {
                @Override
                public void deal() {
                    EpointToast.showShort(getContext(), "服务器请求失败");
                }

            }).dealFlow();

        }
    }

}
