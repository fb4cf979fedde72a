/*
 * Records brief ids in the fixed TABLE_PAY_BRIEF table and answers whether an id is present. It
 * works through one DbOpenHelper owned by a lazily created shared instance.
 */
package com.dordaria.XTCartoon.Db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordaria.XTCartoon.util.ConstantsUtil;

public class TablePayBrief {
	
	private static TablePayBrief m_Instance = null;
	private DbOpenHelper dbhelp ;
	private TablePayBrief(Context c){
		dbhelp = new DbOpenHelper(c);
	}
	
	/**
	 * Builds the instance on the first call; later calls reuse it and ignore their Context.
	 */
	public static TablePayBrief getNetInstance(Context c){
		if(m_Instance == null){
			m_Instance = new TablePayBrief(c);
			}
		return m_Instance;
		}

	
	/**
	 * Inserts without calling select first.
	 */
	public void save(String sBriefId) {
		SQLiteDatabase db = dbhelp.getWritableDatabase();
		db.execSQL("INSERT INTO " + ConstantsUtil.TABLE_PAY_BRIEF + "(brief_id) values(?)", 
				new Object[]{sBriefId});  
	}
	/**
	 * Returns true when at least one row carries sBriefId, and false when none does.
	 */
	public boolean  select(String sBriefId) {
		boolean result = true;
		SQLiteDatabase db = dbhelp.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ConstantsUtil.TABLE_PAY_BRIEF+" WHERE brief_id=?", 
                new String[]{sBriefId});  
        if(!cursor.moveToNext()){
        	result = false;
        	cursor.close();
        }		
		return result;
	}
}
