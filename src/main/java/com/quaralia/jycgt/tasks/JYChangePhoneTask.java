/*
 * Submits a new phone number and YZCode through UpdatePhone. The user is identified by the guid
 * that MOABaseInfo holds when execute runs, and the reply JsonObject is returned.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 修改手机号
 */
public class JYChangePhoneTask extends BaseTask
{
	public String PhoneNumber;
	
	public String YZCode;

	public JYChangePhoneTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);
	}

	@Override
	public Object execute()
	{
		String method = "UpdatePhone";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m  = new HashMap();
		m.put("UserGuid", MOABaseInfo.getUserGuid());
		// PhoneNumber travels under the key NewPhone.
		m.put("NewPhone",PhoneNumber);
		m.put("YZCode",YZCode);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
