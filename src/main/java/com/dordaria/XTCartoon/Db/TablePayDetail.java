/*
 * Records detail ids in the fixed TABLE_PAY_DETIAL table, column detial_id, and answers whether an
 * id is present. It uses one DbOpenHelper owned by a lazily created shared instance.
 */
package com.dordaria.XTCartoon.Db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordaria.XTCartoon.util.ConstantsUtil;

public class TablePayDetail {
	
	private static TablePayDetail m_Instance = null;
	private DbOpenHelper dbhelp ;
	private TablePayDetail(Context c){
		dbhelp = new DbOpenHelper(c);
	}
	
	/**
	 * Builds the instance on the first call; later calls reuse it and ignore their Context.
	 */
	public static TablePayDetail getNetInstance(Context c){
		if(m_Instance == null){
			m_Instance = new TablePayDetail(c);
			}
		return m_Instance;
		}

	
	/**
	 * Inserts without calling select first.
	 */
	public void save(String sDetialId) {
		SQLiteDatabase db = dbhelp.getWritableDatabase();
		db.execSQL("INSERT INTO " + ConstantsUtil.TABLE_PAY_DETIAL + "(detial_id) values(?)", 
				new Object[]{sDetialId});  
	}
	/**
	 * Returns true when at least one row carries sDetialId, and false when none does.
	 */
	public boolean select(String sDetialId) {
		boolean result = true;
		
		SQLiteDatabase db = dbhelp.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ConstantsUtil.TABLE_PAY_DETIAL+" WHERE detial_id=?", 
                new String[]{sDetialId});  
        if(!cursor.moveToNext()){
        	result = false;
        	cursor.close();
        }		
		return result;
	}

}
