/*
 * Sends the user's photo: execute packs the stored MOA_KEY_UserGuid config value and the two
 * public fields into a JSON object and returns MOACommonAction.request's result for
 * "PersonalPhoto_Edit_V6".
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class MOAUserSetPhotoTask extends BaseTask {
	/**
	 * Both fields are read only inside execute, so they must be assigned before the task runs.
	 */
	public String picContentType;
	public String picContent;

	public MOAUserSetPhotoTask(int taskId, BaseTaskCallBack taskCallBack) {
		super(taskId, taskCallBack);
	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		paras.addProperty("picContentType", picContentType);
		paras.addProperty("picContent", picContent);
		return MOACommonAction.request(paras, "PersonalPhoto_Edit_V6");
	}
}
