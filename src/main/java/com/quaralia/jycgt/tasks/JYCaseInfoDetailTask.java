/*
 * Fetches one case by CaseGuid through the GetCaseDetail method and returns the reply JsonObject.
 * CaseGuid must be assigned before execute runs, or null is sent.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 案件基本情况详情获取
 */
public class JYCaseInfoDetailTask extends BaseTask
{
	public String CaseGuid;

	public JYCaseInfoDetailTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);
	}

	@Override
	public Object execute()
	{
		String method = "GetCaseDetail";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		m.put("CaseGuid", CaseGuid);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
