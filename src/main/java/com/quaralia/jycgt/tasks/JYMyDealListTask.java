/*
 * Requests the MyCZ list for the current user. The only parameter is the user GUID from
 * MOABaseInfo, so no fields need setting before the task runs.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYMyDealListTask extends BaseTask {


    public JYMyDealListTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method="MyCZ";
        HashMap<String, String> m=new HashMap<>();
        // The GUID is read when execute runs, not when the task is built. It therefore reflects
        // whatever MOABaseInfo holds at that moment.
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        JsonObject obj= JYCommonAction.requestWeb(m,method);
        return obj;
    }
}
