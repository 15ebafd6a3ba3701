/*
 * Builds the home-page banner list and checks the success code of server replies. The banner list
 * always starts with three bundled drawables; slide items parsed from the reply are appended after
 * them.
 */
package com.quaralia.jycgt.action;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.model.JYSlideshowList;
import com.quaralia.jycgt.util.JsonHelp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class JY_MainAction {

    /**
     * 获取轮播图
     */
    public static List<JYSlideshowList> getSlideshowList(Object object) {
        // The three local banners are added before any parsing, so even a failed reply returns 3
        // items. A reply with 2 slide items gives 5.
        List<JYSlideshowList> mlist = new ArrayList<>();
        JYSlideshowList banner1 = new JYSlideshowList();
        banner1.url = R.drawable.banner_1;
        JYSlideshowList banner2 = new JYSlideshowList();
        banner2.url = R.drawable.banner_2;
        JYSlideshowList banner3 = new JYSlideshowList();
        banner3.url = R.drawable.banner_3;
        mlist.add(banner1);
        mlist.add(banner2);
        mlist.add(banner3);

        try {
            JsonObject jsonObj = (JsonObject) object;
            JsonObject UserArea = jsonObj.getAsJsonObject("UserArea");
            JsonObject Items = UserArea.getAsJsonObject("Items");
            // Only an array SingleItem is appended. A single object or a missing key adds nothing,
            // and the local banners remain.
            Class c = Items.get("SingleItem").getClass();
            if (JsonArray.class == c) {
                JsonArray array = Items.getAsJsonArray("SingleItem");
                mlist.addAll(JsonHelp.DocumentJson(array, JYSlideshowList.class, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mlist;
    }

    /**
     * 检查接口返回值信息
     */
    public static boolean checkObj(JsonObject jsonObj) {
        // True only when ReturnInfo.Code is "1". "0", any other code and a null jsonObj all give
        // false.
        boolean success = false;// 1 成功，0 异常;
        if (jsonObj != null) {
            // A missing ReturnInfo or Code throws NullPointerException here, because this method
            // has no catch.
            String returnCode = jsonObj.get("ReturnInfo").getAsJsonObject().get("Code").getAsString();
            if (returnCode.equals("0")) {
                success = false;
            } else if (returnCode.equals("1")) {
                success = true;
            }
        }
        return success;
    }

}
