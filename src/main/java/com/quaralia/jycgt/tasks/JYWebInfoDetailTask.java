/*
 * Fetches GetWebInfoDetail for a single item. It sends InfoGuid through JYCommonAction.requestWeb
 * and returns the JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYWebInfoDetailTask extends BaseTask {
    /**
     * This is the only parameter. Unlike the list and read requests, no user GUID is sent.
     */
    public String InfoGuid;

    public JYWebInfoDetailTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }



    @Override
    public Object execute() {
        String method = "GetWebInfoDetail";
        HashMap<String, String> m = new HashMap<>();
        m.put("InfoGuid", InfoGuid);
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
