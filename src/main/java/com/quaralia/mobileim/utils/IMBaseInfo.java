/*
 * Builds the chat server addresses from values stored in the app config. The server address is
 * read from config on every call, so a changed setting takes effect at once. The web service URL
 * and the offline message URLs add fixed paths to that address, which must not end with "/".
 */
package com.quaralia.mobileim.utils;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOAConfigKeys;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 即时通讯相关配置信息
 */
public class IMBaseInfo {

	/**
	 * 即时通讯服务器地址的配置键，值如 http://host:port（不以"/"结尾）
	 */
	private static final String IMServerAddress = "IMConfigKeys_IMServerAddress";

	/**
	 * 当前用户在即时通讯中的id
	 */
	public static String getUserSequenceId() {
		return FrmDBService.getConfigValue(MOAConfigKeys.SequenceId);
	}

	/**
	 * 即时通讯服务器地址，未配置时为""
	 */
	public static String getIMServerIP() {
		return FrmDBService.getConfigValue(IMServerAddress);
	}

	/**
	 * 即时通讯webservice地址（命名空间urn:OpenApi）
	 */
	public static String getIMWebserviceUrl() {
		// The path starts with "/", which is why the stored address must not end with one.
		return getIMServerIP() + "/openapi/soap.php";
	}

	/**
	 * 调用即时通讯webservice的key
	 */
	public static String getIMWebserviceKey() {
		return "YOUR_IM_WEBSERVICE_KEY";
	}

	/**
	 * 离线消息地址
	 * 
	 * @param sequenceId
	 *            当前用户id
	 * @param chatType
	 *            0:单聊 1:群组 2:讨论组
	 */
	public static String getOffMsgUrl(String sequenceId, String chatType) {
		String page;
		// "1" picks the group page and "2" the discussion group page; any other value, null
		// included, picks the one-to-one page.
		if ("1".equals(chatType)) {
			page = "/admin/getgroupofflinemessages.php";
		} else if ("2".equals(chatType)) {
			page = "/admin/getroomofflinemessages.php";
		} else {
			page = "/admin/getofflinemessages.php";
		}
		String userid = sequenceId;
		try {
			// The user id is URL-encoded so characters such as spaces or "&" cannot break the
			// query string. If encoding fails, the raw id is used.
			userid = URLEncoder.encode(sequenceId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getIMServerIP() + page + "?userid=" + userid;
	}
}
