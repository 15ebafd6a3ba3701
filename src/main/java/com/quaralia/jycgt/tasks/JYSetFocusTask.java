/*
 * Sends a method name chosen by the caller, with CaseGuid and the current user's GUID, and returns
 * requestWeb's JsonObject. One class can therefore issue any request that takes just these two
 * parameters.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYSetFocusTask extends BaseTask {
    /**
     * Must be set before execute, because no default method name is given here.
     */
    public String method;
    public String CaseGuid;

    public JYSetFocusTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        HashMap<String, String> m=new HashMap<>();
        m.put("CaseGuid",CaseGuid);
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        JsonObject obj= JYCommonAction.requestWeb(m,method);
        return obj;
    }
}
