/*
 * Passes the prebuilt paras string straight to requestWeb with method, which defaults to JDYDeal,
 * instead of building a parameter map.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

public class JYCheckReportTask extends BaseTask
{

	public String paras;
	
	public String method = "JDYDeal";
	

	public JYCheckReportTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);
	}

	@Override
	public Object execute()
	{
		JsonObject obj = JYCommonAction.requestWeb(paras, method);
		return obj;
	}

}
