/*
 * Sends CheckLogin_V6 with LoginID and Password and returns the raw response without checking it.
 * A null field falls back to the saved user's value, while an empty string is sent exactly as
 * given.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

/**
 * 登录校验（CheckLogin_V6），返回的JsonObject的UserArea是用户信息。
 * 不设置登录名和密码时校验当前保存的用户
 */
public class MOACheckLoginTask extends BaseRequestor {

	public String loginId;
	public String psw;

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("LoginID", loginId == null ? MOABaseInfo.getUserLoginId() : loginId);
		paras.addProperty("Password", psw == null ? MOABaseInfo.getUserPassword() : psw);
		return MOACommonAction.request(paras, "CheckLogin_V6");
	}
}
