package com.bravovio.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravovio.web.HttpConnectUtils;
import com.bravovio.web.HttpRequest;
import com.sysato.game.sdk.report.DeflateCodec;

/**
 * Sends the stored activities, exceptions and events to the game center as one deflated JSON
 * body, then deletes the rows that were sent and records last_upload_time. A failed upload
 * keeps the rows for the next try.
 */
class UploadThread extends Thread {
	private static final String UPLOAD_URL = "https://game-center.example/api/track/upload";
	private static final String[] TABLES = { "activities", "exceptions", "events" };

	private final Tracker tracker;

	UploadThread(Tracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		SQLiteDatabase db = LocalStore.getDbHelper().getWritableDatabase();
		JSONObject payload = new JSONObject();
		payload.put("package_name", tracker.application.getPackageName());
		// Holds the highest id read per table; it stays 0 for an empty table, so that delete
		// matches only ids of 0 or below.
		long[] lastIds = new long[TABLES.length];
		for (int t = 0; t < TABLES.length; t++) {
			JSONArray rows = new JSONArray();
			// Ordered by id so the last row read carries the table's highest id.
			Cursor cursor = db.rawQuery("select * from " + TABLES[t] + " order by id", null);
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int c = 0; c < cursor.getColumnCount(); c++)
					row.put(cursor.getColumnName(c), cursor.getString(c));
				rows.add(row);
				lastIds[t] = cursor.getLong(cursor.getColumnIndex("id"));
			}
			cursor.close();
			payload.put(TABLES[t], rows);
		}

		HttpRequest request = HttpRequest.post(UPLOAD_URL);
		request.setBody(DeflateCodec.compress(payload.toJSONString()));
		// No reply or a non-2xx status keeps all rows for the next run.
		if (HttpConnectUtils.send(request) == null)
			return;
		// Rows inserted while the upload ran have higher ids and survive the delete.
		for (int t = 0; t < TABLES.length; t++)
			db.execSQL("delete from " + TABLES[t] + " where id <= ?", new Object[] { lastIds[t] });
		// Milliseconds here, while the events table holds seconds.
		LocalStore.putLong("last_upload_time", System.currentTimeMillis());
	}
}
