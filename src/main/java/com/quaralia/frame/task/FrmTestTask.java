package com.quaralia.frame.task;

import com.quaralia.frame.core.task.BaseRequestor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Demo data source of the framework's list screens: it answers like the OA service's list
 * requests, without a server. The demo list holds ROW_COUNT rows named "演示数据1", "演示数据2", ...;
 * the reply carries those whose name contains keyWord, page currentPageIndex (from 1) of pageSize
 * rows, as UserArea.InfoList = [{"Info":{"name":...}}].
 */
public class FrmTestTask extends BaseRequestor {

	private static final int ROW_COUNT = 45;

	public int currentPageIndex = 1;

	public int pageSize = 20;

	public String keyWord = "";

	@Override
	public Object execute() {
		JsonArray infoList = new JsonArray();
		int first = (currentPageIndex - 1) * pageSize;
		int matched = 0;
		for (int i = 1; i <= ROW_COUNT && infoList.size() < pageSize; i++) {
			String name = "演示数据" + i;
			if (keyWord != null && !name.contains(keyWord)) {
				continue;
			}
			if (matched++ < first) {
				continue;
			}
			JsonObject info = new JsonObject();
			info.addProperty("name", name);
			JsonObject item = new JsonObject();
			item.add("Info", info);
			infoList.add(item);
		}

		JsonObject returnInfo = new JsonObject();
		returnInfo.addProperty("Code", "1");
		returnInfo.addProperty("Description", "");
		JsonObject businessInfo = new JsonObject();
		businessInfo.addProperty("Code", "1");
		businessInfo.addProperty("Description", "");
		JsonObject userArea = new JsonObject();
		userArea.add("InfoList", infoList);
		JsonObject reply = new JsonObject();
		reply.add("ReturnInfo", returnInfo);
		reply.add("BusinessInfo", businessInfo);
		reply.add("UserArea", userArea);
		return reply;
	}
}
