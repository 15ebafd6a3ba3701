/*
 * Fetches the comments for CaseGuid through GetPL and returns the reply JsonObject. PLType is
 * fixed to PEOPLE inside execute, so only that comment type is requested and the caller cannot
 * change it.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 案件评论详情
 */
public class JYCommentListTask extends BaseTask
{

	public String CaseGuid;

	public static final String PEOPLE = "0";

	public static final String CHENGGUAN = "1";

	public JYCommentListTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);
	}

	@Override
	public Object execute()
	{
		String method = "GetPL";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		m.put("CaseGuid", CaseGuid);
		m.put("PLType", PEOPLE);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
