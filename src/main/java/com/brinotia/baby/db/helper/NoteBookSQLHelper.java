package com.brinotia.baby.db.helper;

import android.content.Context;

/**
 * create_time is filled by the database, to the millisecond so that entries ticked within one
 * second keep their order; its text still starts in CURRENT_TIMESTAMP's form.
 */
public class NoteBookSQLHelper extends TableSQLHelper {
	public NoteBookSQLHelper(Context context) {
		super(context, "notebook.db", "CREATE TABLE notebook (id INTEGER PRIMARY KEY, type INTEGER,"
				+ " create_time TEXT DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now')))");
	}
}
