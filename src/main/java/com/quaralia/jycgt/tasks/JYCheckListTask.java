/*
 * Fetches a list through method, which defaults to MyHC but is a public field a caller may
 * replace. The only parameter is the user guid that MOABaseInfo holds when execute runs.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 我的回访列表
 */
public class JYCheckListTask extends BaseTask
{
	public String method = "MyHC";

	public JYCheckListTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);
	}

	@Override
	public Object execute()
	{
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		m.put("UserGuid", MOABaseInfo.getUserGuid());
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
