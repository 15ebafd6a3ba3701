/*
 * Sends a method name chosen by the caller, with the current user's GUID as the only parameter,
 * and returns the JsonObject. As a BaseRequestor it declares no constructor with a task id or
 * callback.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYTodoTask extends BaseRequestor {
    /**
     * Must be assigned before execute, because the request is sent under exactly this name.
     */
    public String method;
    @Override
    public Object execute() {

        HashMap<String, String> m=new HashMap<>();
        m.put("UserGuid",MOABaseInfo.getUserGuid());
        JsonObject obj= JYCommonAction.requestWeb(m,method);
        return obj;
    }
}
