/*
 * SQLite helper for download.db at schema version 1, holding one table keyed by chapter id. Each
 * row stores the URL as text and both sizes as integers. getInfos rebuilds DownLoadInfo objects by
 * reading columns by position. saveInfo writes a whole task, while updataInfos changes only the
 * two sizes.
 */
package com.dordaria.XTCartoon.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The download tasks and their progress, one row per chapter.
 */
public class DBHelperofDownload extends SQLiteOpenHelper {

	public DBHelperofDownload(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// detail_id is the primary key, so each chapter has at most one row. The column order here
		// is the order getInfos reads by index 0 to 5.
		db.execSQL("CREATE TABLE download_info(detail_id INTEGER PRIMARY KEY, name TEXT, url TEXT, path TEXT, "
				+ "cur_size INTEGER, size INTEGER)");
	}

	/**
	 * Runs only when the constructor's version rises above the one stored in the file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveInfo(DownLoadInfo info) {
		// INSERT OR REPLACE overwrites an existing row for the same chapter, including its sizes,
		// e.g. back to 0 of 0 from AddDownloadTask. A null URL is stored as NULL.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO download_info(detail_id, name, url, path, cur_size, size) "
				+ "values(?, ?, ?, ?, ?, ?)", new Object[] { info.getDetailId(), info.getName(),
				info.getUrl() == null ? null : info.getUrl().toString(), info.getPath(), info.getCurSize(), info.getSize() });
	}

	public void updataInfos(DownLoadInfo info) {
		// Changes nothing if no row has this detail_id.
		getWritableDatabase().execSQL("UPDATE download_info SET cur_size=?, size=? WHERE detail_id=?",
				new Object[] { info.getCurSize(), info.getSize(), info.getDetailId() });
	}

	public List<DownLoadInfo> getInfos() {
		List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM download_info", null);
		// Example: the row (1001, name, url, path, 2048, 4096) becomes a task with curSize 2048
		// and size 4096.
		while (cursor.moveToNext()) {
			list.add(new DownLoadInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getInt(4), cursor.getInt(5)));
		}
		cursor.close();
		return list;
	}

	public void deleteInfo(int detailId) {
		getWritableDatabase().execSQL("DELETE FROM download_info WHERE detail_id=?", new Object[] { detailId });
	}

	public void clearInfos() {
		getWritableDatabase().execSQL("DELETE FROM download_info");
	}
}
