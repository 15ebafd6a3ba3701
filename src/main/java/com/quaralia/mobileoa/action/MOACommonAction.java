/*
 * Builds request URLs for the OA and framework back ends, posts JSON requests to them and turns
 * the replies into list rows and success checks. The URL helpers branch on
 * MOABaseInfo.isJAVAInterface(). request(paras, urlPortal) chooses a base URL, then the
 * three-argument overload wraps the parameters with a token and posts them. checkReturn,
 * getListDataFromJson and updateListView read fields of the returned JsonObject. Login state lives
 * in FrmDBService config under MOAConfigKeys keys: quitLogin resets it, and isLogin, isRememberPwd
 * and isAutoLogin read the same ISLogin value.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.NetUtil;
import com.quaralia.frame.core.security.EncryptUtil;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.utils.FrmInterfaceList;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类的通用Action
 *
 */
public class MOACommonAction {

    //从平台取得应用图标URL
    public static String getPlatformAppIconUrl(String iconName) {
        // Only the "androidphone.xml" part of the config URL is swapped for "icon/<iconName>", so
        // the icon must sit beside that file; if the URL lacks that text, it comes back unchanged.
        return MOABaseInfo.getAppConfigUrl().replace("androidphone.xml", "icon/" + iconName);
    }

    // 取得MOA请求接口
    public static String getMobileOARequestUrl(String urlPortal) {
        String oaRequestUrl = null;
        if (MOABaseInfo.isJAVAInterface()) {
            // Java back end: OA base + "/rest/oa/" + portal; otherwise the portal goes under
            // "/OAWebService/".
            oaRequestUrl = getMobileOARequestUrl() + "/rest/oa/" + urlPortal;
        } else {
            oaRequestUrl = getMobileOARequestUrl() + "/OAWebService/"
                    + urlPortal;
        }
        return oaRequestUrl;
    }

    // 取得框架请求接口
    public static String getMobileFrameRequestUrl(String urlPortal) {
        String frameRequestUrl = null;
        if (MOABaseInfo.isJAVAInterface()) {
            // Unlike OA calls, Java framework calls use a separate framework base URL, while the
            // non-Java branch uses the same OA base as getMobileOARequestUrl(String).
            frameRequestUrl = MOABaseInfo.getJavaFrameInterfaceURL()
                    + "/rest/phone/" + urlPortal;
        } else {
            frameRequestUrl = getMobileOARequestUrl() + "/OAWebService/"
                    + urlPortal;
        }
        return frameRequestUrl;
    }

    // 取得MOA请求接口
    public static String getMobileOARequestUrl() {
        return MOABaseInfo.getOAInterfaceURL();
    }

    //获取当前登录人员的头像的路径
    public static String getCurrentUserPhotoUrl() {
        return getRealPhotoUrl(MOABaseInfo.getUserGuid());
    }

    // 根据用户取得用户的头像的路径
    public static String getRealPhotoUrl(String userGuid) {
        String photoUrl = null;
        if (MOABaseInfo.isJAVAInterface()) {
            // The user guid is inserted as given, without URL encoding, into the query string of
            // the chosen back end's picture endpoint.
            photoUrl = String.format(
                    "%s/frame/usermanage/ReadUserPicture.jspx?userGuid=%s",
                    MOABaseInfo.getJavaFrameInterfaceURL(), userGuid);
        } else {
            photoUrl = String.format(
                    "%s/OAWebService/ReadPhoto_V6?UserGuid=%s",
                    MOABaseInfo.getOAInterfaceURL(), userGuid);
        }
        return photoUrl;
    }

    // 取得MOA请求的Token
    public static String getMobileOARequestToken() {
        String app = "YOUR_APP_ID";
        String secretKey = "YOUR_SECRET_KEY";
        // A non-empty stored token takes precedence; a token is only computed from the app id and
        // key when the config value is empty.
        String token = FrmDBService.getConfigValue(MOAConfigKeys.KEY_Token);
        if (TextUtils.isEmpty(token)) {
            token = EncryptUtil.getToken(app, secretKey);
        }
        return token;
    }

    // 获取请求的Json
    public static JsonElement getRequestJson(JsonElement paras) {
        JsonObject jsonobj = new JsonObject();

        // Every request body has the form {"ValidateData": token, "paras": paras}, so each call to
        // getRequestJson reads the token again.
        jsonobj.addProperty("ValidateData", getMobileOARequestToken());

        jsonobj.add("paras", paras);
        return jsonobj;
    }

    // 请求rest数据
    public static JsonObject request(JsonElement paras, String urlPortal,
                                     String requestURLIn) {
        if (TextUtils.isEmpty(requestURLIn)) {
            // An empty URL falls back to the two-argument overload, which builds a non-empty URL
            // and calls back here, so the recursion stops after one round.
            return request(paras, urlPortal);
        }
        JsonObject resObj = null;
        String requestURL = "";
        try {
            // Avoids doubling the portal: for base "x/rest/oa" and portal "GetTodo" the URL
            // becomes "x/rest/oa/GetTodo", but a URL already ending in "GetTodo" is used as is.
            if (requestURLIn.endsWith(urlPortal)) {
                requestURL = requestURLIn;
            } else {
                requestURL = requestURLIn + "/" + urlPortal;
            }

            // 取得请求类
            String requestBody = getRequestJson(paras).toString();
            // 日志中只记录参数，不记录校验Token
            String loggedParas = String.valueOf(paras);
            Log.i("requestURL", requestURL);
            Log.i("requestBody", loggedParas);

            // 写Log
            MOABaseAction.writeLogThread("请求的接口地址－>", requestURL
                    + "请求的参数－>" + loggedParas);

            // 请求
            String reply = NetUtil.httpPost(requestURL, requestBody);

            // 写Log
            MOABaseAction.writeLogThread("请求接口返回数据－>", reply);
            Log.i("bs", reply);
            if (reply != null) {
                JsonParser parser = new JsonParser();
                // A null reply yields null; a reply that is not a JSON object throws, is caught
                // below, and also yields null, so callers must treat null as any failure.
                resObj = parser.parse(reply).getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resObj;
    }

    // 请求rest数据
    public static JsonObject request(JsonElement paras, String urlPortal) {
        String requestURL = null;
        // 取得请求路径
        if (FrmInterfaceList.frameInterfaceArray.contains(urlPortal)) {
            requestURL = getMobileFrameRequestUrl(urlPortal);
        } else {
            requestURL = getMobileOARequestUrl(urlPortal);
        }
        return request(paras, urlPortal, requestURL);
    }

    /**
     * 是否登录
     *
     * @return 是否登录
     */
    public static boolean isLogin() {
        // Values "1", "2" and "3" all count as logged in; "0", written by quitLogin, and any other
        // value do not.
        return FrmDBService.getConfigValue(MOAConfigKeys.ISLogin).equals("1")
                || FrmDBService.getConfigValue(MOAConfigKeys.ISLogin).equals("2")
                || FrmDBService.getConfigValue(MOAConfigKeys.ISLogin).equals("3");
    }

    /**
     * 是否记住密码
     *
     * @return 是否记住密码
     */
    public static boolean isRememberPwd() {
        return FrmDBService.getConfigValue(MOAConfigKeys.ISLogin).equals("2");
    }

    public static boolean isAutoLogin() {
        // "1" means auto-login and "2" means remember password, so the two flags are mutually
        // exclusive, and "3" sets neither.
        return FrmDBService.getConfigValue(MOAConfigKeys.ISLogin).equals("1");
    }

    /**
     * 退出登录处理
     */
    public static void quitLogin() {
        // Identity fields are blanked and ISLogin set to "0"; the stored token and password keys
        // are left in place.
        FrmDBService.setConfigValue(MOAConfigKeys.UserGuid, "");
        FrmDBService.setConfigValue(MOAConfigKeys.SequenceId, "");
        FrmDBService.setConfigValue(MOAConfigKeys.DisplayName, "");
        FrmDBService.setConfigValue(MOAConfigKeys.OuGuid, "");
        FrmDBService.setConfigValue(MOAConfigKeys.OuName, "");
        FrmDBService.setConfigValue(MOAConfigKeys.OAVersion, "");
        FrmDBService.setConfigValue(MOAConfigKeys.PhotoUrl, "");
        FrmDBService.setConfigValue(MOAConfigKeys.ISLogin, "0");
    }

    public static void quitUserPage(Activity mContext) {
        // 退出的时候cancelNotify
        PhoneUtil.cancelAllNotify(mContext);
        // Notifications and the MQTT service are stopped before login data is cleared, then the
        // login screen is started before this activity and the main activity are finished.
        FrmMqttService.stopMqttService(AppUtil.getApplicationContext());
        if (MOABaseInfo.isWxxEnable() != 2 && MOABaseInfo.isWxxEnable() == 1) {
            FrmDBService.deleteConfigValue("IS_LOGIN_IM");
        }

        // 清空登录相关的内容
        MOACommonAction.quitLogin();

        Intent intent = new Intent(mContext, MOALoginActivity.class);
        mContext.startActivity(intent);
        mContext.finish();
        if(MOAMainActivity.activity!=null){
            MOAMainActivity.activity.finish();
        }
    }
    
    /**
     * Rows come from UserArea.InfoList, each read through its "Info" element; a missing UserArea
     * or any parse error gives an empty list, and an InfoList that is not an array also gives an
     * empty list.
     */
    public static List getListDataFromJson(Object object, Class c) {
        List list = new ArrayList();
        try {
            JsonObject jsonObj = (JsonObject) object;
            JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
            if (userArea.get("InfoList") instanceof JsonArray) {
                list = JsonUtil.DocumentJson(userArea.getAsJsonArray("InfoList"), c, "Info");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Returns false on a null reply, on ReturnInfo.Code "0", or on Code "1" with BusinessInfo.Code
     * "0", showing a toast only when isShowError is set; any other code, or a non-JsonObject
     * reply, counts as success.
     */
    public static boolean checkReturn(Object obj, boolean isShowError, Context mContext) {
        boolean result = true;
        if (obj == null) {
            result = false;
            if (isShowError) {
                EpointToast.showShort(mContext, "网络异常");
            }
        } else if (obj instanceof JsonObject) {
            JsonObject jsonObj = (JsonObject) obj;
            JsonObject returnJson = jsonObj.get("ReturnInfo").getAsJsonObject();
            String returnCode = returnJson.get("Code").getAsString();
            if (returnCode.equals("0")) {
                result = false;
                if (isShowError) {
                    EpointToast.showShort(mContext, returnJson.get("Description").getAsString());
                }
            } else if (returnCode.equals("1")) {
                JsonObject businessObj = jsonObj.getAsJsonObject("BusinessInfo");
                if (businessObj.get("Code").getAsString().equals("0")) {
                    result = false;
                    if (isShowError) {
                        EpointToast.showShort(mContext, businessObj.get("Description").getAsString());
                    }
                }
            }
        }
        return result;
    }

    /**
     * The footer is a "load more" row kept only while the list is full: with pageSize 20 and
     * currentPageIndex 2 the threshold is 40, so 35 rows remove it.
     */
    public static void updateListView(Context mContext, boolean isRefreshCurrent, List dataList, Object object, Class c,
                                      String query, int pageSize, int currentPageIndex, ListView mListView,
                                      ListFootLoadView mListFootLoadView, BaseAdapter adapter) {
        // Refresh replaces the rows, may add the footer back, scrolls to the top and, for an empty
        // search result, shows a toast.
        if (isRefreshCurrent) {
            dataList.clear();
            dataList.addAll(getListDataFromJson(object, c));
            if (dataList.size() < pageSize * currentPageIndex) {
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(mListFootLoadView);
                }
            } else {
                if (mListView.getFooterViewsCount() < 1) {
                    mListView.addFooterView(mListFootLoadView);
                }
            }
            adapter.notifyDataSetChanged();
            mListView.setSelection(0);
            if (!TextUtils.isEmpty(query) && dataList.size() == 0) {
                EpointToast.showShort(mContext, "搜索为空");
            }
        } else {
            // Appending a page only ever removes the footer and never adds it back.
            dataList.addAll(getListDataFromJson(object, c));
            if (dataList.size() < pageSize * currentPageIndex) {
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(mListFootLoadView);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

}
