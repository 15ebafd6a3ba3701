/*
 * Pulls the server's offline messages for chat types 0, 1 and 2 in turn and converts them to
 * unread chat records. It saves them in one batch and returns Boolean true if all three fetches
 * parsed. If any type fails, execute returns false at once and discards the types already fetched,
 * so nothing is saved. A notification is raised only when something was saved and the app is not
 * in the foreground.
 */
package com.quaralia.mobileim.task;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.model.IMOffLineMsgModel;
import com.quaralia.mobileim.utils.IMBaseInfo;
import com.quaralia.mobileim.utils.ImDBFrameUtil;

import java.util.ArrayList;
import java.util.List;

public class GetOfflineMsgTask extends BaseRequestor {

	public String mySequenceId;

	@SuppressWarnings("static-access")
	@Override
	public Object execute() {
		Boolean result = true;
		List<IMChatMsgModel> allChatList = new ArrayList<IMChatMsgModel>();// 保存所有未读消息

		// 循环获取3种聊天模式下的服务端离线消息
		for (int i = 0; i < 3; i++) {
			String offMsgUrl = IMBaseInfo.getOffMsgUrl(mySequenceId, i + "");
			String offMsgStr = HttpUtil.get(offMsgUrl);
			List<IMChatMsgModel> chatList = dealOffMsg(offMsgStr, i + "", mySequenceId);
			// null means a missing reply, a missing errorcode or a nonzero errorcode. An empty
			// list means success with no messages.
			if (chatList == null) {
				result = false;
				return result;
			}
			allChatList.addAll(chatList);
		}
		// 将离线消息保存到数据库
		if (allChatList.size() > 0) {
			ImDBFrameUtil.saveImessage(allChatList, mySequenceId);
			// 判断是否是在后台，如果是在后台需要显示notification
			if (!isRunningForeground(AppUtil.getApplicationContext())) {
				IMChatAction.notifi();
			}
		}
		return result;
	}

	/**
	 * 将传入的离线信息xml转成IMChatMsgModel对象集合
	 * 
	 * @param svalue
	 *            离线信息xml
	 * @param chattype
	 *            目前到的聊天室类型
	 * @param mySequenceId
	 *            当前人sequenceid
	 * @return 解析失败时为null
	 */
	private List<IMChatMsgModel> dealOffMsg(String svalue, String chattype, String mySequenceId) {
		List<IMChatMsgModel> chatList = null;
		// A null reply or one without an errorcode leaves chatList null, which the caller reads as
		// failure.
		if (svalue != null && svalue.contains("errorcode")) {
			String errorCode = StringHelp.getXMLAtt(svalue, "errorcode");
			if ("0".equals(errorCode)) {
				// From here on the result is non-null, so an errorcode of 0 without a messages
				// element returns an empty list.
				chatList = new ArrayList<IMChatMsgModel>();
				if (svalue.contains("<messages>")) {
					String gs = StringHelp.getAttOut(svalue, "messages");
					List<IMOffLineMsgModel> offlineList = XMLUtil.getList(gs, IMOffLineMsgModel.class);
					for (IMOffLineMsgModel offLineMsgModel : offlineList) {
						IMChatMsgModel chatMsg = new IMChatMsgModel();
						chatMsg.msgid = offLineMsgModel.id;
						chatMsg.content = offLineMsgModel.content;
						chatMsg.sendtime = offLineMsgModel.sendtime;
						chatMsg.filesize = offLineMsgModel.filesize;
						chatMsg.sender_userid = offLineMsgModel.sender;
						chatMsg.chattype = chattype;
						// For a one-to-one chat the receiver is the current user. A group message
						// uses groupid, and any other chat type uses roomid.
						chatMsg.receiver_userid = chattype.equals("0") ? mySequenceId
								: (chattype.equals("1") ? offLineMsgModel.groupid : offLineMsgModel.roomid);
						chatMsg.issend = "1";
						// isshow "0" marks the message unread, which is the state GetChatDataTask
						// checks before reporting a message as read.
						chatMsg.isshow = "0";
						chatMsg.msgtype = IMChatAction.getMsgTypeFromContent(offLineMsgModel.content);// 0.文字$1.图片$2.文件$3.声音$4.视频$5.位置$6.消息回复$7.客户离开$8.客户下线$
						chatMsg.filestate = "1";
						if (IMChatAction.isVoiceMSg(chatMsg.content)) {// 如果是语音
							chatMsg.duration = IMChatAction.getDurationFromContent(offLineMsgModel.content);
							// String.replace removes every occurrence of "_" followed by the
							// duration. For example, a duration of "12" turns "v_12" into "v", and
							// any other "_12" in the content is removed too.
							chatMsg.content = offLineMsgModel.content.replace("_" + chatMsg.duration, "");
						}
						chatList.add(chatMsg);
					}
				}
			}
		}
		return chatList;
	}

	/**
	 * True when the top activity of the first running task belongs to this app's package; false
	 * when no task is listed.
	 */
	private boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first running task is checked.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return false;
		}
		ComponentName cn = tasks.get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
			return true;
		}

		return false;
	}

}
