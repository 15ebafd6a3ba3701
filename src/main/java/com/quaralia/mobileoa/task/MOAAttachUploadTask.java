/*
 * Uploads attachments one at a time in list order, each as its own AttachUpload_V6 request. Every
 * request carries the current user, clientGuid, type, the attachment's guid and name, and the file
 * content as Base64. execute stops and returns false at the first file it cannot read or the first
 * response that checkReturn rejects; requests already sent are not undone here. attaches,
 * clientGuid and type must be set before execute runs.
 */
package com.quaralia.mobileoa.task;

import android.text.TextUtils;
import android.util.Base64;

import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 上传附件（AttachUpload_V6），一个附件一次请求，附件归属clientGuid（如邮件的outboxGuid）。
 * 每个附件是name、attachGuid、path；path为空的是服务器上已有的附件（转发），只传名称和Guid。
 * 全部上传成功时结果为true
 */
public class MOAAttachUploadTask extends BaseTask {

	/**
	 * Each map is read through getValue, so a missing key or null value becomes an empty string.
	 */
	public List<HashMap<String, Object>> attaches;
	public String clientGuid;
	public String type;

	public MOAAttachUploadTask(int taskId, BaseTaskCallBack taskCallBack) {
		super(taskId, taskCallBack);
	}

	@Override
	public Object execute() {
		// An empty list sends no request and returns true.
		for (HashMap<String, Object> attach : attaches) {
			String path = getValue(attach, "path");
			String content = "";
			// An empty path means there is no local file: AttachContent goes out as "", and only
			// the name and guid identify the attachment already on the server.
			if (!TextUtils.isEmpty(path)) {
				byte[] data = readFile(new File(path));
				if (data == null) {
					return false;
				}
				// NO_WRAP produces the Base64 text as a single line with no line breaks inside the
				// JSON string.
				content = Base64.encodeToString(data, Base64.NO_WRAP);
			}
			JsonObject paras = new JsonObject();
			paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
			paras.addProperty("ClientGuid", clientGuid);
			paras.addProperty("Type", type);
			paras.addProperty("AttachGuid", getValue(attach, "attachGuid"));
			paras.addProperty("AttachFileName", getValue(attach, "name"));
			paras.addProperty("AttachContent", content);
			JsonObject obj = MOACommonAction.request(paras, "AttachUpload_V6");
			if (!MOACommonAction.checkReturn(obj, false, null)) {
				return false;
			}
		}
		return true;
	}

	private static String getValue(HashMap<String, Object> attach, String key) {
		Object value = attach.get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * Any read failure is printed and turned into null, which execute then reports as false.
	 */
	private static byte[] readFile(File file) {
		try {
			return IOHelp.readBytes(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
