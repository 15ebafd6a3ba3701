/*
 * Sends Case_Score with the case GUID, the current user's GUID, a score and PJ_Content. It returns
 * the JsonObject from JYCommonAction.requestWeb.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYSetScoreTask extends BaseTask {
    public String CaseGuid;
    /**
     * Sent under the key "Score", not under this field's own name.
     */
    public String Score_XL;
    public String PJ_Content;

    public JYSetScoreTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {

        HashMap<String, String> m=new HashMap<>();
        m.put("CaseGuid",CaseGuid);
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        m.put("Score",Score_XL);
        // Every value is sent as the caller set it. Fields left unset go into the map as null
        // values.
        m.put("PJ_Content",PJ_Content);
        JsonObject obj= JYCommonAction.requestWeb(m,"Case_Score");
        return obj;
    }
}
