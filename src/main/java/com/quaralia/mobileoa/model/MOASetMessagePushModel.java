/*
 * Four boolean flags, each with a getter that returns it unchanged; every flag is false until set,
 * as Java initializes boolean fields.
 */
package com.quaralia.mobileoa.model;

/**
 * 消息提醒设置：声音、震动、通知栏提醒和退出后是否仍接收微消息提醒
 */
public class MOASetMessagePushModel {
	public boolean sound;
	public boolean viba;
	public boolean notify;
	public boolean microBack;

	public boolean isSoundEnable() {
		return sound;
	}

	public boolean isVibaEnable() {
		return viba;
	}

	public boolean isNotifyEnable() {
		return notify;
	}

	public boolean isMicroBackEnable() {
		return microBack;
	}
}
