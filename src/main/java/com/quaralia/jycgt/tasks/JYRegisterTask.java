/*
 * Sends UserRegist with six values read from a JYUserInfo: login ID, user name, phone number, both
 * password entries and YZCode. It returns the JsonObject from JYCommonAction.requestWeb.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.jycgt.model.JYUserInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYRegisterTask extends BaseTask {
    /**
     * Must be set before execute. A null userinfo throws a NullPointerException on the first field
     * read, while null fields inside it go into the map as null values.
     */
    public JYUserInfo userinfo;

    public JYRegisterTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method = "UserRegist";
        HashMap<String, String> m = new HashMap<>();
        m.put("LoginID", userinfo.LoginID);
        m.put("UserName", userinfo.UserName);
        m.put("PhoneNumber", userinfo.PhoneNumber);
        m.put("Password", userinfo.Password);
        m.put("Password2", userinfo.Password2);
        m.put("YZCode", userinfo.YZCode);
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
