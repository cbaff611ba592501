package com.brinotia.baby.db.helper;

import android.content.Context;

/**
 * One score per id and type: ScoreDao inserts when the stored score reads 0, so a stored 0 is
 * replaced rather than duplicated.
 */
public class ScoreSQLHelper extends TableSQLHelper {
	public ScoreSQLHelper(Context context) {
		super(context, "score.db", "CREATE TABLE score (id INTEGER, type INTEGER, score INTEGER,"
				+ " PRIMARY KEY (id, type) ON CONFLICT REPLACE)");
	}
}
