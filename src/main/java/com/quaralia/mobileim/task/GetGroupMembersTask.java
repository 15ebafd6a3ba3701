/*
 * Fetches the members of one group or room from the IM web service and stores them under groupId
 * and type. It returns Boolean true only when the members were saved. Any type other than "1", not
 * just "0", is treated as a room.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileim.model.IMGroupMemberModel;
import com.quaralia.mobileim.utils.IMBaseInfo;
import com.quaralia.mobileim.utils.ImDBFrameUtil;

import java.util.List;

public class GetGroupMembersTask extends BaseTask {

	public String groupId;
	public String type;// 0会议室1群组

	public GetGroupMembersTask(int taskid, BaseTaskCallBack callBack) {
		super(taskid, callBack);
	}

	/**
	 * 传入GroupId,type
	 * 
	 */
	@Override
	public Object execute() {
		// 获取群组或会议室成员
		String URL = IMBaseInfo.getIMWebserviceUrl();
		String methodName = "GetGroupMembers";
		String namespace = "urn:OpenApi";
		String resultStr = null;
		if ("1".equals(type)) {
			methodName = "GetGroupMembers";
		} else {
			methodName = "GetRoomMembers";
		}
		WebServiceUtilDAL ws = new WebServiceUtilDAL(URL, methodName, namespace);
		ws.addProperty("key", IMBaseInfo.getIMWebserviceKey());
		ws.addProperty("1".equals(type) ? "groupid" : "roomid", groupId);
		resultStr = ws.start();
		if (resultStr == null) {
			// false is autoboxed to Boolean, the same type as the success result.
			return false;// 获取列表失败
		} else {
			if (resultStr.contains("errorcode")) {
				String errorCode = StringHelp.getXMLAtt(resultStr, "errorcode");
				if ("0".equals(errorCode)) {
					// An errorcode of 0 with no members element falls through to false, and
					// nothing is saved or cleared.
					if (resultStr.contains("1".equals(type) ? "groupmembers" : "roommembers")) {
						String gs = StringHelp.getAttOut(resultStr, "1".equals(type) ? "groupmembers" : "roommembers");
						List<IMGroupMemberModel> list = XMLUtil.getList(gs, IMGroupMemberModel.class);
						// groupId and type are passed on so the saved members are tied to this
						// group or room.
						ImDBFrameUtil.saveGroupMembers(list, groupId, type);
						return true;
					}
				}
			}
		}
		return false;
	}

}
