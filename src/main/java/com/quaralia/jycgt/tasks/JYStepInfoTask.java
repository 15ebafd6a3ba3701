/*
 * Fetches Case_Step_Detail for one case. It sends only CaseGuid through JYCommonAction.requestWeb
 * and returns the JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYStepInfoTask extends BaseTask {
    /**
     * Set this before execute. A null value reaches the map as null.
     */
    public String CaseGuid;

    public JYStepInfoTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method="Case_Step_Detail";
        HashMap<String, String> m=new HashMap<>();
        m.put("CaseGuid",CaseGuid);
        JsonObject obj= JYCommonAction.requestWeb(m,method);
        return obj;
    }
}
