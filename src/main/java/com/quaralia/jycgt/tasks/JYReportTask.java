/*
 * Sends QuestionReportV2 through the String overload of JYCommonAction.requestWeb. The caller
 * supplies the full parameter text in paras and gets the JsonObject back.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

public class JYReportTask extends BaseTask {
    /**
     * Passed on unchanged; this request builds no map.
     */
    public String paras;

    public JYReportTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method="QuestionReportV2";
        JsonObject obj= JYCommonAction.requestWeb(paras,method);
        return obj;
    }
}
