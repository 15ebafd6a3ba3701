/*
 * Builds a request holding a login ID and a phone number. It sends that request to
 * JYCommonAction.requestWeb under the method name GetYZCode and returns the JsonObject it gets
 * back.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYGetCodeRequestor extends BaseRequestor {
    /**
     * Set both fields before calling execute. An unset field goes into the HashMap as a null
     * value.
     */
    public String LoginID;
    public String PhoneNumber;
    @Override
    public Object execute() {
        String method="GetYZCode";
        HashMap<String, String> m=new HashMap<>();
        m.put("LoginID",LoginID);
        m.put("PhoneNumber",PhoneNumber);
        JsonObject obj= JYCommonAction.requestWeb(m,method);
        return obj;
    }
}
