/*
 * Reads four notification switches from the config store into one model.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;

/**
 * 消息提醒设置
 */
public class MOAMessagePushAction {

	/**
	 * 读取消息提醒设置。每项保存为"1"开启、"0"关闭，未设置过的项默认开启
	 */
	public static MOASetMessagePushModel getMessagePushSet() {
		MOASetMessagePushModel model = new MOASetMessagePushModel();
		model.sound = isEnable(MOAConfigKeys.MESSAGEPUSH_SET_SOUND);
		model.viba = isEnable(MOAConfigKeys.MESSAGEPUSH_SET_VIBA);
		model.notify = isEnable(MOAConfigKeys.MESSAGEPUSH_SET_NOTIFY);
		model.microBack = isEnable(MOAConfigKeys.MESSAGEPUSH_SET_MICRONEWRECEIVE);
		return model;
	}

	private static boolean isEnable(String key) {
		// Only "0" turns a switch off; a missing value or any other value counts as on.
		return !"0".equals(FrmDBService.getConfigValue(key));
	}
}
