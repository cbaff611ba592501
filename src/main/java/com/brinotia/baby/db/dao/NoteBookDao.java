/*
 * Stores notebook entries, each an id and a type, in the "notebook" table through
 * NoteBookSQLHelper and reads them back with the newest create_time first. Each public method
 * opens the helper's database, runs one statement or query, and closes the database before it
 * returns, so no two calls share an open connection. Reads go through fetchNoteBook, which turns
 * one cursor row into a NoteBook. getNext and getPrevious walk that same newest-first order to
 * find the id next to a given one.
 */
package com.brinotia.baby.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.baby.data.Constant;
import com.brinotia.baby.db.helper.NoteBookSQLHelper;
import com.brinotia.baby.model.NoteBook;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteBookDao {

	private NoteBookSQLHelper helper;
	
	public NoteBookDao(Context context){
		helper = new NoteBookSQLHelper(context);
	}
	
	/**
	 * Returns null when no row has the given id.
	 */
	public NoteBook getNoteBookById(int lid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		NoteBook data = null;
		Cursor c = db.query("notebook", null, "id=?",
				new String[] { String.valueOf(lid) }, null, null, null);
		if (c.moveToNext()) {
			data = fetchNoteBook(c);
		}
		c.close();
		db.close();
		return data;
	}

	/**
	 * Each page holds 16 rows: page 2 skips the newest 32 rows and returns rows 33 to 48, and a
	 * page past the end gives an empty list.
	 */
	public List<NoteBook> getNoteBook(int page) {
		List<NoteBook> data = new ArrayList<NoteBook>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM notebook" +
				" ORDER BY create_time DESC LIMIT 16 OFFSET " + (16 * page), null);
		while (c.moveToNext()) {
			data.add(fetchNoteBook(c));
		}
		c.close();
		db.close();
		return data;
	}

	
	/**
	 * Scans newest-first and returns the id that follows lid, which is the next older entry. It
	 * returns 0 when lid is the last row or is absent; with ids ordered 7, 5, 3, getNext(5)
	 * returns 3.
	 */
	public synchronized int getNext(int lid){
		int result = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM notebook " +
				" ORDER BY  create_time DESC", null);
		int previousId = 0;
		while(c.moveToNext()){
			int lessonId = c.getInt(c.getColumnIndex("id"));
			if(previousId == lid){
				result = lessonId;
				break;
			}
			previousId = lessonId;
		}
		c.close();
		db.close();
		return result;
	}
	
	/**
	 * Returns the id that comes just before lid in newest-first order, or 0 when lid is first or
	 * absent; with 7, 5, 3, getPrevious(5) returns 7.
	 */
	public synchronized int getPrevious(int lid){
		int result = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM notebook " +
				" ORDER BY  create_time DESC", null);
		int previousId = 0;
		while(c.moveToNext()){
			int lessonId = c.getInt(c.getColumnIndex("id"));
			if(lessonId == lid){
				result = previousId;
				break;
			}
			previousId = lessonId;
		}
		
		c.close();
		db.close();
		return result;
	}
	/**
	 * Deleting first turns this into an upsert by id: any old row is replaced by one that holds
	 * only the id and the type.
	 */
	public void saveOrUpdate(NoteBook data) {
		delete(data);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", data.getId());
		values.put("type", data.getType());
		db.insert("notebook", 
				"id", values);
		db.close();
	}

	public void delete(NoteBook data) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from notebook where id=" + data.getId());
		db.close();
	}
	
	private NoteBook fetchNoteBook(Cursor c){
		NoteBook data = new NoteBook();
		int id = c.getInt(c.getColumnIndex("id"));
		data.setId(id);
		int type = c.getInt(c.getColumnIndex("type"));
		data.setType(type);
		// A null or unparseable create_time leaves the created time unset rather than failing the
		// whole read.
		String createTime  = c.getString(c.getColumnIndex("create_time"));
		if(createTime != null){
			try {
				Date create_time = Constant.DB_FORMAT.parse(createTime);
				data.setCreatedTime(create_time);
			} catch (ParseException e) {
			}
		}
		return data;
	}
}
