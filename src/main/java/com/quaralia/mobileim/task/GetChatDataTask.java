/*
 * Loads one page of a conversation's stored messages. On the first load it also reports the latest
 * message as read, but only while that message is still unread.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileim.action.IMChatSendMsgAction;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;

public class GetChatDataTask extends BaseRequestor {

	public String rowId;// 当前页中最早一条数据的rowId
	public String fromSequenceId;
	public String mySequenceId;
	public int pageSize;
	public String chatType;// 0单聊，1群组，2会议室
	public IMChatSendMsgAction sendMsg;

	@Override
	@SuppressWarnings("static-access")
	public Object execute() {
		// Only an empty rowId marks the first load. A null rowId skips the read report and goes
		// straight to the page query.
		if ("".equals(rowId)) {// 首次进入聊天界面
			// 查询对方给自己发的未读消息，如果有未读消息，需要回复已读
			IMChatMsgModel serverMessage = ImDBFrameUtil.getCurrentOneImessage(fromSequenceId, chatType);
			if (serverMessage != null) {
				if ("0".equals(serverMessage.isshow)) {// 此时是未读状态
					// sendMsg must be set before execute runs. Otherwise this line throws whenever
					// the latest message has isshow "0".
					sendMsg.reportMsg(chatType, serverMessage.msgid, fromSequenceId, mySequenceId, "2", serverMessage.sendtime);
				}
			}
		}
		// rowId is passed through as given, including the empty value, so the query also serves
		// the first page.
		return ImDBFrameUtil.getImessageByGuid(fromSequenceId, rowId, pageSize, false, chatType);
	}

}
