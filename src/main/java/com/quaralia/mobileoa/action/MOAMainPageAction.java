/*
 * Gives the home page its app list by running the app-config task directly.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.task.MOALoadAppConfigTask;

import java.util.List;

/**
 * 主页应用
 */
public class MOAMainPageAction {

	/**
	 * 主页的应用列表：应用配置（MOALoadAppConfigTask）中的模块，每次取得一份新的列表
	 */
	public static List<MOAAppConfigModel> getMainPageAppConfigList() {
		// execute is called on the caller's thread with task id 0 and no callback; the result is
		// cast without a check.
		return (List<MOAAppConfigModel>) new MOALoadAppConfigTask(0, null).execute();
	}
}
