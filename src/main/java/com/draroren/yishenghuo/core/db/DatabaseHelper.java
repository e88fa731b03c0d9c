/*
 * Names the app database file and gives an open helper at schema version 1 whose create and
 * upgrade hooks do nothing.
 */
package com.draroren.yishenghuo.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper {

	public static final String DB_NAME = "loulilouwai.db";

	/**
	 * The tables come with the bundled assets/loulilouwai.db that LocalDatabase copies and opens.
	 */
	public static class DatabaseOpenHelper extends SQLiteOpenHelper {

		public DatabaseOpenHelper(Context context) {
			// Passing null uses the default cursor factory. A higher version number would call
			// onUpgrade, which changes no tables.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
