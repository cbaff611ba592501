/*
 * Opens setting.db, whose table keeps one text value per unique key.
 */
package com.brinotia.baby.db.helper;

import android.content.Context;

public class SettingSQLHelper extends TableSQLHelper {
	public SettingSQLHelper(Context context) {
		super(context, "setting.db", "CREATE TABLE setting (key TEXT PRIMARY KEY, value TEXT)");
	}
}
