/*
 * Fetches a list from MyGZ, sending only the user guid that MOABaseInfo holds when execute runs.
 * It takes no other input and returns the reply JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 我的关注列表请求
 */
public class JYFocusListTask extends BaseTask
{
	public JYFocusListTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);
	}

	@Override
	public Object execute()
	{
		String method = "MyGZ";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		m.put("UserGuid", MOABaseInfo.getUserGuid());
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
