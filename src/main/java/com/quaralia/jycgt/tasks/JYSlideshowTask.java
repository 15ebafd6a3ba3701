/*
 * Requests GetMAIList with an empty parameter map and returns the JsonObject from
 * JYCommonAction.requestWeb. The task needs no setup beyond its constructor.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYSlideshowTask  extends BaseTask {
    public JYSlideshowTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {
        String method="GetMAIList";
        // An empty map is passed rather than null, because this request sends no parameters.
        HashMap<String, String> m=new HashMap<>();
        JsonObject obj= JYCommonAction.requestWeb(m,method);
        return obj;
    }
}
