/*
 * SQLite helper for the analytics database. Creation reuses the upgrade path from version 0, and
 * upgrades run as a switch whose cases fall through, so every step after the old version applies.
 */
package com.bravovio.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {
	DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Passing 0 creates all three tables. onUpgrade ignores newVersion and keys only on
		// oldVersion.
		onUpgrade(db, 0, 2);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For example, upgrading from 1 runs only case 1 and adds events; from 2 or higher nothing
		// runs.
		switch(oldVersion) {
		case 0:
			db.execSQL("create table activities"
					+ "(id integer not null primary key autoincrement,"
					+ "activity varchar(255),"
					+ "start_at integer unsigned not null,"
					+ "end_at integer unsigned not null)");
			db.execSQL("create table if not exists exceptions"
					+ "(id integer not null primary key autoincrement,"
					+ "md5 char(32) unique,"
					+ "exception text,"
					+ "created_at integer unsigned not null)");
			// fall through to apply the later upgrades as well
		case 1:
			db.execSQL("create table if not exists events"
					+ "(id integer not null primary key autoincrement,"
					+ "name varchar(255),"
					+ "param varchar(255),"
					+ "value varchar(255),"
					+ "version varchar(255),"
					+ "created_at integer unsigned not null)");
		default:	
		}
	}
}
