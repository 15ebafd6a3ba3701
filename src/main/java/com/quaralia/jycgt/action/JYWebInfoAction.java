/*
 * Starts the news list and detail tasks, and offers static parsers that turn their JSON replies
 * into JYWebInfoList objects. Both parsers follow the path UserArea → Items → SingleItem. They
 * catch every exception and return a default value instead of throwing.
 */
package com.quaralia.jycgt.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.model.JYWebInfoList;
import com.quaralia.jycgt.tasks.JYWebInfoDetailTask;
import com.quaralia.jycgt.tasks.JYWebInfoListTask;
import com.quaralia.jycgt.util.JsonHelp;
import com.quaralia.mobileoa.action.MOABaseAction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 */
public class JYWebInfoAction extends MOABaseAction {

    public final static int WEBINFO_LIST = 0; //资讯列表
    public final static int WEBINFO_DETAIL = 1; //资讯详情

    public JYWebInfoAction(BaseActivity _activity) {
        super(_activity);
    }


    /**
     * 资讯列表
     */
    public void getWebInfoList(int taskId, String Current, String InfoTitle) {
        // Current is the page and InfoTitle is the search text; both are passed as given.
        JYWebInfoListTask task = new JYWebInfoListTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.InfoTitle = InfoTitle;
        task.Current = Current;
        task.start();
    }

    /**
     * 资讯详情
     */
    public void getWebInfoDetail(int taskId, String InfoGuid) {
        JYWebInfoDetailTask task = new JYWebInfoDetailTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.InfoGuid = InfoGuid;
        task.start();
    }

    /**
     * 解析得到资讯列表
     */
    public static List<JYWebInfoList> getWebInfoListInfo(Object object) {
        // Starts empty, so an empty list is returned if parsing fails or SingleItem is not an
        // array.
        List<JYWebInfoList> mlist = new ArrayList<>();
        try {
            JsonObject jsonObj = (JsonObject) object;
            JsonObject UserArea = jsonObj.getAsJsonObject("UserArea");
            JsonObject Items = UserArea.getAsJsonObject("Items");
            // When SingleItem is a single object instead of an array, the list stays empty. When
            // it is absent, get() returns null and getClass() throws; the catch below handles that
            // and the list stays empty.
            Class c = Items.get("SingleItem").getClass();
            if (JsonArray.class == c) {
                JsonArray array = Items.getAsJsonArray("SingleItem");
                mlist = JsonHelp.DocumentJson(array, JYWebInfoList.class, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mlist;
    }

    /**
     * 解析得到资讯详情 数据
     */
    public static JYWebInfoList getWebInfoDetail(Object object) {
        // This blank instance is returned if any lookup or cast below throws.
        JYWebInfoList obj = new JYWebInfoList();
        try {
            // In a detail reply SingleItem must be a JSON object. An array there makes the cast
            // throw, which yields the blank object.
            JsonObject j = ((JsonObject) object).getAsJsonObject("UserArea").getAsJsonObject("Items").getAsJsonObject("SingleItem");

            obj = (JYWebInfoList) JsonHelp.DocumentJson(j, JYWebInfoList.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
