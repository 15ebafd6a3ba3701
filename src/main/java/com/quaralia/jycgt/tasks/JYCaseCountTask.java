/*
 * Asks the Case_TJ method for counts over the range from BeginDate to EndDate. Both strings are
 * passed as given, and the raw JsonObject reply is returned for the caller to parse.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 *查询所选择日期段的信息：(上报、受理、派遣、处置、结案)案件的次数
 */
public class JYCaseCountTask extends BaseTask
{
	public String BeginDate;

	public String EndDate;

	public JYCaseCountTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);

	}

	@Override
	public Object execute()
	{
		String method = "Case_TJ";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		m.put("BeginDate", BeginDate);
		m.put("EndDate", EndDate);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;

	}

}
