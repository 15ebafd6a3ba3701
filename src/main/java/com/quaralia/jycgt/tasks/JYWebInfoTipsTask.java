/*
 * Sends ISNewPubInfo with only the current user's GUID and returns the JsonObject from
 * JYCommonAction.requestWeb. No fields need setting before the task runs.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYWebInfoTipsTask extends BaseTask {
    public JYWebInfoTipsTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method = "ISNewPubInfo";
        HashMap<String, String> m = new HashMap<>();
        // The GUID is read from MOABaseInfo when execute runs.
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
