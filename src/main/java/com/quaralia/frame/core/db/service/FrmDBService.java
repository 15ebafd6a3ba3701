package com.quaralia.frame.core.db.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.FrmDBOpenHelper;

/**
 * Key/value settings kept in the Frm_Config table of the framework database.
 */
public class FrmDBService {

	/**
	 * The stored value, or "" for a key that was never set (or was deleted); never null.
	 */
	public static String getConfigValue(String key) {
		String value = "";
		SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
		Cursor cursor = db.rawQuery("select ConfigValue from Frm_Config where ConfigKey = ?", new String[] { key });
		if (cursor.moveToNext() && !cursor.isNull(0)) {
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	/**
	 * Stores the value, replacing any earlier value of the key.
	 */
	public static void setConfigValue(String key, String value) {
		SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ConfigKey", key);
		values.put("ConfigValue", value);
		db.insertWithOnConflict("Frm_Config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void deleteConfigValue(String key) {
		SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
		db.delete("Frm_Config", "ConfigKey = ?", new String[] { key });
	}
}
