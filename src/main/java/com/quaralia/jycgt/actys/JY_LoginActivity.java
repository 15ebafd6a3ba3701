/*
 * Login screen: it collects a login id and password, sends them through JYLoginAction, and
 * receives the server reply in refresh as a BaseTaskCallBack. onCreate prefills the id, and when
 * MOACommonAction.isRememberPwd() is true it also prefills the saved password and ticks the
 * remember box. The two checkbox toggles keep boolean flags that refresh later turns into a login
 * flag saved with the user info. A successful CHECK_IN either opens a phone-binding dialog, when
 * config JY_USER_MOBILE is "0", or moves on to JY_MainActivity; the dialog's confirm button sends
 * BIND_PHONE through the same action and callback.
 */
package com.quaralia.jycgt.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYLoginAction;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYUserInfo;
import com.quaralia.jycgt.util.BindPhoneDialog;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

/**
 * 登录
 *
 */
public class JY_LoginActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {

	@InjectView(R.id.etLoginId)
	EditText etLoginId;
	@InjectView(R.id.etPsw)
	EditText etPassword;
	@InjectView(R.id.loginAuto)
	CheckBox loginAuto;
	@InjectView(R.id.rememberPwd)
	CheckBox rememberPwd;
	@InjectView(R.id.btLogin)
	Button btLogin;
	@InjectView(R.id.btRegister)
	Button btRegister;
	@InjectView(R.id.tv_forget)
	TextView tvForget;

	/**
	 * Built in onCreate; its replies come back through refresh, told apart by
	 * JYLoginAction.CHECK_IN or BIND_PHONE.
	 */
	JYLoginAction action;

	/**
	 * Mirrors the auto-login checkbox; refresh reads it to choose the login flag. It is not
	 * restored in onCreate, so it always starts false.
	 */
	private boolean isLoginAuto = false;

	private boolean isRememberPwd = false;
	
	/**
	 * One-shot guard so that a null reply switches the IP and retries only once per activity
	 * instance.
	 */
	private boolean isChangeIP = false;
	
	/**
	 * Kept as a field so the BIND_PHONE success branch can dismiss the dialog opened by CHECK_IN.
	 */
	private BindPhoneDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().hide();
		setLayout(R.layout.jy_login_activity);
		action = new JYLoginAction(JY_LoginActivity.this);
		/**
		 * 监听输入法软键盘
		 */
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int id, KeyEvent arg2) {
				// The IME Go key runs the same validation as the login button; returning false
				// leaves the keyboard's default handling in place.
				if (id == EditorInfo.IME_ACTION_GO) {
					login();
				}
				return false;
			}
		});

		/**
		 * 记住密码
		 */
		if (MOACommonAction.isRememberPwd()) {
			etPassword.setText(MOABaseInfo.getUserPassword());
			// The flag is set together with the checkbox so the next tap on rememberPwdBtn
			// unchecks both.
			isRememberPwd = true;
			rememberPwd.setChecked(true);
		}

		etLoginId.setText(MOABaseInfo.getUserLoginId());
		// Puts the cursor after the prefilled id, e.g. id "abc" gives selection 3.
		etLoginId.setSelection(MOABaseInfo.getUserLoginId().length());
	}

	@OnClick(R.id.back)
	public void back() {
		Intent intent = new Intent(getContext(), JY_MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// 与上面的back()方法保持一致
		Intent intent = new Intent(getContext(), JY_MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 自动登录按钮
	 */
	@OnClick(R.id.loginAutoBtn)
	public void loginAuto() {
		// Field and checkbox are flipped together so they always agree; the tap target is
		// loginAutoBtn, not the checkbox itself.
		if (isLoginAuto) {
			isLoginAuto = false;
			loginAuto.setChecked(false);
		} else {
			isLoginAuto = true;
			loginAuto.setChecked(true);
		}
	}

	/**
	 * 记住密码按钮
	 */
	@OnClick(R.id.rememberPwdBtn)
	public void rememberPwd() {
		if (isRememberPwd) {
			isRememberPwd = false;
			rememberPwd.setChecked(false);
		} else {
			isRememberPwd = true;
			rememberPwd.setChecked(true);
		}
	}

	/**
	 * 点击登录按钮
	 */
	@OnClick(R.id.btLogin)
	public void login() {
		// Only empty text is rejected; a whitespace-only id passes here and is trimmed later in
		// setUserInfo.
		if (TextUtils.isEmpty(etLoginId.getText()) || TextUtils.isEmpty(etPassword.getText()) ) {// 如果输入框为空，点击时提示
			EpointToast.showShort(getContext(), "请输入用户名和密码");
		} else {
			// The loading indicator shown here is hidden first thing in refresh, whatever the
			// result.
			showLoading();
			checkLogin();
		}
	}

	/**
	 * 点击忘记密码
	 */
	@OnClick(R.id.tv_forget)
	public void forget() {
		Intent intent = new Intent(JY_LoginActivity.this, JY_ForgetPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 申请账号
	 */
	@OnClick(R.id.btRegister)
	public void register() {
		Intent intent = new Intent(JY_LoginActivity.this, JY_RegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * 登录请求的服务器
	 */
	void checkLogin() {
		JYUserInfo jyUserInfo = new JYUserInfo();

		// The raw, untrimmed field text is sent to the server.
		jyUserInfo.LoginID = etLoginId.getText().toString();
		jyUserInfo.Password = etPassword.getText().toString();

		action.checkLogin(JYLoginAction.CHECK_IN, jyUserInfo);
	}

	@Override
	public void refresh(final int taskId, Object obj) {
		hideLoading();
		// CGTTaskDealFlow picks between the success and error callbacks for the reply obj, which
		// may be null.
		new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
			@Override
			public void deal() {

				switch (taskId) {
				case JYLoginAction.CHECK_IN:
					// Auto login takes precedence: both boxes checked gives "1", only remember
					// gives "2", neither gives "3".
					String loginFlag = "";
					if (isLoginAuto) {
						loginFlag = "1";
					} else if (isRememberPwd) {
						loginFlag = "2";
					} else {
						loginFlag = "3";
					}
					// Saved id is trimmed, the password is saved as typed.
					JYLoginAction.setUserInfo(obj, etLoginId.getText().toString().trim(), etPassword.getText().toString(), loginFlag);
					
					if (FrmDBService.getConfigValue("JY_USER_MOBILE").equals("0")) {
						dialog =new BindPhoneDialog();
						dialog.setPositiveListener(new BindPhoneDialog.PositiveListener() {
							
							@Override
							public void setPositiveListener(String userName, String mobile, String code) {
								// The bind result comes back to refresh under BIND_PHONE.
								action.bindPhone(JYLoginAction.BIND_PHONE, userName, mobile, code);
								
							}
						});
						// The activity stays open behind the dialog; the BIND_PHONE branch only
						// dismisses the dialog and shows a toast, without starting
						// JY_MainActivity.
						dialog.show(getFragmentManager(), "BindPhoneDialog");
					}else {
						Intent intent = new Intent(getContext(), JY_MainActivity.class);
						startActivity(intent);
						finish();
						ToastUtil.toastShort(getContext(), "登陆成功！");
					}
					
					break;
				case JYLoginAction.BIND_PHONE:
					ToastUtil.toastShort(getContext(), "绑定成功！");
					dialog.dismiss();
					break;

				default:
					break;
				}
			}
		}, new CGTTaskDealFlow.ErrorOperation() {
			@Override
			public void deal(String errDesc) {
				// A null reply is treated as a connection failure: the first time, the IP is
				// switched with setJYIp and checkLogin is sent again; a second null reply does
				// nothing more, leaving loading hidden.
				if (obj == null) {
					if (!isChangeIP) {		//如果没换过ip,则更换并使用新的ip再次请求
						isChangeIP = true;
						MOABaseInfo.setJYIp();
						showLoading();
						checkLogin();
					}
				} else {
					// A non-null error reply shows the description passed in by CGTTaskDealFlow.
					ToastUtil.toastShort(getContext(), errDesc);
				}
			}
		}).dealFlow();

	}
}
