/*
 * Searches a conversation's stored messages for a key within the given chat type. Any exception is
 * printed, and an empty list is returned instead.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;

import java.util.ArrayList;
import java.util.List;

public class IMRecordSearchTask extends BaseTask {
	public String fromSequenceId;
	public String key;
	public String type;// 聊天类型
	
	
	public IMRecordSearchTask(int taskid, BaseTaskCallBack callBack) {
		super(taskid, callBack);
	}


	@Override
	public Object execute() {
		List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
		try {
			list = ImDBFrameUtil.searchRecordImessage(fromSequenceId,key, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception this is still the empty list created above; otherwise it is whatever
		// the search returned.
		return list;
	}

}
