/*
 * Stores DetailItem records in SQLite tables whose name each caller passes in, so one class serves
 * every table with the detail column layout. One shared instance owns a DbOpenHelper. Each method
 * opens the readable or writable database from it, runs one SQL statement, and maps result rows
 * back into new DetailItem objects. The picture list is stored as a blob serialized through
 * CommonUtil, and the two flags are read back as integers. save looks up detail_id first and
 * inserts only new records, while update rewrites an existing row found by that id.
 */
package com.dordaria.XTCartoon.Db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.PictureItem;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TableDetail {
	
	private static TableDetail m_Instance = null;
	private DbOpenHelper dbhelp ;
	private TableDetail(Context c){
		
		dbhelp = new DbOpenHelper(c);
	}
	
	/**
	 * Creates the instance on the first call. Later calls return that same object and ignore the
	 * Context they pass.
	 */
	public static TableDetail getInstance(Context c){
		
		if(m_Instance == null){
			
			m_Instance = new TableDetail(c);
		}
		return m_Instance;
	}

	/**
	 * Inserts aItem only when select finds no row with its detail_id. Otherwise it returns
	 * silently and leaves the stored row as it was, so changed data must go through update.
	 * m_iIndexId and m_size have no column and are not stored.
	 */
	public void save(String sTableName,DetailItem aItem) {
		
		if(select(sTableName, aItem.m_iDetailId) != null){
			
			return;
		}
		
		SQLiteDatabase db = dbhelp.getWritableDatabase();
		// The pictures list is turned into bytes by CommonUtil.serializableObject before binding.
		// The readers below reverse this with unSerializableObject.
		db.execSQL("INSERT INTO " + sTableName + "(detail_id, brief_id, before_id, next_id, title, update_time, zip_url, " +
				"collection_status, download_status, pictures, record_update_time) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
				new Object[]{aItem.m_iDetailId, aItem.m_iBriefId, aItem.m_sBeforeId, aItem.m_sNextId, aItem.m_sTitle,
				aItem.m_sUpdateTime, aItem.m_sZipUrl, aItem.m_bCollectionStatus, aItem.m_bDownloadStatus, 
				CommonUtil.serializableObject(aItem.m_lPictures), aItem.m_sRecordUpdateTime});  
		LogUtil.Log("保存数据：" + aItem.m_iDetailId+","+aItem.m_sTitle);
	}
	
	/**
	 * Removes every row with this detail_id. An id with no row deletes nothing and raises no
	 * error.
	 */
	public void delete(String sTableName,int aDetailId) {
		LogUtil.Log("删除："+aDetailId);
		SQLiteDatabase db = dbhelp.getWritableDatabase();
		db.execSQL("DELETE FROM " + sTableName+" WHERE detail_id=?", 
				new Object[]{aDetailId});  
	}
	
	/**
	 * Removes all rows that share the given brief_id in one statement.
	 */
	public void DeleteByBriefId(String sTableName,int aBriefId) {
		LogUtil.Log("DeleteByBriefId 删除："+aBriefId);
		SQLiteDatabase db = dbhelp.getWritableDatabase();
		db.execSQL("DELETE FROM " + sTableName+" WHERE brief_id=?", 
				new Object[]{aBriefId});  
	}
	
	/**
	 * Overwrites every stored column except detail_id, which selects the row. If no row has that
	 * id, nothing is written; unlike save, this never inserts.
	 */
	public void update(String sTableName,DetailItem aItem) {
		
		SQLiteDatabase db = dbhelp.getWritableDatabase();
		db.execSQL("UPDATE " + sTableName +" SET brief_id=?, before_id=?, next_id=?, title=?, update_time=?, " +
				"zip_url=?, collection_status=?, download_status=?, pictures=?, record_update_time=? " +
				"WHERE detail_id=? ", new Object[]{aItem.m_iBriefId, aItem.m_sBeforeId, aItem.m_sNextId,
				aItem.m_sTitle,aItem.m_sUpdateTime, aItem.m_sZipUrl, aItem.m_bCollectionStatus, aItem.m_bDownloadStatus, 
				CommonUtil.serializableObject(aItem.m_lPictures), aItem.m_sRecordUpdateTime, aItem.m_iDetailId}); 
	}
	
	/**
	 * Closes the database held by the shared helper. The singleton instance itself stays in place.
	 */
	public void myClose(){
		
		dbhelp.close();
	}
	
	/**
	 * Returns the first row with this detail_id as a DetailItem, or null when none exists. save
	 * relies on that null to decide whether to insert.
	 */
	public DetailItem select(String sTableName,int aDetailId) {
		
		SQLiteDatabase db = dbhelp.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + sTableName + " WHERE detail_id=?", 
                new String[]{aDetailId+""});  
        DetailItem item = null;
        if(cursor.moveToNext()){
            
            // Fields with no column, m_iIndexId and m_size, keep their defaults of 1 and -1 in
            // every item read here.
            item = new DetailItem();
            item.m_iDetailId = cursor.getInt(cursor.getColumnIndex("detail_id"));
            item.m_iBriefId = cursor.getInt(cursor.getColumnIndex("brief_id"));
            item.m_sBeforeId = cursor.getString(cursor.getColumnIndex("before_id"));
            item.m_sNextId = cursor.getString(cursor.getColumnIndex("next_id"));
            item.m_sTitle = cursor.getString(cursor.getColumnIndex("title"));
            item.m_sUpdateTime = cursor.getString(cursor.getColumnIndex("update_time"));
            item.m_sZipUrl = cursor.getString(cursor.getColumnIndex("zip_url"));
            // The flags are read as integers, so any non-zero value becomes true.
            item.m_bCollectionStatus = cursor.getInt(cursor.getColumnIndex("collection_status"))!=0;
            item.m_bDownloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"))!=0;
            byte[] data = cursor.getBlob(cursor.getColumnIndex("pictures"));
            // Rebuilds the picture list from the blob that save or update wrote.
            item.m_lPictures = (List<PictureItem>)CommonUtil.unSerializableObject(data);
            item.m_sRecordUpdateTime = cursor.getString(cursor.getColumnIndex("record_update_time"));
        }
        cursor.close();
        return item;
	}
	
	/**
	 * Maps every row with the given brief_id into a new list. When nothing matches, it returns an
	 * empty list rather than null.
	 */
	public List<DetailItem> SelectByBriefId(String sTableName,int aBriefId) {
		
		SQLiteDatabase db = dbhelp.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + sTableName+" WHERE brief_id=?", 
                new String[]{aBriefId + ""}); 
         
        List<DetailItem> list = new ArrayList<DetailItem>();
        while(cursor.moveToNext()){
            
            DetailItem item  = new DetailItem();
            item.m_iDetailId = cursor.getInt(cursor.getColumnIndex("detail_id"));
            item.m_iBriefId = cursor.getInt(cursor.getColumnIndex("brief_id"));
            item.m_sBeforeId = cursor.getString(cursor.getColumnIndex("before_id"));
            item.m_sNextId = cursor.getString(cursor.getColumnIndex("next_id"));
            item.m_sTitle = cursor.getString(cursor.getColumnIndex("title"));
            item.m_sUpdateTime = cursor.getString(cursor.getColumnIndex("update_time"));
            item.m_sZipUrl = cursor.getString(cursor.getColumnIndex("zip_url"));
            item.m_bCollectionStatus = cursor.getInt(cursor.getColumnIndex("collection_status"))!=0;
            item.m_bDownloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"))!=0;
            item.m_lPictures = (List<PictureItem>)CommonUtil.unSerializableObject(cursor.getBlob(cursor.getColumnIndex("pictures")));
            item.m_sRecordUpdateTime = cursor.getString(cursor.getColumnIndex("record_update_time"));
            list.add(item);
        }
        cursor.close();
        
        return list;
	}
	
	/**
	 * Reads every row of the table with the same column mapping as select. An empty table yields
	 * an empty list.
	 */
	public List<DetailItem> getAll(String sTableName) {
		
		List<DetailItem> list = new ArrayList<DetailItem>();
        SQLiteDatabase db = dbhelp.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + sTableName, null); 
        while(cursor.moveToNext()){
             
        	DetailItem item  = new DetailItem();
             item.m_iDetailId = cursor.getInt(cursor.getColumnIndex("detail_id"));
             item.m_iBriefId = cursor.getInt(cursor.getColumnIndex("brief_id"));
             item.m_sNextId = cursor.getString(cursor.getColumnIndex("next_id"));
             item.m_sBeforeId = cursor.getString(cursor.getColumnIndex("before_id"));
             item.m_sTitle = cursor.getString(cursor.getColumnIndex("title"));
             item.m_sUpdateTime = cursor.getString(cursor.getColumnIndex("update_time"));
             item.m_sZipUrl = cursor.getString(cursor.getColumnIndex("zip_url"));
             item.m_bCollectionStatus = cursor.getInt(cursor.getColumnIndex("collection_status"))!=0;
             item.m_bDownloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"))!=0;
             item.m_lPictures = (List<PictureItem>)CommonUtil.unSerializableObject(cursor.getBlob(cursor.getColumnIndex("pictures")));
             item.m_sRecordUpdateTime = cursor.getString(cursor.getColumnIndex("record_update_time"));
             list.add(item);
        }
        cursor.close();
        
        return list;
	}
	
	/**
	 * Counts rows with the given brief_id. COUNT(*) always yields exactly one row, so moveToFirst
	 * and getLong(0) work even when the count is 0.
	 */
	public long getCount(String sTableName,int aBreifId) {
		
		SQLiteDatabase db = dbhelp.getReadableDatabase();  
		Cursor  cusor  = db.rawQuery("SELECT COUNT(*) FROM " + sTableName+" WHERE brief_id=?", 
				new String[]{aBreifId + ""});
		cusor.moveToFirst();
		long result = cusor.getLong(0);
		cusor.close();
		
		return result;
	}
	
	/**
	 * Counts all rows of the table in the same way.
	 */
	public long getCount(String sTableName) {
		
		SQLiteDatabase db = dbhelp.getReadableDatabase();  
		Cursor  cusor  = db.rawQuery("SELECT COUNT(*) FROM " + sTableName, null);
		cusor.moveToFirst();
		long result = cusor.getLong(0);
		cusor.close();
		
		return result;
	}
}
