/*
 * Sends the login method with the LoginID and Password read from a JYUserInfo. It returns the
 * JsonObject that JYCommonAction.requestWeb produces.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.jycgt.model.JYUserInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYLoginTask extends BaseTask {
    /**
     * Must be assigned before execute. If it is null, reading userinfo.LoginID throws a
     * NullPointerException. Only LoginID and Password are read from this object.
     */
    public JYUserInfo userinfo;

    public JYLoginTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }

    @Override
    public Object execute() {
        String method = "login";
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("LoginID", userinfo.LoginID);
        m.put("Password", userinfo.Password);
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
