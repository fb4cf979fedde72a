package com.dordaria.XTCartoon.Db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dordaria.XTCartoon.util.ConstantsUtil;

/**
 * The app's database: brief and detail tables for collection, history and downloading (detail
 * rows as TableDetail reads them, brief rows hold BriefItem's fields), and the pay tables.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String BRIEF_COLUMNS = "(index_id INTEGER, brief_id INTEGER, title TEXT, content TEXT, "
			+ "logo_name TEXT, logo_url TEXT, update_time TEXT, record_update_time TEXT, popular TEXT, search TEXT)";

	private static final String DETAIL_COLUMNS = "(detail_id INTEGER, brief_id INTEGER, before_id TEXT, next_id TEXT, "
			+ "title TEXT, update_time TEXT, zip_url TEXT, collection_status INTEGER, download_status INTEGER, "
			+ "pictures BLOB, record_update_time TEXT)";

	private static final String[] BRIEF_TABLES = { ConstantsUtil.TABLE_COLLECTTION_BRIEF,
			ConstantsUtil.TABLE_HISTORY_BRIEF, ConstantsUtil.TABLE_DOWNLOADING_BRIEF };

	private static final String[] DETAIL_TABLES = { ConstantsUtil.TABLE_COLLECTTION_DETAIL,
			ConstantsUtil.TABLE_HISTORY_DETAIL, ConstantsUtil.TABLE_DOWNLOADING_DETAIL };

	public DbOpenHelper(Context context) {
		super(context, ConstantsUtil.DATABASE_NAME, null, ConstantsUtil.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sTable : BRIEF_TABLES) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + sTable + BRIEF_COLUMNS);
		}
		for (String sTable : DETAIL_TABLES) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + sTable + DETAIL_COLUMNS);
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ConstantsUtil.TABLE_PAY_BRIEF + "(brief_id TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ConstantsUtil.TABLE_PAY_DETIAL + "(detial_id TEXT)");
	}

	/**
	 * Tables an older version lacks are made; the rows kept stay.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
