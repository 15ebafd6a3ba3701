/*
 * Fetches MyCZDetail for a single case. It sends CaseGuid through JYCommonAction.requestWeb and
 * returns the JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYMyDealDetailTask extends BaseTask {
    /**
     * The caller sets this before execute. It is the only parameter in the request, and a null
     * value is sent as a null map entry.
     */
    public String CaseGuid;

    public JYMyDealDetailTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method="MyCZDetail";
        HashMap<String, String> m=new HashMap<>();
        m.put("CaseGuid",CaseGuid);
        JsonObject obj= JYCommonAction.requestWeb(m,method);
        return obj;
    }
}
