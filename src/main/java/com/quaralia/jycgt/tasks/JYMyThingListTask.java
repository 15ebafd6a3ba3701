/*
 * Requests one page of Case_ZBJ items for the current user. It sends the user GUID from
 * MOABaseInfo together with the caller's PageSize and Current, and returns requestWeb's
 * JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYMyThingListTask extends BaseTask {
    /**
     * Both values are sent exactly as set, as strings. An unset field goes into the map as null,
     * because HashMap accepts null values.
     */
    public String PageSize;
    public String Current;

    public JYMyThingListTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {

        String method = "Case_ZBJ";
        HashMap<String, String> m = new HashMap<>();
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        m.put("PageSize", PageSize);
        m.put("Current", Current);
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
