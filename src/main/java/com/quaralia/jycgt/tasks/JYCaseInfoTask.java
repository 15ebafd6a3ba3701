/*
 * Requests one page of the case list through GetCaseList, sending caseType, PageSize and Current
 * as strings. It is built with a no-argument constructor.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 案件基本情况
 */
@SuppressWarnings("unchecked")
public class JYCaseInfoTask extends BaseRequestor
{

	/** 案件列表的类型 1:网上申请案件 2:处置中案件 3:审核中案件 6:已结案案件 */
	public String caseType;

	public String PageSize;

	public String Current;

	public JYCaseInfoTask()
	{
	}

	@Override
	public Object execute()
	{
		String method = "GetCaseList";
		HashMap<String, String> m = new HashMap();
		// The field caseType is sent under the key CaseType.
		m.put("CaseType", caseType);
		m.put("PageSize", PageSize);
		m.put("Current", Current);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
