/*
 * Serves lookups of grades, courses and words from a bundled SQLite file. openDatabase copies the
 * raw "master" resource into the app's data directory on first use and opens it. Every finder
 * calls openDatabase, runs one query, maps the rows into model objects and closes the database, so
 * each call pays for its own open. Word searches take three routes: with no keyword they list
 * words of weight under 10000, a Chinese keyword is split into characters looked up one at a time,
 * and any other keyword matches the key column by prefix. getWordsCount gives a total for paging
 * under similar keyword rules, and all paging uses 16 rows a page.
 */
package com.brinotia.baby.db.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.aiword.utils.AiwordUtils;

import com.brinotia.baby.R;
import com.brinotia.baby.model.MasterCourse;
import com.brinotia.baby.model.MasterGrade;
import com.brinotia.baby.model.MasterWord;
import com.brinotia.baby.model.MasterWordBasic;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MasterData {
	public static final String DATABASE_FILENAME = "wordv3";
	
	public static final String PACKAGE_NAME = "com.brinotia.baby";

    /**
     * With a data directory of /data this yields /data/data/com.brinotia.baby.
     */
    public static final String DATABASE_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
    
    /**
     * Holds the last handle that openDatabase opened; the finders use the returned value and close
     * it themselves.
     */
    private static SQLiteDatabase database;  
      
    /** 
     * 打开主数据库；首次使用时从raw资源复制数据库文件
     *  
     * @param context 
     *            Context 
     */  
    public static SQLiteDatabase openDatabase(Context context) {  
    	// This local shadows the static field; if anything in the try block throws, it stays null
    	// and null is returned.
    	SQLiteDatabase database = null;
        try {  
            // The file is DATABASE_PATH + "/wordv3" in the app's data directory.
            String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;  
            File dir = new File(DATABASE_PATH);  
            // 如果目录不存在，创建这个目录  
            if (!dir.exists())  
                dir.mkdir();  
            // The copy runs only when the file is absent. It is written beside it and takes the
            // file's name only when whole, so a copy that fails partway is made again next time.
            if (!(new File(databaseFilename)).exists()) {  
                // 获得封装wordv3文件的InputStream对象  
                InputStream is = context.getResources().openRawResource(  
                        R.raw.master);  
                File copy = new File(databaseFilename + ".copy");
                FileOutputStream fos = new FileOutputStream(copy);  
                // The resource is streamed in 8 KB chunks, so the whole file never has to sit in
                // memory.
                byte[] buffer = new byte[8192];  
                int count = 0;  
                // 开始复制wordv3文件  
                while ((count = is.read(buffer)) > 0) {  
                    fos.write(buffer, 0, count);  
                }  
                fos.close();  
                is.close();  
                copy.renameTo(new File(databaseFilename));
            }  
            // The static field and the returned value end up as the same handle.
            MasterData.database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);  
            database = MasterData.database;
            return database;
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return database;
    }  
    
	/**
	 * Returns every grade row for the given version, or an empty list when none match or the query
	 * throws.
	 */
	public static List<MasterGrade> findGrades(Context context, int version) {
		List<MasterGrade> grades = new ArrayList<MasterGrade>();
		SQLiteDatabase db = openDatabase(context);  
		String sql = "select * from grade where version=" + version ;
		try {
			Cursor c = db.rawQuery(sql, null);
			// On an empty cursor isAfterLast is true right after moveToFirst, so the loop body
			// never runs.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				MasterGrade grade = new MasterGrade();
				grade.setId( c.getInt(c.getColumnIndex("id")));
				grade.setVersion( c.getInt(c.getColumnIndex("version")));
				grade.setName(c.getString(c.getColumnIndex("name")));
				grade.setSubname(c.getString(c.getColumnIndex("subname")));
				
				grades.add(grade);
				c.moveToNext();
			}
			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
			return grades;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return grades;
	}
	/**
	 * Returns null when no grade has the id or the query throws.
	 */
	public static MasterGrade findGradeById(Context context, int gid) {
		SQLiteDatabase db = openDatabase(context);  
		String sql = "select * from grade where id="+ gid;
		MasterGrade grade = null;
		try {
			Cursor c = db.rawQuery(sql, null);
			if (c.moveToNext()) {
				grade = new MasterGrade();
				grade.setId( c.getInt(c.getColumnIndex("id")));
				grade.setVersion( c.getInt(c.getColumnIndex("version")));
				grade.setName(c.getString(c.getColumnIndex("name")));
				grade.setSubname(c.getString(c.getColumnIndex("subname")));
			}
			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return grade;
	}
	
	/**
	 * Pages of 16 within one grade: page 1 returns that grade's rows 17 to 32 in the table's
	 * natural order.
	 */
	public static List<MasterCourse> findCourses(Context context, int grade, int page) {
		List<MasterCourse> courses = new ArrayList<MasterCourse>();
		SQLiteDatabase db = openDatabase(context);  
		String sql = "select * from course where grade=" + grade + 
				" limit 16 offset " + (16*page);
		try {
			Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				MasterCourse course = new MasterCourse();
				course.setId(c.getInt(c.getColumnIndex("id")));
				course.setGrade(c.getInt(c.getColumnIndex("grade")));
				course.setWord(c.getString(c.getColumnIndex("word")));
				courses.add(course);
				c.moveToNext();
			}
			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
			return courses;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courses;
	}

	/**
	 * Returns null when no course has the id.
	 */
	public static MasterCourse findCourseById(Context context, int id) {
		MasterCourse course = null;
		SQLiteDatabase db = openDatabase(context);  
		String sql = "select * from course where id=" + id;
		try {
			Cursor c = db.rawQuery(sql, null);
			if (c.moveToNext()) {
				course = new MasterCourse();
				course.setId(c.getInt(c.getColumnIndex("id")));
				course.setGrade(c.getInt(c.getColumnIndex("grade")));
				course.setWord(c.getString(c.getColumnIndex("word")));
			}
			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return course;
	}
	
	/**
	 * Rows with the same text are ordered by common, descending, so the most common entry comes
	 * first; the text is passed as a bound argument.
	 */
	public static List<MasterWord> findWordByWord(Context context, String word) {
		List<MasterWord> words = new ArrayList<MasterWord>();
		SQLiteDatabase db = openDatabase(context);  
		String sql = "select * from word where word=? order by common desc";
		try {
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(word) });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				words.add(fetchWord(c));
				c.moveToNext();
			}
			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
			return words;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return words;
	}
	
	/**
	 * Returns the first match, which is the one with the highest common value, or null when
	 * nothing matches.
	 */
	public static MasterWord findOneWordByWord(Context context, String word) {
		List<MasterWord> words = findWordByWord(context, word);
		if(words !=null && words.size()>0){
			return words.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * Builds one of three queries from the filtered keyword; the Chinese route returns before any
	 * SQL of its own runs.
	 */
	public static synchronized List<MasterWordBasic> getWords(Context context, int page, String kw) {
		List<MasterWordBasic> words = new ArrayList<MasterWordBasic>();
		String sql = "SELECT id, word FROM word";
		String[] args = null;
		// The keyword is filtered before use; if nothing is left, the default list of words with
		// weight under 10000 is used.
		String keyword = AiwordUtils.StringFilter(kw);
		if(StringUtils.isEmpty(keyword)){
			sql = sql + " WHERE weight<10000";
		}else{
			// 中文关键字按单个汉字逐一查询
			if(AiwordUtils.isContainChinese(keyword)){
				String chineses = AiwordUtils.filterChineseString(keyword);
				// Pages over the characters themselves: with 20 Chinese characters, page 0 takes
				// indexes 0 to 15 and page 1 takes 16 to 19, because endIndex is clamped from 32
				// down to 20.
				int startIndex = page*16;
				int endIndex =(page+1)*16;
				if(chineses.length()<endIndex){
					endIndex = chineses.length();
				}
				String tobeQuery = chineses.substring(startIndex, endIndex);
				
				char[] cs = tobeQuery.toCharArray();  
				for (char chi : cs) {  
					// Each character gets its own findOneWordByWord call, which opens and closes
					// the database once per character.
					MasterWord word = findOneWordByWord(context, chi+"");
					// A character with no row is left out, as the word list can't show it.
					if (word != null) {
						words.add(word);
					}
				}  
				 return words;
			}else{
				// A prefix match: keyword "ab" becomes key like 'ab%'. GROUP BY word folds rows
				// that share the same word into one result.
				sql = sql + " WHERE key like ? GROUP BY word";
				args = new String[] { keyword + "%" };
			}
		}
		// Both SQL routes order by weight and take 16 rows starting at 16 * page.
		sql = sql + " ORDER BY weight";
		sql = sql + " LIMIT 16 OFFSET " + (16 * page);
		
		SQLiteDatabase db = openDatabase(context);  
		try {
			Cursor c = db.rawQuery(sql, args);
			
			c.moveToFirst();
			while (!c.isAfterLast()) {
				MasterWordBasic word = new MasterWordBasic();
				word.setId(c.getInt(c.getColumnIndex("id")));
				word.setWord(c.getString(c.getColumnIndex("word")));
				words.add(word);
				c.moveToNext();
			}
			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
			return words;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return words;
	}
	
	/**
	 * For a Chinese keyword this returns the number of filtered Chinese characters without
	 * querying, matching the per-character paging in getWords. Other keywords count rows whose
	 * word equals the keyword or whose key starts with it, grouped by word.
	 */
	public static synchronized int getWordsCount(Context context, String kw){
		SQLiteDatabase db = openDatabase(context);  
		
		String sql = "SELECT word FROM word";
		String[] args = null;
		String keyword = AiwordUtils.StringFilter(kw);
		if(StringUtils.isEmpty(keyword)){
			sql = sql + " WHERE weight<10000";
		}else{
			if(AiwordUtils.isContainChinese(keyword)){
				String chineses = AiwordUtils.filterChineseString(keyword);
				// The database opened at the top is closed before this early return.
				if (db != null)
					db.close();
				return chineses.length();
			}else{
				sql = sql + " WHERE word=? OR key like ? GROUP BY word";
				args = new String[] { keyword, keyword + "%" };
			}
		}
		try {
			Cursor c = db.rawQuery(sql, args);
			// On the grouped query, getCount gives the number of distinct words, not the number of
			// raw rows.
			int count = c.getCount();

			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Lists every word by weight, 16 per page, with no filter.
	 */
	public static synchronized List<MasterWord> findWordsByPage(Context context, int page) {
		List<MasterWord> words = new ArrayList<MasterWord>();
		SQLiteDatabase db = openDatabase(context);  
		String sql = "SELECT * FROM word";
		sql = sql + " ORDER BY weight";
		sql = sql + " LIMIT 16 OFFSET " + (16 * page);
		try {
			Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				words.add(fetchWord(c));
				c.moveToNext();
			}
			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
			return words;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return words;
	}
	
	/**
	 * The id is embedded as a quoted literal; if several rows match, the loop keeps the last one.
	 */
	public static MasterWord findWordById(Context context, int id) {
		MasterWord word = null;
		SQLiteDatabase db = openDatabase(context);  
		String sql = "select * from word where id='"+id+"'";
		try {
			Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				word = fetchWord(c);
				c.moveToNext();
			}
			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
			return word;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return word;
	}
	
	/**
	 * Looks only at weights up to 3200 and returns the word with the greatest weight below the
	 * given one. With weights 8, 9 and 12, weight 12 gives the word of weight 9; it returns null
	 * when nothing lies below.
	 */
	public static synchronized MasterWord getPreviousByWeight(Context context, int weight){
		SQLiteDatabase db = openDatabase(context);  
		MasterWord lesson = null;
		Cursor c = db.rawQuery("SELECT * FROM word WHERE weight<= 3200 AND weight <" + weight +" ORDER BY weight DESC LIMIT 1 ", null);
		if(c.moveToNext()){
			lesson = fetchWord(c);
		}
		c.close();
		db.close();
		return lesson;
	}
	
	/**
	 * Returns the word with the smallest weight above the given one, within weights up to 3200.
	 * With 8, 9 and 12, weight 9 gives 12; it returns null past the last such word.
	 */
	public static synchronized MasterWord getNextByWeight(Context context, int weight){
		SQLiteDatabase db = openDatabase(context);  
		MasterWord lesson = null;
		Cursor c = db.rawQuery("SELECT * FROM word WHERE weight<= 3200 AND weight >" + weight +" ORDER BY weight ASC LIMIT 1", null);
		if(c.moveToNext()){
			lesson = fetchWord(c);
		}
		c.close();
		db.close();
		return lesson;
	}
	
	
	/**
	 * Rows are sorted by weight ascending and the loop keeps the last one, so this returns the
	 * highest-weight row for the text, or null.
	 */
	public static MasterWord findOneByWord(Context context, String word) {
		MasterWord lesson = null;
		SQLiteDatabase db = openDatabase(context);  
		String sql = "select * from word where word=? order by weight";
		try {
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(word) });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				lesson = fetchWord(c);
				c.moveToNext();
			}
			if (!c.isClosed()) {
				c.close();
			}
			if(db.isOpen()){
				db.close();
			}
			return lesson;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lesson;
	}
	
	/**
	 * Reads every word column, so it needs a SELECT * cursor; getWords selects only id and word
	 * and builds a MasterWordBasic instead.
	 */
	private static MasterWord fetchWord(Cursor c){
		MasterWord word = new MasterWord();
		word.setId(c.getInt(c.getColumnIndex("id")));
		word.setKey(c.getString(c.getColumnIndex("key")));
		word.setSpell(c.getString(c.getColumnIndex("spell")));
		word.setWord(c.getString(c.getColumnIndex("word")));
		word.setStroke( c.getInt(c.getColumnIndex("stroke")));
		word.setRadical(c.getString(c.getColumnIndex("radical")));
		word.setCommon(c.getInt(c.getColumnIndex("common")));
		word.setWeight(c.getInt(c.getColumnIndex("weight")));
		word.setImage(c.getString(c.getColumnIndex("image")));
		word.setPhrase(c.getString(c.getColumnIndex("phrase")));
		return word;
	}
}
