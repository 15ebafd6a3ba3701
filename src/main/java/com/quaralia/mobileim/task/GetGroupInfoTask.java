/*
 * Refreshes the current user's groups and rooms from the IM web service into the im_groups table
 * and returns a JSON status object. Nothing is sent when no SequenceId is stored. GetGroups runs
 * first, and GetRooms is requested only after GetGroups answers errorcode 0. Each kind's old rows
 * are deleted only after its own call succeeds. In the result, BusinessInfo Code "1" means both
 * calls succeeded, and "0" means the sync stopped at the step given in the Description.
 * getNewGroup fetches one group or room by id and adds it to the same table.
 */
package com.quaralia.mobileim.task;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.model.IMRoomInfoModel;
import com.quaralia.mobileim.utils.IMBaseInfo;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public class GetGroupInfoTask extends BaseRequestor {

	public GetGroupInfoTask() {

	}

	@Override
	public Object execute() {
		JsonObject returnJson = null;
		// 获取到SequenceId后再去请求组群列表等
		String userId = FrmDBService.getConfigValue(MOAConfigKeys.SequenceId);
		if (TextUtils.isEmpty(userId)) {
			String standardJson = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"SequenceId获取失败,无法同步群组列表!\"}}";
			JsonParser parser = new JsonParser();
			returnJson = parser.parse(standardJson).getAsJsonObject();
		} else {
			// 数据库中旧数据在各自请求成功后删除
			SQLiteDatabase sd = IMDBOpenHelper.getInstance().getWritableDatabase();
			// 获取用户组群信息
			String URL = IMBaseInfo.getIMWebserviceUrl();
			String methodName = "GetGroups";
			String namespace = "urn:OpenApi";
			WebServiceUtilDAL ws = new WebServiceUtilDAL(URL, methodName, namespace);
			ws.addProperty("key", IMBaseInfo.getIMWebserviceKey());
			ws.addProperty("useridorname", userId);
			String resultStr = ws.start();
			// A GetGroups call that fails or answers a nonzero errorcode keeps the cached groups and
			// rooms, and the sync is reported as failed.
			if (resultStr == null || !"0".equals(StringHelp.getXMLAtt(resultStr, "errorcode"))) {
				String standardJson = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"即时通讯服务器异常!\"}}";
				JsonParser parser = new JsonParser();
				returnJson = parser.parse(standardJson).getAsJsonObject();
			} else {
				// Groups (Type "1") and rooms (Type "2") share im_groups; each kind is replaced only
				// once its own call has answered errorcode 0.
				sd.delete("im_groups", "Type=?", new String[] { "1" });
				// A successful reply without a groups element still clears the Type "1" rows, so
				// the user ends up with no cached groups.
				if (resultStr.contains("<groups>")) {
					String gs = StringHelp.getAttOut(resultStr, "groups");
					ImDBFrameUtil.saveGroups(XMLUtil.getList(gs, IMGroupInfoModel.class));
				}

				// 获取会议室列表
				methodName = "GetRooms";
				ws = new WebServiceUtilDAL(URL, methodName, namespace);
				ws.addProperty("key", IMBaseInfo.getIMWebserviceKey());
				ws.addProperty("useridorname", userId);
				resultStr = ws.start();
				if (resultStr == null || !"0".equals(StringHelp.getXMLAtt(resultStr, "errorcode"))) {
					String standardJson = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"即时通讯服务器异常!\"}}";
					JsonParser parser = new JsonParser();
					returnJson = parser.parse(standardJson).getAsJsonObject();
				} else {
					// If GetRooms fails, the groups saved above stay in place but the result still
					// reports failure.
					sd.delete("im_groups", "Type=?", new String[] { "2" });
					if (resultStr.contains("<rooms>")) {
						String gs = StringHelp.getAttOut(resultStr, "rooms");
						ImDBFrameUtil.saveRooms(XMLUtil.getList(gs, IMRoomInfoModel.class));
					}
					// ReturnInfo Code is "1" in all three replies, so callers must read
					// BusinessInfo Code to tell success from failure.
					String standardJson = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"1\",\"Description\":\"\"}}";
					JsonParser parser = new JsonParser();
					returnJson = parser.parse(standardJson).getAsJsonObject();
				}
			}
		}
		return returnJson;
	}

	/**
	 * Returns true only when the service answers errorcode 0 and the record was handed to the save
	 * call. A type of "1" selects the group methods and the groupid parameter; any other value
	 * selects the room methods.
	 */
	public static boolean getNewGroup(String groupId, String type) {
		String URL = IMBaseInfo.getIMWebserviceUrl();
		String methodName = "GetGroup";
		String namespace = "urn:OpenApi";
		String resultStr = null;
		boolean isSuccess = false;
		if ("1".equals(type)) {
			methodName = "GetGroup";
		} else {
			methodName = "GetRoom";
		}
		WebServiceUtilDAL ws = new WebServiceUtilDAL(URL, methodName, namespace);
		ws.addProperty("key", IMBaseInfo.getIMWebserviceKey());
		ws.addProperty("1".equals(type) ? "groupid" : "roomid", groupId);
		resultStr = ws.start();
		// A null reply, or one without an errorcode element, counts as failure before any parsing
		// is done.
		if (resultStr == null || !resultStr.contains("errorcode")) {
			isSuccess = false;
		} else {
			String errorCode = StringHelp.getXMLAtt(resultStr, "errorcode");
			if ("0".equals(errorCode)) {
				// The response content has the exact text "<errorcode>0</errorcode>" removed and
				// is wrapped in item tags, so XMLUtil.getList parses it as a one-element list. For
				// example, a response with an errorcode and a groupid becomes an item holding only
				// the groupid. The removal is a literal match, so an errorcode written with spaces
				// would stay in.
				resultStr = StringHelp.getAttOut(resultStr, "response");
				resultStr = resultStr.replace("<errorcode>0</errorcode>", "");
				resultStr = "<item>" + resultStr + "</item>";
				if ("1".equals(type)) {
					List<IMGroupInfoModel> list = XMLUtil.getList(resultStr, IMGroupInfoModel.class);
					// Unlike execute, nothing is deleted first; the record is saved alongside the
					// existing rows.
					ImDBFrameUtil.saveGroups(list);
				} else {
					List<IMRoomInfoModel> list = XMLUtil.getList(resultStr, IMRoomInfoModel.class);
					ImDBFrameUtil.saveRooms(list);
				}
				isSuccess = true;
			} else {
				isSuccess = false;
			}
		}
		return isSuccess;
	}
}
