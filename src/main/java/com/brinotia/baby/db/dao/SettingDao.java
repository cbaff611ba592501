package com.brinotia.baby.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.baby.db.helper.SettingSQLHelper;

/**
 * Key-value settings. Like the other DAOs, each method opens and closes its own handle.
 */
public class SettingDao {

	private SettingSQLHelper helper;

	public SettingDao(Context context) {
		helper = new SettingSQLHelper(context);
	}

	/**
	 * Returns defaultValue when the key was never saved.
	 */
	public String getValue(String key, String defaultValue) {
		String value = defaultValue;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query("setting", null, "key=?", new String[] { key }, null, null, null);
		if (c.moveToNext()) {
			value = c.getString(c.getColumnIndex("value"));
		}
		c.close();
		db.close();
		return value;
	}

	public void saveSetting(String key, String value) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		db.insertWithOnConflict("setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}
}
