/*
 * Starts the points task and parses its reply into a JYPointModel, with the activity cast to
 * BaseTask.BaseTaskCallBack as the task's callback.
 */
package com.quaralia.jycgt.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.model.JYPointModel;
import com.quaralia.jycgt.tasks.JYPointTask;
import com.quaralia.jycgt.util.JsonHelp;
import com.quaralia.mobileoa.action.MOABaseAction;
import com.google.gson.JsonObject;

/**
 * 积分
 */
public class JY_PointAction extends MOABaseAction {

    public final static int POINT = 0; //积分

    public JY_PointAction(BaseActivity _activity) {
        super(_activity);
    }

    /**
     * 获取积分
     */
    public void getPoint(int taskId) {
        JYPointTask task = new JYPointTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.start();
    }

    /**
     * 解析得到积分等级数据
     */
    public static JYPointModel getPointN(Object object) {
        // The blank model is returned when the cast or the parse throws, so the default path never
        // returns null.
        JYPointModel obj = new JYPointModel();
        try {
            // The whole UserArea object is mapped here, unlike the news parsers, which go down to
            // Items.SingleItem.
            JsonObject j = ((JsonObject) object).getAsJsonObject("UserArea");
            obj = (JYPointModel) JsonHelp.DocumentJson(j, JYPointModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


}
