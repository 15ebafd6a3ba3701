/*
 * Asks the IM web service for the login status of useridorname. It returns the loginstatus value
 * from a reply with errorcode 0, and "0" in every other case.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.utils.IMBaseInfo;

public class GetUserLoginStatusTask extends BaseTask {

	public String useridorname;

	public GetUserLoginStatusTask(int taskid, BaseTaskCallBack callBack) {
		super(taskid, callBack);
	}

	/**
	 * useridorname useridorname
	 * 
	 * 返回loginStatus
	 * 
	 */
	@Override
	public Object execute() {
		// 获取用户登录状态
		String URL = IMBaseInfo.getIMWebserviceUrl();
		String methodName = "GetUserLoginStatus";
		String namespace = "urn:OpenApi";
		String resultStr = null;
		WebServiceUtilDAL ws = new WebServiceUtilDAL(URL, methodName, namespace);
		ws.addProperty("key", IMBaseInfo.getIMWebserviceKey());
		ws.addProperty("useridorname", useridorname);
		resultStr = ws.start();
		if (resultStr == null) {
			// 请求失败，设置为不在线
			return "0";
		} else {
			// A missing errorcode, a nonzero errorcode or a missing loginstatus all fall through
			// to "0". Callers therefore cannot tell a failed request from a user who is offline.
			if (resultStr.contains("errorcode")) {
				String errorCode = StringHelp.getXMLAtt(resultStr, "errorcode");
				if ("0".equals(errorCode)) {
					if (resultStr.contains("loginstatus")) {
						// The attribute text is returned as it stands, without checking it against
						// known status values.
						return StringHelp.getXMLAtt(resultStr, "loginstatus");
					}
				}
			}
		}
		// 请求失败，设置为不在线
		return "0";
	}
}
