/*
 * Copies the user fields from a login or user-check response into the config store, where other
 * code reads them under MOAConfigKeys.
 */
package com.quaralia.mobileoa.action;

import android.text.TextUtils;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * OA登录
 */
public class MOALoginAction {

	/**
	 * 保存登录校验返回的用户信息（UserArea）。登录时传入登录名和密码，一并保存并记为已登录；
	 * 校验当前用户时两者为null，只更新用户信息
	 */
	public static void setUserInfo(Object object, String loginId, String psw) {
		// object must be a JsonObject holding a UserArea object; a field missing from UserArea is
		// stored as "".
		JsonObject userArea = ((JsonObject) object).getAsJsonObject("UserArea");

		String userGuid = getString(userArea, "UserGuid");
		FrmDBService.setConfigValue(MOAConfigKeys.UserGuid, userGuid);
		// The same Guid is stored a second time under LoginPageUserGuid.
		FrmDBService.setConfigValue(MOAConfigKeys.LoginPageUserGuid, userGuid);
		FrmDBService.setConfigValue(MOAConfigKeys.SequenceId, getString(userArea, "SequenceId"));
		FrmDBService.setConfigValue(MOAConfigKeys.DisplayName, getString(userArea, "DisplayName"));
		FrmDBService.setConfigValue(MOAConfigKeys.OuGuid, getString(userArea, "OUGuid"));
		FrmDBService.setConfigValue(MOAConfigKeys.OuName, getString(userArea, "OUName"));
		FrmDBService.setConfigValue(MOAConfigKeys.OAVersion, getString(userArea, "OAVersion"));
		FrmDBService.setConfigValue(MOAConfigKeys.PhotoUrl, getString(userArea, "PhotoUrl"));

		// A null or empty login name leaves the stored LoginId and ISLogin unchanged. The password
		// is checked separately, so passing a login name without a password keeps the old
		// password.
		if (!TextUtils.isEmpty(loginId)) {
			FrmDBService.setConfigValue(MOAConfigKeys.LoginId, loginId);
			FrmDBService.setConfigValue(MOAConfigKeys.ISLogin, "1");
		}
		if (!TextUtils.isEmpty(psw)) {
			FrmDBService.setConfigValue(MOAConfigKeys.Psw, psw);
		}
	}

	private static String getString(JsonObject obj, String key) {
		JsonElement e = obj.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
