/*
 * Sends the same GetYZCode request, with LoginID and PhoneNumber, as a BaseTask. The constructor
 * takes a task id and a callback for the parent class. execute builds the map and returns
 * requestWeb's JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYGetCodeTask extends BaseTask {
    /**
     * These are read only when execute runs, so they can be assigned at any point after
     * construction. A field left null goes into the map as null.
     */
    public String LoginID;
    public String PhoneNumber;
    public JYGetCodeTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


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
