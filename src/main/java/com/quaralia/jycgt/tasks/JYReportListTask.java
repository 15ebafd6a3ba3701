/*
 * Requests a page of GetMyCaseList for the current user. PageSize is fixed at "20" and only
 * Current comes from the caller. It returns requestWeb's JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYReportListTask extends BaseTask {


    public JYReportListTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }

    /**
     * Sent as given, alongside the fixed page size. A null value enters the map as null.
     */
    public String Current;

    @Override
    public Object execute() {
        String method="GetMyCaseList";
        HashMap<String, String> m=new HashMap<>();
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        // This value is hard-coded, so changing the page size means editing this line rather than
        // setting a field.
        m.put("PageSize","20");
        m.put("Current",Current);
        JsonObject obj= JYCommonAction.requestWeb(m,method);
        return obj;
    }
}
