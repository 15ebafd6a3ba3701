/*
 * Builds one SendMail_V6 request from the public fields plus the current user's guid, and returns
 * the raw response without checking it. The caller sets the fields before execute; any field left
 * unset is null, which Gson's addProperty stores as JSON null.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

/**
 * 发送邮件（SendMail_V6），发件人为当前用户。收件人、抄送人为以";"结尾的人员Guid列表，
 * 附件是事先以outboxGuid上传的附件
 */
public class MOAEmailSendTask extends BaseTask {

	public String ifNotice;// 是否短信通知 1是 0否
	public String mailContent;
	public String chaoSongUserGuidList;
	public String toUserGuidList;
	public String subject;
	public String outboxGuid;

	public MOAEmailSendTask(int taskId, BaseTaskCallBack taskCallBack) {
		super(taskId, taskCallBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
		paras.addProperty("ifNotice", ifNotice);
		paras.addProperty("mailContent", mailContent);
		paras.addProperty("chaoSongUserGuidList", chaoSongUserGuidList);
		paras.addProperty("toUserGuidList", toUserGuidList);
		paras.addProperty("subject", subject);
		// This must be the same value the attachments were uploaded under as clientGuid, so the
		// server can link them to this mail.
		paras.addProperty("outboxGuid", outboxGuid);
		return MOACommonAction.request(paras, "SendMail_V6");
	}
}
