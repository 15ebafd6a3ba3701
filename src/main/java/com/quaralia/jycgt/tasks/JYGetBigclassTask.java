/*
 * Loads class lists through GetBigSmallClass. It sends ClassType, InfoType and ItemCode from the
 * caller, plus the user guid read from MOABaseInfo when execute runs, and returns the reply
 * JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 获取大类小类
 */
public class JYGetBigclassTask extends BaseRequestor
{
	public String InfoType;

	public String ItemCode;

	public String ClassType;

	public String UserGuid;

	/**
	 * Like JYCaseInfoTask, it is built without callback arguments; assign the fields before
	 * execute runs.
	 */
	public JYGetBigclassTask()
	{

	}

	@Override
	public Object execute()
	{
		String method = "GetBigSmallClass";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		m.put("UserGuid", MOABaseInfo.getUserGuid());
		m.put("ClassType", ClassType);
		m.put("InfoType", InfoType);
		m.put("ItemCode", ItemCode);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
