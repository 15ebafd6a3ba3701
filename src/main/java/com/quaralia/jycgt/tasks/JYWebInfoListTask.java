/*
 * Requests a page of GetWebInfoListV2 for the current user. It sends InfoTitle with InFoType fixed
 * at "1" and PageSize fixed at "20", and returns requestWeb's JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class JYWebInfoListTask extends BaseTask {
    /**
     * These are the only caller-set values. Both are sent as given, including null.
     */
    public String InfoTitle;
    public String Current;

    public JYWebInfoListTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }


    @Override
    public Object execute() {

        String method = "GetWebInfoListV2";
        HashMap<String, String> m = new HashMap<>();
        m.put("UserGuid", MOABaseInfo.getUserGuid());
        m.put("InfoTitle", InfoTitle);
        m.put("InFoType", "1");
        m.put("PageSize", "20");
        m.put("Current", Current);
        JsonObject obj = JYCommonAction.requestWeb(m, method);
        return obj;
    }
}
