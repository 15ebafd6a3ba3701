/*
 * Sends Case_QS for one case with the current user's GUID and CaseGuid, and returns requestWeb's
 * JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYTosignTask extends BaseRequestor {
    /**
     * Set this before execute. A null value is put into the map unchanged.
     */
    public String CaseGuid;
    @Override
    public Object execute() {
        String method="Case_QS";
        HashMap<String, String> m=new HashMap<>();
        m.put("UserGuid",MOABaseInfo.getUserGuid());
        m.put("CaseGuid",CaseGuid);
        JsonObject obj= JYCommonAction.requestWeb(m,method);
        return obj;
    }
}
