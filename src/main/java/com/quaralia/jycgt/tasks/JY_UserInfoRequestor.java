/*
 * Requests GetUserInfo for the current user, whose GUID MOABaseInfo supplies when execute runs. It
 * returns the JsonObject from JYCommonAction.requestWeb, and no fields need setting.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JY_UserInfoRequestor extends BaseRequestor {
    @Override
    public Object execute() {
        String method = "GetUserInfo";
        HashMap<String, String> m = new HashMap<>();
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
