package com.quaralia.frame.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralia.frame.core.app.AppUtil;

/**
 * The framework database: the key/value config table read through FrmDBService, and the synced
 * contacts (MOA_User, with their departments in MOA_OU) that the contact and IM screens read.
 */
public class FrmDBOpenHelper extends SQLiteOpenHelper {
	public static FrmDBOpenHelper instance;
	public static final String DBNAME = "epointframe";
	public static final int VERSION = 1;

	/**
	 * One helper for the whole app, opened on the application context.
	 */
	public static synchronized FrmDBOpenHelper getInstance() {
		if (instance == null) {
			instance = new FrmDBOpenHelper(AppUtil.getApplicationContext());
		}
		return instance;
	}

	private FrmDBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 配置表: one row per key
		db.execSQL("create table Frm_Config("
				+ "Id integer PRIMARY KEY autoincrement,"
				+ "ConfigKey text UNIQUE,"
				+ "ConfigValue text)");
		// 通讯录人员表
		db.execSQL("create table MOA_User("
				+ "Id integer PRIMARY KEY autoincrement,"
				+ "UserGuid text,"
				+ "LoginId text,"
				+ "DisplayName text,"
				+ "SequenceId text,"
				+ "OUGuid text,"
				+ "Title text,"
				+ "Sex text,"
				+ "Mobile text,"
				+ "TelephoneOffice text,"
				+ "TelephoneHome text,"
				+ "Email text)");
		// 通讯录部门表
		db.execSQL("create table MOA_OU("
				+ "Id integer PRIMARY KEY autoincrement,"
				+ "OUGuid text,"
				+ "OUName text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
