/*
 * Sends DeptDeal with a parameter string built by the caller instead of a map. It returns the
 * JsonObject from JYCommonAction.requestWeb.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

public class JYMyDealReportTask extends BaseTask {
    public String paras;

    public JYMyDealReportTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method = "DeptDeal";
        // Uses the requestWeb overload that takes a String, so paras must already hold every
        // parameter. Nothing is added here.
        JsonObject obj = JYCommonAction.requestWeb(paras, method);
        return obj;
    }
}
