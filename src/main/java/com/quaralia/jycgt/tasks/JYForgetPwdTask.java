/*
 * Resets a password through ForgetPwd using LoginID, PhoneNumber, NewPwd and YZCode, all supplied
 * by the caller. Unlike the session-based tasks, it reads nothing from MOABaseInfo.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class JYForgetPwdTask extends BaseTask
{

	public String LoginID;

	public String PhoneNumber;

	public String NewPwd;

	public String YZCode;

	public JYForgetPwdTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);

	}

	@Override
	public Object execute()
	{
		String method = "ForgetPwd";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		m.put("LoginID", LoginID);
		m.put("PhoneNumber", PhoneNumber);
		m.put("NewPwd", NewPwd);
		m.put("YZCode", YZCode);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
