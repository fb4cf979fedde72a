/*
 * Stores rows of game id and package name in the packages table through one shared helper built on
 * the application context. open() must come before add, getData or deleteInstall, since they use
 * the database it sets.
 */
package com.dordaria.XTCartoon.Db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordaria.XTCartoon.Model.GameItem;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import java.util.ArrayList;

/**
 * Games whose download was started from the game list, kept until their package is installed
 * (install/MiniService). One shared instance; open() before and close() after each use.
 */
public class DBPackges {

	private static DBPackges m_Instance = null;
	private DbOpenHelper dbhelp;
	private SQLiteDatabase db;

	private DBPackges(Context c) {
		dbhelp = new DbOpenHelper(c.getApplicationContext());
	}

	public static synchronized DBPackges PackgeManger(Context c) {
		if (m_Instance == null) {
			m_Instance = new DBPackges(c);
		}
		return m_Instance;
	}

	public void open() {
		db = dbhelp.getWritableDatabase();
	}

	public void close() {
		dbhelp.close();
	}

	/**
	 * No uniqueness is enforced: adding the same game twice gives two rows.
	 */
	public void add(GameItem item) {
		db.execSQL("INSERT INTO " + ConstantsUtil.TABLE_PACKGES + "(advert_id, name) VALUES(?, ?)",
				new Object[] { item.id, item.name });
	}

	public ArrayList<GameItem> getData() {
		ArrayList<GameItem> list = new ArrayList<GameItem>();
		// Returns every row in table order, with only id and name set on each item.
		Cursor cursor = db.rawQuery("SELECT advert_id, name FROM " + ConstantsUtil.TABLE_PACKGES, null);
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
		// Removes every row with that package name, duplicates included.
		db.execSQL("DELETE FROM " + ConstantsUtil.TABLE_PACKGES + " WHERE name=?", new Object[] { sPackageName });
	}
}
