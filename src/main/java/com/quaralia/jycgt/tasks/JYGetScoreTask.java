/*
 * Asks for Case_ScoreView data for one case. CaseGuid is the only parameter sent through
 * JYCommonAction.requestWeb, and execute returns the resulting JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYGetScoreTask extends BaseTask {
    /**
     * Set this before the task runs. A null value is put into the map unchanged.
     */
    public String CaseGuid;
    public JYGetScoreTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        HashMap<String, String> m=new HashMap<>();
        m.put("CaseGuid",CaseGuid);
        JsonObject obj= JYCommonAction.requestWeb(m,"Case_ScoreView");
        return obj;
    }
}
