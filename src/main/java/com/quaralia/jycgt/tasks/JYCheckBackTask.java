/*
 * Sends CaseGuid and Opinion to whichever remote method the caller puts in method. That field has
 * no default, so it must be set before execute runs.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 案件回访
 */
public class JYCheckBackTask extends BaseTask
{
	public String method;
	public String CaseGuid;
	public String Opinion;

	public JYCheckBackTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);
	}

	@Override
	public Object execute()
	{
		HashMap<String, String> m = new HashMap();
		m.put("CaseGuid", CaseGuid);
		m.put("Opinion", Opinion);

		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
