/*
 * Sends LoginID, PhoneNumber and YZCode to JYCommonAction.requestWeb under the method
 * OldUser_Phone and returns the reply JsonObject unchanged. All three fields must be set before
 * execute runs.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 已注册用户手机绑定
 */
public class JYBindTask extends BaseTask
{
	public String LoginID;
	
	public String PhoneNumber;
	
	public String YZCode;

	public JYBindTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);
	}

	@Override
	public Object execute()
	{

		String method = "OldUser_Phone";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		// Unset fields go in as null values, which HashMap accepts.
		m.put("LoginID", LoginID);
		m.put("PhoneNumber", PhoneNumber);
		m.put("YZCode", YZCode);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
