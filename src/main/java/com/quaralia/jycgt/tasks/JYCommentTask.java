/*
 * Uploads a comment on CaseGuid through UPLoadPL. Only CaseGuid and PLContent come from the
 * caller. PLType is fixed to PEOPLE, and the commenter's display name and guid are read from
 * MOABaseInfo when execute runs, so the comment is attributed to whatever user it holds at that
 * moment.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 案件评论上传
 */
public class JYCommentTask extends BaseTask
{

	public String CaseGuid;

	public String PLContent;

	public final static String PEOPLE = "0";

	public final static String CHENGGUAN = "1";

	public JYCommentTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);
	}

	@Override
	public Object execute()
	{
		String method = "UPLoadPL";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		m.put("CaseGuid", CaseGuid);
		m.put("PLType", PEOPLE);
		m.put("PLPerson", MOABaseInfo.getUserDisplayName());
		m.put("PLPersonGuid", MOABaseInfo.getUserGuid());
		m.put("PLContent", PLContent);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;

	}

}
