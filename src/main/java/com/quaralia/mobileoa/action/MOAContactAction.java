/*
 * Keeps a local copy of the OA directory. synData fetches the department list and then the user
 * list on a background thread, and saveData replaces both tables in one transaction while
 * broadcasting progress. The query methods read MOA_User and MOA_OU back, turning each user row
 * into a map keyed by UserColumns. getUserByGuid is package-visible and is also called by
 * MOAEmailAction.
 */
package com.quaralia.mobileoa.action;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录：从OA服务同步部门和人员到本地数据库（MOA_OU、MOA_User），并从本地查询人员信息
 */
public class MOAContactAction extends MOABaseAction {

	/**
	 * 同步进度广播，附带"Percent"（0到1的小数），同步完成时为1
	 */
	public static final String BroadCast_SynPercent_Action = "BroadCast_SynPercent_Action";

	// 人员表的字段，也是人员信息HashMap的Key
	private static final String[] UserColumns = { "UserGuid", "LoginId", "DisplayName", "SequenceId", "OUGuid",
			"Title", "Sex", "Mobile", "TelephoneOffice", "TelephoneHome", "Email" };

	public MOAContactAction(BaseActivity _activity) {
		super(_activity);
	}

	/**
	 * 本地是否已有同步的人员
	 */
	public boolean hasSynData() {
		// Only user rows are counted, so a table holding departments alone still reports no data.
		SQLiteDatabase db = getDB();
		Cursor cursor = db.rawQuery("select count(*) from MOA_User", null);
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 在后台同步部门和人员，用本次结果替换本地数据，并广播同步进度。请求失败时本地数据不变
	 */
	public void synData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both requests must pass checkReturn before anything is deleted, so a failure of
				// either leaves the old rows; if the second fails, the first result is simply
				// discarded.
				JsonObject ouObj = MOACommonAction.request(new JsonObject(), "GetOUList_V6");
				if (!MOACommonAction.checkReturn(ouObj, false, activity)) {
					return;
				}
				JsonObject userObj = MOACommonAction.request(new JsonObject(), "GetUserList_V6");
				if (!MOACommonAction.checkReturn(userObj, false, activity)) {
					return;
				}
				// 0.1 marks both downloads as done; saveData continues counting from 10 percent.
				sendPercent(0.1f);
				saveData(getInfoList(ouObj), getInfoList(userObj));
				sendPercent(1f);
			}
		}).start();
	}

	/**
	 * 在一个事务中替换部门和人员。写人员时进度从0.1升到0.99，每升1%广播一次
	 */
	private void saveData(List<JsonObject> ouList, List<JsonObject> userList) {
		SQLiteDatabase db = getDB();
		// If any delete or insert throws, finally calls endTransaction without
		// setTransactionSuccessful, so SQLite rolls back and the old departments and users come
		// back.
		db.beginTransaction();
		try {
			db.delete("MOA_OU", null, null);
			db.delete("MOA_User", null, null);
			for (JsonObject ou : ouList) {
				ContentValues values = new ContentValues();
				values.put("OUGuid", getString(ou, "OUGuid"));
				values.put("OUName", getString(ou, "OUName"));
				db.insert("MOA_OU", null, values);
			}
			// Kept in whole percent, starting at 10 to match the 0.1 already broadcast.
			int lastPercent = 10;
			for (int i = 0; i < userList.size(); i++) {
				JsonObject user = userList.get(i);
				ContentValues values = new ContentValues();
				for (String column : UserColumns) {
					values.put(column, getString(user, column));
				}
				db.insert("MOA_User", null, values);
				// Integer arithmetic: with 200 users, i=0 gives 10+89/200=10 (no broadcast), i=2
				// gives 10+267/200=11 (broadcast 0.11), and the last user gives 99. With no users
				// the loop never runs, so there is no division by zero. A broadcast goes out only
				// when the value rises, so at most 89 are sent.
				int percent = 10 + 89 * (i + 1) / userList.size();
				if (percent > lastPercent) {
					lastPercent = percent;
					sendPercent(percent / 100f);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void sendPercent(float percent) {
		Intent intent = new Intent(BroadCast_SynPercent_Action);
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(activity.getPackageName());
		intent.putExtra("Percent", percent);
		activity.sendBroadcast(intent);
	}

	/**
	 * 列表接口返回的UserArea.InfoList，每项的内容在"Info"中
	 */
	private static List<JsonObject> getInfoList(JsonObject obj) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		JsonObject userArea = obj.getAsJsonObject("UserArea");
		// A missing UserArea or a non-array InfoList yields an empty list; saveData then clears
		// the table and inserts nothing.
		if (userArea != null && userArea.get("InfoList") instanceof JsonArray) {
			for (JsonElement e : userArea.getAsJsonArray("InfoList")) {
				JsonObject item = e.getAsJsonObject();
				// Entries wrapped in "Info" are unwrapped; entries without it are used as they
				// are.
				if (item.get("Info") instanceof JsonObject) {
					item = item.getAsJsonObject("Info");
				}
				list.add(item);
			}
		}
		return list;
	}

	private static String getString(JsonObject obj, String key) {
		JsonElement e = obj.get(key);
		// Missing keys and JSON null both become "", so rows written from these values hold empty
		// strings rather than SQL NULL.
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/**
	 * 人员信息，Key为人员表的字段名；本地没有该人员时为null
	 */
	public HashMap<String, Object> getUserDetailByGuid(String userGuid) {
		// Same lookup as getUserByGuid, exposed on the instance.
		return getUserByGuid(userGuid);
	}

	static HashMap<String, Object> getUserByGuid(String userGuid) {
		// A null or empty Guid returns null without querying.
		if (TextUtils.isEmpty(userGuid)) {
			return null;
		}
		List<HashMap<String, Object>> list = queryUsers("where UserGuid = ?", new String[] { userGuid });
		// If several rows share the Guid, the first in Id order wins.
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 所有人员，按同步时的顺序
	 */
	public List<HashMap<String, Object>> getUserList() {
		return queryUsers("", null);
	}

	public String getOuNameByOuGuid(String ouGuid) {
		String ouName = "";
		// Returns "" when no department matches.
		Cursor cursor = getDB().rawQuery("select OUName from MOA_OU where OUGuid = ?", new String[] { ouGuid });
		try {
			if (cursor.moveToFirst()) {
				ouName = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		return ouName;
	}

	/**
	 * 登录名对应的人员Guid（不区分大小写），没有时为""
	 */
	public String getUserGuidByLoginId(String loginId) {
		String userGuid = "";
		// collate nocase makes "ADMIN" match "admin" (SQLite NOCASE folds ASCII letters only); the
		// first match is returned, or "" when there is none.
		Cursor cursor = getDB().rawQuery("select UserGuid from MOA_User where LoginId = ? collate nocase",
				new String[] { loginId });
		try {
			if (cursor.moveToFirst()) {
				userGuid = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		return userGuid;
	}

	private static List<HashMap<String, Object>> queryUsers(String where, String[] args) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// where is pasted in as raw SQL before "order by Id"; callers pass "" or a clause with ?
		// placeholders bound from args. The selected columns follow UserColumns, so cursor index i
		// maps to UserColumns[i].
		Cursor cursor = getDB().rawQuery("select " + TextUtils.join(",", UserColumns) + " from MOA_User " + where
				+ " order by Id", args);
		try {
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < UserColumns.length; i++) {
					String value = cursor.getString(i);
					// NULL columns are stored as "", so callers can call toString on any key
					// without a null check.
					map.put(UserColumns[i], value == null ? "" : value);
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static SQLiteDatabase getDB() {
		// Each call asks the shared helper for its writable database.
		return FrmDBOpenHelper.getInstance().getWritableDatabase();
	}
}
