/*
 * Sends a named method call to the web service whose address, namespace and token come from
 * MOABaseInfo, and returns the reply parsed as a Gson JsonObject. One overload builds the ParasXml
 * argument from a map through getParasXml; the other takes ready-made XML text. Both send the
 * token as ValidateData.
 */
package com.quaralia.jycgt.action;

import android.text.TextUtils;
import android.util.Log;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JYCommonAction {
	public static JsonObject requestWeb(HashMap<String, String> paras, String method) {
		JsonObject json = null;
		try {
			String url = MOABaseInfo.getJYUrl();
			String namespace = MOABaseInfo.getJYNamespace();
			WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
			Log.i("JYCommonAction", "url:" + url);
			Log.i("JYCommonAction", "method:" + method);
			String ParasXml = getParasXml(paras);
			Log.i("JYCommonAction", "ParasXml:" + ParasXml);
			ws.addProperty("ValidateData", MOABaseInfo.getJYToken());
			ws.addProperty("ParasXml", ParasXml);
			String bs = ws.start();
			// A null reply gives null; a reply that is not a JSON object makes getAsJsonObject
			// throw, and the catch also turns that into null.
			if (bs != null) {
				json = new JsonParser().parse(bs).getAsJsonObject();
			}
			// The reply is logged after parsing, so a reply that fails to parse skips this log
			// line.
			Log.i("JYCommonAction", "返回内容：" + bs);

		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	/**
	 * 集远程序
	 * 
	 * @param paras
	 * @param method
	 * @return
	 */
	public static JsonObject requestWeb(String paras, String method) {
		JsonObject json = null;
		try {
			String url = MOABaseInfo.getJYUrl();
			String namespace = MOABaseInfo.getJYNamespace();
			WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
			Log.i("JYCommonAction", "url:" + url);
			Log.i("JYCommonAction", "method:" + method);
			Log.i("JYCommonAction", "ParasXml:" + paras);
			ws.addProperty("ValidateData", MOABaseInfo.getJYToken());
			ws.addProperty("ParasXml", paras);
			String bs = ws.start();
			// Same null and parse-failure handling as the map overload.
			if (bs != null) {
				json = new JsonParser().parse(bs).getAsJsonObject();
			}
			Log.i("JYCommonAction", "返回内容：" + bs);
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	/**
	 * 获取请求的xml
	 * 
	 * @param paras
	 * @return
	 */
	public static String getParasXml(HashMap<String, String> paras) {
		Set<Map.Entry<String, String>> entrySet = paras.entrySet();
		String requestBody = "";
		// Element order follows HashMap iteration, not the order in which the caller inserted
		// keys.
		for (Map.Entry<String, String> entry : entrySet) {
			System.out.println(entry.getKey() + ".........." + entry.getValue());
			// 用户输入的文本需转义后再拼入XML. A null value is written as "null".
			requestBody += "<" + entry.getKey() + ">" + TextUtils.htmlEncode(String.valueOf(entry.getValue())) + "</" + entry.getKey() + ">";

		}
		String parasXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras>%s</paras>";
		// requestBody is a format argument, so any % in it is copied literally. For {CaseGuid=a&b}
		// the result is the gb2312 header followed by <paras><CaseGuid>a&amp;b</CaseGuid></paras>,
		// and an empty map gives <paras></paras>.
		parasXml = String.format(parasXml, requestBody);
		return parasXml;
	}

}
