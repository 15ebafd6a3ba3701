/*
 * Opens a separate SQLite database of instant-messaging data for each login id and creates its
 * four tables (current messages, contacts, discussion groups and group members) on first open. One
 * helper is cached in a static field. getInstance builds it lazily from the stored login id and
 * returns null while no login id is stored. cleanInstance closes it and clears the field, so the
 * next getInstance call opens the database of whichever user is then logged in.
 */
package com.quaralia.mobileim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOAConfigKeys;

public class IMDBOpenHelper extends SQLiteOpenHelper {
	public static IMDBOpenHelper instance;
	public static final String DBNAME = "epointim";
	public static final int VERSION = 1;

	/**
	 * Callers must check for null, because an empty or absent login id logs an error and returns
	 * null instead of throwing; once the field is set, later calls return the same helper until
	 * cleanInstance runs.
	 */
	public static IMDBOpenHelper getInstance() {
		if (instance == null) {
			String LoginId = FrmDBService.getConfigValue(MOAConfigKeys.LoginId);
			if (TextUtils.isEmpty(LoginId)) {
				Log.e("IM", "用户名获取失败，IM数据库初始化失败!");
				return null;
			}
			instance = new IMDBOpenHelper(AppUtil.getApplicationContext(),
					LoginId);
		}
		return instance;
	}

	public static void cleanInstance() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	private IMDBOpenHelper(Context context, String username) {
		// Each user gets a separate file, because the name is DBNAME plus "_" plus the login id;
		// login id "u01" gives "epointim_u01".
		super(context, DBNAME + "_" + username, null, VERSION);
		System.out.println("初始化IM数据库:" + DBNAME + "_" + username);
	}

	/**
	 * Runs only when the database file does not exist yet; every column except the autoincrement
	 * Id is text, so times, sizes and flags are stored as strings.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 当前聊天记录表
		db.execSQL("create table im_imessage("
				+ "Id integer PRIMARY KEY autoincrement,"
				+ "MsgId text,"
				+ "Sender_UserId text,"
				+ "SendTime text,"
				+ "Receiver_UserId text,"
				+ "Content text,"
				+ "Duration text,"
				+ "MsgType text,"
				+ "IsSend text,"
				+ "IsShow text,"
				+ "FileSize text, "
				+ "FileState text,"
				+ "ChatType text)");
		// 联系人表
		db.execSQL("create table im_friends("
				+ "Id integer PRIMARY KEY autoincrement," + "UserId text,"
				+ "UserType text)");
		// 讨论组表
		db.execSQL("create table im_groups("
				+ "Id integer PRIMARY KEY autoincrement," + "GroupId text,"
				+ "GroupName text," + "Introduction text," + "Notice text,"
				+ "JoinSetting text," + "CreatorId text," + "OwnerId text,"
				+ "OwneruserType text," + "Namepy text," + "Type text,"
				+ "CreateTime text)");
		// 讨论组成员表
		db.execSQL("create table im_groupmembers("
				+ "Id integer PRIMARY KEY autoincrement," + "MemberId text,"
				+ "GroupId text," + "IsManager text," + "LastRecvMsgId text,"
				+ "MsgHintSetting text," + "JoinTime text,"
				+ "ModifyCardByMng text," + "Card_Nname text,"
				+ "Card_Sex text," + "Card_NUMBER text," + "Card_EMAIL text,"
				+ "Card_REMARK text," + "Type text)");
	}

	/**
	 * Called only when VERSION is greater than the version stored in an existing file; it makes no
	 * schema changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
