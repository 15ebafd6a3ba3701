/*
 * Sends ChangePwd with the current user's GUID, the old password and both new password entries. It
 * returns the JsonObject from JYCommonAction.requestWeb.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYPasswordTask extends BaseTask {
    /**
     * All three start as empty strings, so a field the caller leaves unset is sent as "" rather
     * than null. Nothing here compares NewPwd with NewPwd2; both are sent unchanged.
     */
    public String OldPwd = "", NewPwd = "", NewPwd2 = "";

    public JYPasswordTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method = "ChangePwd";
        HashMap<String, String> m = new HashMap<>();
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        m.put("OldPwd", OldPwd);
        m.put("NewPwd", NewPwd);
        m.put("NewPwd2", NewPwd2);
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
