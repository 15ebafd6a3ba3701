/*
 * Reads chat push messages shaped as {type:{action:{fields}}}. getItem goes down the first key at
 * each of the two outer levels to reach the field object. parseMsg uses the outer key to set the
 * chat type and the receiver field, then fills the message from fallbacks between field names.
 * parseChatJson also sets the message type and file state, while parseImgJson returns the raw
 * parse. The removal parsers take groupid, falling back to roomid, so groups and discussion groups
 * share one path.
 */
package com.quaralia.mobileim.utils;

import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.model.IMChatMsgModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析即时通讯推送的json消息。消息形如 {"类型":{"动作":{字段...}}}，
 * 类型以group开头为群组，以room开头为讨论组，其余为单聊
 */
public class JsonUtils {

	/**
	 * 解析收到的聊天消息（文字、图片、文件、语音），解析失败返回null
	 */
	public static IMChatMsgModel parseChatJson(String json) {
		IMChatMsgModel msg = parseMsg(json);
		if (msg != null) {
			msg.msgtype = IMChatAction.getMsgTypeFromContent(msg.content);
			// 图片等待上传完成的回执，文件和语音可直接下载
			msg.filestate = "0".equals(msg.msgtype) ? "" : "1";
		}
		return msg;
	}

	/**
	 * 解析图片上传完成的回执，content为superobjectcode，解析失败返回null
	 */
	public static IMChatMsgModel parseImgJson(String json) {
		return parseMsg(json);
	}

	/**
	 * 解析移除群组（讨论组）成员的推送
	 * 
	 * @return [群组id, 成员id]
	 */
	public static String[] parseDelGroupMember(String json) {
		// On a JSONException both slots stay empty strings, so callers get "" rather than null.
		String[] strs = new String[] { "", "" };
		try {
			JSONObject item = getItem(json);
			// groupid is used when present; otherwise roomid, or "" if neither exists.
			strs[0] = item.has("groupid") ? item.getString("groupid") : item.optString("roomid");
			strs[1] = item.optString("memberid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strs;
	}

	/**
	 * 解析解散群组（讨论组）的推送
	 * 
	 * @return 群组id
	 */
	public static String parseDelGroup(String json) {
		String groupid = "";
		try {
			JSONObject item = getItem(json);
			groupid = item.has("groupid") ? item.getString("groupid") : item.optString("roomid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groupid;
	}

	private static JSONObject getItem(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		// Each level is expected to hold one key, since whichever key keys() gives first is taken.
		jsonObject = jsonObject.getJSONObject(jsonObject.keys().next());
		return jsonObject.getJSONObject(jsonObject.keys().next());
	}

	private static IMChatMsgModel parseMsg(String json) {
		IMChatMsgModel msg = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The outer key decides the chat type: a prefix of "group" gives 1, "room" gives 2,
			// and anything else gives 0.
			String key = jsonObject.keys().next();
			JSONObject item = getItem(json);
			msg = new IMChatMsgModel();
			if (key.startsWith("group")) {// 群聊
				msg.chattype = "1";
				msg.receiver_userid = item.optString("groupid");
			} else if (key.startsWith("room")) {// 讨论组
				msg.chattype = "2";
				msg.receiver_userid = item.optString("roomid");
			} else {// 单聊
				msg.chattype = "0";
				msg.receiver_userid = item.optString("receiver");
			}
			msg.msgid = item.optString("id");
			// content wins over filename, which wins over superobjectcode, so the image receipt
			// ends up with its code in content.
			if (item.has("content")) {
				msg.content = item.getString("content");
			} else if (item.has("filename")) {
				msg.content = item.getString("filename");
			} else {
				msg.content = item.optString("superobjectcode");
			}
			// Member-style pushes carry memberid and uploadtime instead of sender and sendtime.
			msg.sender_userid = item.has("sender") ? item.getString("sender") : item.optString("memberid");
			msg.sendtime = item.has("sendtime") ? item.getString("sendtime") : item.optString("uploadtime");
			msg.filesize = item.optString("filesize");
		} catch (Exception e) {
			e.printStackTrace();
			msg = null;
		}
		return msg;
	}
}
