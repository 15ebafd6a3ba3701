/*
 * Sends AddPubInforHistory with NewsGuid and the current user's GUID. It returns the JsonObject
 * from JYCommonAction.requestWeb.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYWebInfoReadTask extends BaseTask {
    /**
     * Defaults to an empty string, so an unset NewsGuid is sent as "" rather than null.
     */
    public String NewsGuid="";

    public JYWebInfoReadTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }

    @Override
    public Object execute() {

        String method = "AddPubInforHistory";
        HashMap<String, String> m = new HashMap<>();
        m.put("NewsGuid", NewsGuid);
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
