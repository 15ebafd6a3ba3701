/*
 * Holds the string keys under which the app stores login identity, server addresses, push settings
 * and user flags in the FrmDBService config store. MOACommonAction reads these keys and writes
 * them, for example when logging out.
 */
package com.quaralia.mobileoa.action;

/**
 * 本地Config的Key值
 *
 */
public class MOAConfigKeys {

	// 当前登录人员的guid
	public final static String UserGuid = "MOA_KEY_UserGuid";

	// 当前登录人员所在部门的Guid
	public final static String OuGuid = "MOA_KEY_OUGuid";
	
	// 当前登录人员所在部门的名称
	public final static String OuName = "MOA_KEY_OUName";

	/**
	 * Cleared to an empty string by quitLogin together with the other identity keys.
	 */
	public final static String SequenceId = "MOAConfigKeys_SequenceId";


	public final static String DisplayName = "MOA_KEY_DisplayName";


	public final static String LoginId = "MOA_KEY_LoginId";


	public final static String OAVersion = "MOA_KEY_OAVersion";


	public final static String MobilePhone = "JY_USER_MOBILE";


	public final static String UserRole = "JY_USER_ROLE";


	// MOA程序的请求接口信息
	public final static String Interface_Address = "MOA_Interface_Address";

	/**
	 * Unlike most keys, this one has a "MOAConfigKeys_" prefix, so renaming the constant is safe
	 * but changing its value drops stored settings.
	 */
	public static final String WXX_TYPE = "MOAConfigKeys_WXX_TYPE";
	/**
	 * WebService类型
	 */
	public static final String WS_TYPE = "MOAConfigKeys_WebService_TYPE";
	/**
	 * 保存自定义地址
	 */
	public static final String SAVED_PLATFORM_ADDRESS = "MOAConfigKeys_SAVED_PLATFORM_ADDRESS";

	/**
	 * MQTT地址
	 */
	public static final String MQTT_URI = "MOA_MQTT_URI";
	/**
	 * 登录页面填写的用户名对应的Guid
	 */
	public final static String LoginPageUserGuid = "MOAConfigKeys_LoginPageUserGuid";

	/**
	 * JAVA接口地址
	 */
	public static final String JAVA_Interface_Address = "MOAConfigKeys_JAVA_Interface_Address";


	/**
	 * When this holds a non-empty value, getMobileOARequestToken uses it instead of generating a
	 * token; quitLogin does not clear it.
	 */
	public final static String KEY_Token = "MOA_KEY_Token";


	/**
	 * quitLogin blanks this key, but getCurrentUserPhotoUrl builds its URL from the user guid
	 * instead of reading it.
	 */
	public static final String PhotoUrl = "MOA_KEY_PhotoUrl";


	/**
	 * quitLogin does not clear this value.
	 */
	public final static String Psw = "MOA_KEY_PSW";


	/**
	 * Holds "0" to "3"; isLogin, isRememberPwd and isAutoLogin all read this one value.
	 */
	public final static String ISLogin = "MOA_KEY_ISLogin";


	public final static String WriteSign = "MOA_Key_WriteSign";


	public final static String MESSAGEPUSH_SET_VIBA = "MOAConfigKeys_MESSAGEPUSH_SET_VIBA";


	public final static String MESSAGEPUSH_SET_SOUND = "MOAConfigKeys_MESSAGEPUSH_SET_SOUND";


	public final static String MESSAGEPUSH_SET_NOTIFY = "MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY";


	public final static String MESSAGEPUSH_SET_MICRONEWRECEIVE = "MOAConfigKeys_MESSAGEPUSH_SET_MICRONEWRECEIVE";


	public final static String ISJD = "JY_USER_ISJD";


	public final static String MYLM = "JY_USER_MYLM";


	public final static String SYS_ALERT_MESSAGE = "SYS_ALERT_MESSAGE";


	public final static String ChatTo = "IMConfigKeys_IsChatTo";


	/**
	 * The value is a fully qualified activity class name instead of a prefixed key, so moving or
	 * renaming that activity would change this key's stored data.
	 */
	public final static String UNREAD_TODO = "com.quaralia.mobileoa.actys.MOATodoListActivity";


	/**
	 * Like UNREAD_TODO, the key equals an activity class name.
	 */
	public final static String UNREAD_MAIL = "com.quaralia.mobileoa.actys.MOAMailListActivity";

}
