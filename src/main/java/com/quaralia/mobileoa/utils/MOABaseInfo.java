/*
 * Static accessors for app settings, in three kinds: fixed constants, values read from
 * FrmDBService.getConfigValue by key, and stored values that fall back to a built-in default when
 * empty. The web service, update-config and landscape construction URLs are built from
 * getPlatformURL or from the mutable static ip field. isDisplaySetConfigIcon gates whether
 * isWxxEnable and isJAVAInterface read the database at all, and needWXX uses isWxxEnable to search
 * the main tab list.
 */
package com.quaralia.mobileoa.utils;

import android.os.Build;
import android.text.TextUtils;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.mobileim.frgs.IMChatFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;

/**
 * 相关配置信息
 *
 */
public class MOABaseInfo {
    /**
     * this value is control all config, when true we show all config button
     *
     * @return the value of display config button
     */
    public static boolean isDisplaySetConfigIcon() {
        // Because this returns true, isWxxEnable and isJAVAInterface always read their database
        // keys.
        return true;
    }

    /**
     *
     * APP ID
     * @return
     */
    public static String getAppGuid() {
        return  "YOUR_APP_GUID";
    }


    /**
     *
     * APP 当前用户
     * @return
     */
    public static String getUserGuid() {
        return FrmDBService.getConfigValue("MOA_KEY_UserGuid");
    }

    /**
     * 所属组织
     * @return
     */
    public static String getOUGuid(){
        return FrmDBService.getConfigValue("MOA_KEY_OUGuid");
    }

    /**
     * 登录账号
     * @return
     */
    public static String getUserLoginId(){
        return FrmDBService.getConfigValue("MOA_KEY_LoginId");
    }

    /**
     * 登录密码
     *
     * @return
     */
    public static String getUserPassword(){
        return FrmDBService.getConfigValue("MOA_KEY_PSW");
    }

    public static String getUserDisplayName(){
        return FrmDBService.getConfigValue("MOA_KEY_DisplayName");
    }

    /**
     * 总机接口地址
     *
     * @return
     */
    public static String getJavaFrameInterfaceURL() {
        String javaUrl = FrmDBService.getConfigValue("MOAConfigKeys_JAVA_Interface_Address");
        // Only an empty stored value selects the default interface URL.
        if (javaUrl.equals("")) {
            javaUrl = getDefaultFrameInterfaceURL();
        }
        return javaUrl;
    }

    /**
     * 多平台接口地址
     * @return
     */
    public static String getPlatformURL() {
        String url = FrmDBService.getConfigValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS");
        if (url.equals("")) {
            url = getDefaultPlatformURL();
        }
        return url;
    }

    /**
     * 默认的多平台
     * @return
     */
    public static String getDefaultPlatformURL() {
        return "http://192.168.202.56:8088/EpointMobilePlatform6";
    }

    /**
     *  接口标识
     * @return
     */
    public static String getInterfaceFlag(){
        return "6001";
    }

    /**
     * 多平台接口
     * @return
     */
    public static String getPlatformWebservice() {
        // Appends the WSDL path of the management service to the platform URL, whether that URL
        // was stored or is the default.
        return String.format("%s/services/MobileOaManageNew?wsdl", getPlatformURL());
    }

    /**
     * 获取总机应用接口地址
     *
     * @return
     */
    public static String getOAInterfaceURL() {
        String url = null;
        // needPlatform returns true, so as written the stored key is always consulted and the else
        // branch is not reached.
        if (needPlatform()) {
            url = FrmDBService.getConfigValue("MOA_Interface_Address");
            if (url.length() == 0)
                url = getDefaultOAInterfaceURL();
        } else {
            url = getDefaultOAInterfaceURL();
        }
        return url;
    }

    /**
     * 默认总机接口URL
     * @return
     */
    public static String getDefaultOAInterfaceURL() {
        String host = "192.168.202.56";
        return "http://" + host + "/EpointOAWebService_V6";
    }

    /**
     * 默认框架接口URL
     * @return
     */
    public static String getDefaultFrameInterfaceURL(){
        String host = "192.168.202.4:8090";
        return "http://" + host + "/service";
    }

    public static boolean needPlatform() {
        return true;
    }

    /**
     * 默认的MQTT消息服务器地址
     * @return
     */
    public static String getDefaultMQTTServer() {
        return "tcp://192.168.202.56:1883";
    }

    /**
     * 获取信息服务器的IP地址
     *
     * @return
     */
    public static String getMQTTserverIP() {
        String IP = FrmDBService.getConfigValue("MOA_MQTT_URI");
        if (IP.length() == 0) {
            IP = getDefaultMQTTServer();
        }
        return IP;
    }

    public static String getDJUserId(){
        return "demo_user_001";
    }

    /**
     * 是否需要手写签名
     * @return
     */
    public static boolean isUserNeedWriteSign(){
        String isWriteSign=FrmDBService.getConfigValue("MOA_Key_WriteSign");
        // Only the exact string "1" enables handwritten signatures; any other value gives false.
        return isWriteSign.equals("1");
    }

    public static String getUserType(){
        return "2";
    }


    /**
     * 配置的类型，未配置时为0
     * @return
     */
    public static int isWxxEnable() {
        // The initial 1 is kept only if the gate is off; with the gate on, an empty stored value
        // becomes 0.
        int enableType = 1;
        if (MOABaseInfo.isDisplaySetConfigIcon()) {
            String enableTypeStr = FrmDBService.getConfigValue("MOAConfigKeys_WXX_TYPE");
            if (TextUtils.isEmpty(enableTypeStr)) enableTypeStr = "0";
            // A stored value that is not numeric makes parseInt throw NumberFormatException.
            enableType = Integer.parseInt(enableTypeStr);
        }
        return enableType;
    }

    /**
     * 配置为"1"时返回true
     * @return
     */
    public static boolean isJAVAInterface(){
        boolean javaType = false;
        if (MOABaseInfo.isDisplaySetConfigIcon()) {
            String javaTypeStr = FrmDBService.getConfigValue("MOAConfigKeys_WebService_TYPE");
            // Calling equals on the literal gives false for null as well as for any value other
            // than "1".
            javaType = "1".equals(javaTypeStr);
        }
        return javaType;
    }

    /**
     * IM聊天页签在主页签中的位置，没有时返回-1
     *
     * @return
     */
    public static int needWXX() {
        int enableType = isWxxEnable();
        if (enableType > 0) {
            // Only type 1 looks for a tab; any other positive type goes through the loop without
            // matching and ends at -1. For type 1 the first tab whose fragment is an
            // IMChatFragment gives the index.
            for (int i = 0; i < FrmMainTabbarFragment.tabModels.length; i++) {
                FrmTabIconModel iconModel = FrmMainTabbarFragment.tabModels[i];
                if (enableType == 1) {
                    if (iconModel.fragment instanceof IMChatFragment) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    //以下是升级相关
    public static String getAppConfigUrl() {
        // Builds the update-config path from the platform URL and the app GUID, ending in
        // androidphone.xml.
        return String.format("%s/mobileconfig/moduleupdatefile/%s/androidphone.xml", getPlatformURL(), getAppGuid());
    }

    public static String getAppDeviceId() {
        return PhoneUtil.getDeviceId(AppUtil.getApplicationContext());
    }

    public static String getAppVersionInfo() {
        // Produces android_Phone_ followed by the version name, then manufacturer, model and SDK
        // level in parentheses, joined by underscores.
        return String.format("android_Phone_%s(%s_%s_%s)", PhoneUtil.getVersionName(AppUtil.getApplicationContext()),
                    Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT + "");
    }

    public static int  getSignWriteType(){
        return 1;
    }

    /**
     * 平台版本 0 和   1
     * @return
     */
    public static String getMobileVersion(){
        return "1";
    }

    // 景观施工ip
    public static String ip = "203.0.113.10:8811";

    public static String getJYUrl(){//景观施工地址
        return "http://"+ip+"/JYSZCGWebService/KSJG_WeChat.asmx";
    }

    public static String getJYNamespace(){
        return "http://tempuri.org/";
    }

    public static String getJYToken(){
        return "YOUR_JY_TOKEN";
    }

    public static String getUpFileDeptUrl(){//景观施工上传图片
        return "http://"+ip+"/JYSZCGWebService/UploadFileDept.aspx";
    }

    public static String getUpFileUrl(){//景观施工上传图片
        return "http://"+ip+"/JYSZCGWebService/UploadFile.aspx";
    }

    // 切换景观ip
    public static void setJYIp(){
        // Overwrites ip for the rest of the process, and nothing here sets it back.
        ip = "203.0.113.20:8811";
    }
}
