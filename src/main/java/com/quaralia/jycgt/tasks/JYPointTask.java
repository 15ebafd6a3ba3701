/*
 * Requests MyScore for the current user. execute needs no fields: it reads only the user GUID from
 * MOABaseInfo and returns the JsonObject from JYCommonAction.requestWeb.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYPointTask extends BaseTask {


    public JYPointTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method = "MyScore";
        HashMap<String, String> m = new HashMap<>();
        // The GUID is fetched at execute time, so the request always uses the user stored in
        // MOABaseInfo when the task runs.
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
