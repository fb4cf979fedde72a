package com.dordaria.XTCartoon.Db;

import android.content.Context;

import com.dordaria.XTCartoon.Model.GameItem;

import java.util.ArrayList;

public class DBPackges {
	private static DBPackges instance;

	public static DBPackges PackgeManger(Context context) {
		if (instance == null) {
			instance = new DBPackges();
		}
		return instance;
	}

	public void open() {
	}

	public void close() {
	}

	public void add(GameItem item) {
	}

	public ArrayList<GameItem> getData() {
		return new ArrayList<GameItem>();
	}

	public void deleteInstall(String packageName) {
	}
}
