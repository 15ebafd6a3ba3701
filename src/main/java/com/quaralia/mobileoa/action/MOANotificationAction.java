/*
 * Fetches home-page data in a fixed order: the alert counts first, then the user info once the
 * count result arrives. Each result is passed to the fragment's refresh with its task id.
 * setUserInfo and setSysAlertMessageNum store parsed responses in the config store, and
 * RequestTask sends the current user's Guid to the named interface.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.frgs.FrmMainAppFragment;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 主页的用户信息和提醒数：向OA服务请求当前用户的信息（GetUserInfo_V6，任务196608）和
 * 未读邮件、待办数（GetSysAlertMessageNum_V6，任务196609），结果交给主页的refresh
 */
public class MOANotificationAction {

	/**
	 * Task ids the fragment's refresh uses to tell the two results apart.
	 */
	public static final int TASK_USERINFO = 196608;

	public static final int TASK_SYSALERT_NUM = 196609;

	private FrmMainAppFragment fragment;

	public MOANotificationAction(FrmMainAppFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 先取提醒数，再取用户信息；主页收到用户信息时刷新应用列表，列表上的提醒数随之显示
	 */
	public void getUserInfo() {
		new RequestTask(TASK_SYSALERT_NUM, "GetSysAlertMessageNum_V6", new BaseTask.BaseTaskCallBack() {
			@Override
			public void refresh(int taskId, Object obj) {
				// The user-info request is started only from inside this callback, so it always
				// follows the count result.
				fragment.refresh(taskId, obj);
				new RequestTask(TASK_USERINFO, "GetUserInfo_V6", fragment).start();
			}
		}).start();
	}

	/**
	 * 保存返回的用户信息（UserArea）
	 */
	public void setUserInfo(JsonObject obj) {
		// Null login name and password mean only the user fields are rewritten.
		MOALoginAction.setUserInfo(obj, null, null);
	}

	/**
	 * 保存未读邮件数（UserArea.MailNum）和待办数（UserArea.TodoNum）。两者以邮件、待办列表界面的类名为Key保存，
	 * 应用列表上该界面的图标显示这个数
	 */
	public void setSysAlertMessageNum(JsonObject obj) {
		// obj must hold a UserArea object; a missing count is stored as "".
		JsonObject userArea = obj.getAsJsonObject("UserArea");
		FrmDBService.setConfigValue(MOAConfigKeys.UNREAD_MAIL, getString(userArea, "MailNum"));
		FrmDBService.setConfigValue(MOAConfigKeys.UNREAD_TODO, getString(userArea, "TodoNum"));
	}

	private static String getString(JsonObject obj, String key) {
		JsonElement e = obj.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/**
	 * 以当前用户的Guid请求OA服务的一个接口，结果为返回的JsonObject（失败时为null）
	 */
	private static class RequestTask extends BaseTask {

		private String portal;

		RequestTask(int taskId, String portal, BaseTaskCallBack callBack) {
			super(taskId, callBack);
			this.portal = portal;
		}

		@Override
		public Object execute() {
			JsonObject paras = new JsonObject();
			// The Guid is read when the task runs, not when it is created.
			paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
			return MOACommonAction.request(paras, portal);
		}
	}
}
