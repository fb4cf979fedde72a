package com.dordaria.XTCartoon.Db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dordaria.XTCartoon.Model.GameItem;

import java.util.ArrayList;

/**
 * Games whose download was started from the game list, kept until their package is installed
 * (install/MiniService). One shared instance; open() before and close() after each use.
 */
public class DBPackges extends SQLiteOpenHelper {

	private static DBPackges m_Instance = null;
	private SQLiteDatabase db;

	private DBPackges(Context c) {
		super(c.getApplicationContext(), "packges.db", null, 1);
	}

	public static synchronized DBPackges PackgeManger(Context c) {
		if (m_Instance == null) {
			m_Instance = new DBPackges(c);
		}
		return m_Instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE packges(advert_id INTEGER, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	public void add(GameItem item) {
		db.execSQL("INSERT INTO packges(advert_id, name) VALUES(?, ?)", new Object[] { item.id, item.name });
	}

	public ArrayList<GameItem> getData() {
		ArrayList<GameItem> list = new ArrayList<GameItem>();
		Cursor cursor = db.rawQuery("SELECT advert_id, name FROM packges", null);
		while (cursor.moveToNext()) {
			GameItem item = new GameItem();
			item.id = cursor.getInt(0);
			item.name = cursor.getString(1);
			list.add(item);
		}
		cursor.close();
		return list;
	}

	public void deleteInstall(String sPackageName) {
		db.execSQL("DELETE FROM packges WHERE name=?", new Object[] { sPackageName });
	}
}
