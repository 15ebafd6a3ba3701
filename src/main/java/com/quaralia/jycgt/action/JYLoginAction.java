/*
 * Starts the login and phone-binding tasks for an activity that must also act as their callback,
 * and keeps the signed-in user's profile in the framework's config store. Once a login reply is in
 * hand, setUserInfo copies fields from the reply's UserArea object into config keys. quitLogin
 * resets 9 of the 11 keys that setUserInfo writes.
 */
package com.quaralia.jycgt.action;

import android.text.TextUtils;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.model.JYUserInfo;
import com.quaralia.jycgt.tasks.JYBindTask;
import com.quaralia.jycgt.tasks.JYLoginTask;
import com.quaralia.mobileoa.action.MOABaseAction;
import com.google.gson.JsonObject;

/**
 * 登录
 */
public class JYLoginAction extends MOABaseAction {

    /**
     * String flags of the kind setUserInfo stores under MOA_KEY_ISLogin; quitLogin writes "0",
     * which is none of these three.
     */
    public final static String AUTO_LOGIN = "1"; //自动登录
    public final static String REMEMBER_PWD = "2";//记住密码
    public final static String JUST_LOGIN = "3";//只登录

    /**
     * Distinct int values 0 and 1, so each request kind can have its own taskId.
     */
    public final static int CHECK_IN = 0;
    public final static int BIND_PHONE = 1;


    public JYLoginAction(BaseActivity _activity) {
        super(_activity);
    }

    /**
     * 查询登录信息
     */
    public void checkLogin(int taskId, JYUserInfo userInfo) {
        // The cast throws ClassCastException unless the activity implements
        // BaseTask.BaseTaskCallBack; userinfo is set before start() so the task has it when it
        // runs.
        JYLoginTask task = new JYLoginTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.userinfo = userInfo;
        task.start();
    }

    /**
     * 绑定手机
     */
    public void bindPhone(int taskId, String loginID, String phoneNumber, String code) {
        // The login id, phone number and code go into the task's public fields before it starts.
        JYBindTask task = new JYBindTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.LoginID = loginID;
        task.PhoneNumber = phoneNumber;
        task.YZCode = code;
        task.start();
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(Object object, String loginID, String psw, String loginFlag) {

        // object must be a JsonObject with a UserArea member. If UserArea is absent,
        // getAsJsonObject returns null and the first has() call throws NullPointerException, which
        // nothing here catches.
        JsonObject UserArea = ((JsonObject) object).getAsJsonObject("UserArea");

        // Each field defaults to "" when the key is missing, so the writes below replace the
        // previous user's value rather than keeping it. A key that is present but holds JSON null
        // makes getAsString throw.
        String UserGuid = "";
        if (UserArea.has("UserGuid")) {
            UserGuid = UserArea.get("UserGuid").getAsString();
        }
        String Name = "";
        if (UserArea.has("Name")) {
            Name = UserArea.get("Name").getAsString();
        }
        String MobilePhone = "";
        if (UserArea.has("MobilePhone")) {
            MobilePhone = UserArea.get("MobilePhone").getAsString();
        }
        String UserRole = "";
        if (UserArea.has("UserRole")) {
            UserRole = UserArea.get("UserRole").getAsString();
        }
        String MYLM = "";
        if (UserArea.has("MYLM")) {
            MYLM = UserArea.get("MYLM").getAsString();
        }
        String ISJD = "";
        if (UserArea.has("ISJD")) {
            ISJD = UserArea.get("ISJD").getAsString();
        }
        // These profile keys are written on every call, even when blank; UserGuid goes to two
        // keys.
        FrmDBService.setConfigValue("MOA_KEY_UserGuid", UserGuid);
        FrmDBService.setConfigValue("MOAConfigKeys_LoginPageUserGuid", UserGuid);
        FrmDBService.setConfigValue("MOA_KEY_DisplayName", Name);
        FrmDBService.setConfigValue("JY_USER_MOBILE", MobilePhone);
        FrmDBService.setConfigValue("JY_USER_ROLE", UserRole);
        FrmDBService.setConfigValue("JY_USER_MYLM", MYLM);
        FrmDBService.setConfigValue("JY_USER_ISJD", ISJD);

        // Login id, password and flag are written only when non-empty. A call with a null or ""
        // password therefore keeps the previously saved password.
        if (!TextUtils.isEmpty(loginID)) {
            FrmDBService.setConfigValue("MOA_KEY_LoginId", loginID);
        }

        if (!TextUtils.isEmpty(psw)) {
            FrmDBService.setConfigValue("MOA_KEY_PSW", psw);
        }

        if (!TextUtils.isEmpty(loginFlag)) {
            FrmDBService.setConfigValue("MOA_KEY_ISLogin", loginFlag);
        }
        // Reset to "0" on every successful call.
        FrmDBService.setConfigValue("MOAConfigKeys_WXX_TYPE", "0");
    }

    /**
     * 退出登录
     */
    public static void quitLogin() {
        // ISLogin and ISJD are set to "0" rather than "". MOA_KEY_LoginId and
        // MOAConfigKeys_WXX_TYPE are left as they are, so the last login id stays stored.
        FrmDBService.setConfigValue("MOA_KEY_UserGuid", "");
        FrmDBService.setConfigValue("MOAConfigKeys_LoginPageUserGuid", "");
        FrmDBService.setConfigValue("MOA_KEY_DisplayName", "");
        FrmDBService.setConfigValue("JY_USER_MOBILE", "");
        FrmDBService.setConfigValue("JY_USER_ROLE", "");
        FrmDBService.setConfigValue("JY_USER_MYLM", "");
        FrmDBService.setConfigValue("MOA_KEY_PSW", "");
        FrmDBService.setConfigValue("MOA_KEY_ISLogin", "0");
        FrmDBService.setConfigValue("JY_USER_ISJD", "0");
    }
}
