/*
 * Keeps one score for each (id, type) pair in the "score" table through ScoreSQLHelper.
 * saveOrUpdate reads the current value with getScore to choose between insert and update, and each
 * method opens and closes its own database.
 */
package com.brinotia.baby.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.baby.db.helper.ScoreSQLHelper;

public class ScoreDao {

	private ScoreSQLHelper helper;
	
	public ScoreDao(Context context){
		helper = new ScoreSQLHelper(context);
	}
	
	/**
	 * Returns 0 when no row matches, so a missing row and a stored score of 0 read the same.
	 */
	public int getScore(int lessonId, int type){
		int score = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query("score", null, "id=? AND type=?",
				new String[] { String.valueOf(lessonId), String.valueOf(type)  }, null, null, null);
		if (c.moveToNext()) {
			score = c.getInt(c.getColumnIndex("score"));
		}
		c.close();
		db.close();
		return score;
	}
	
	/**
	 * Because getScore returns 0 for a missing row, the insert path runs whenever the current
	 * score reads as 0, and any other value goes to update.
	 */
	public void saveOrUpdate(int classId, int type, int score){
		int oldScore = getScore(classId, type);
		if(oldScore ==0){
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", classId);
			values.put("type", type);
			values.put("score", score);
			db.insert("score", 
					"id", values);
			db.close();
		}else{
			update(classId, type, score);
		}
	}
	
	/**
	 * Only the score column changes; the id and type pair selects the row.
	 */
	public void update(int classId, int type, int score){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("score", score);
		String[] args = {String.valueOf(classId), String.valueOf(type) };  
		db.update("score", values, "id=? AND type=?", args);
		db.close(); 
		
	}
}
