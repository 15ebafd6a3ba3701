/*
 * Starts the account tasks: registration, verification-code request, password reset and
 * phone-number change. Each method copies its arguments into a new task's public fields and starts
 * it, with the activity cast to BaseTask.BaseTaskCallBack as the callback. A verification code
 * reaches forgetPwd and changePhone only as a plain YZCode string argument.
 */
package com.quaralia.jycgt.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.model.JYUserInfo;
import com.quaralia.jycgt.tasks.JYChangePhoneTask;
import com.quaralia.jycgt.tasks.JYForgetPwdTask;
import com.quaralia.jycgt.tasks.JYGetCodeTask;
import com.quaralia.jycgt.tasks.JYRegisterTask;
import com.quaralia.mobileoa.action.MOABaseAction;

/**
 * 注册
 */
public class JYRegisterAction extends MOABaseAction {

    /**
     * Only register and getCode have an id constant here. forgetPwd and changePhone take whatever
     * taskID the caller passes.
     */
    public final static int REGISTER = 0; //注册
    public final static int GETCODE = 1; //获取验证码

    public JYRegisterAction(BaseActivity _activity) {
        super(_activity);
    }

    /**
     * 注册
     */
    public void register(int taskID, JYUserInfo userInfo) {
        JYRegisterTask task = new JYRegisterTask(taskID, (BaseTask.BaseTaskCallBack) activity);
        task.userinfo = userInfo;
        task.start();
    }

    /**
     * 获取验证码
     */
    public void getCode(int taskID, String LoginID, String PhoneNumber) {
        // Sends the login id together with the phone number.
        JYGetCodeTask task = new JYGetCodeTask(taskID, (BaseTask.BaseTaskCallBack) activity);
        task.LoginID = LoginID;
        task.PhoneNumber = PhoneNumber;
        task.start();
    }

    /**
     * 忘记重置密码
     */
    public void forgetPwd(int taskID, String LoginID, String PhoneNumber, String NewPwd, String YZCode) {
        // Four strings in a row: login id, phone, new password, code. Swapping two of them still
        // compiles, so keep the argument order.
        JYForgetPwdTask task = new JYForgetPwdTask(taskID, (BaseTask.BaseTaskCallBack) activity);
        task.LoginID = LoginID;
        task.PhoneNumber = PhoneNumber;
        task.NewPwd = NewPwd;
        task.YZCode = YZCode;
        task.start();
    }

    /**
     * 更换手机绑定
     */
    public void changePhone(int taskID, String YZCode, String PhoneNumber) {
        // No login id is set for this task, unlike getCode and forgetPwd.
        JYChangePhoneTask task = new JYChangePhoneTask(taskID, (BaseTask.BaseTaskCallBack) activity);
        task.YZCode = YZCode;
        task.PhoneNumber = PhoneNumber;
        task.start();
    }

}
