/*
 * Installed as the default uncaught-exception handler, it builds one text from the crashing
 * thread's name, the exception and its stack frames. It stores that text in the exceptions table
 * with its MD5 hex digest and a timestamp in seconds, then kills the process.
 */
package com.bravovio.analytics;

import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringBuffer sbEx = new StringBuffer();
		sbEx.append("Thread[");
		sbEx.append(thread.getName());
		sbEx.append("]: ");
		sbEx.append(ex.toString());
		StackTraceElement[] trace = ex.getStackTrace();
		for (StackTraceElement frame : trace) {
			sbEx.append("\n\t");
			sbEx.append(frame.toString());
		}
		
		try {
			StringBuffer hashStr = new StringBuffer();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] result = digest.digest(sbEx.toString().getBytes());
			for (byte b : result) {
				// Each digest byte becomes two uppercase hex digits, so the 16-byte MD5 gives 32
				// characters, matching the char(32) md5 column.
				hashStr.append(String.format("%02X", b));
			}
			
			DbHelper db = LocalStore.getDbHelper();
			SQLiteDatabase dbase = db.getWritableDatabase();
			
			Object args[] = { hashStr.toString(), sbEx.toString(), System.currentTimeMillis() / 1000 };
			try {
				// The md5 column is unique, so a repeated identical trace makes the insert fail.
				// Swallowing that failure lets the close and kill below still run.
				dbase.execSQL("insert into exceptions(md5, exception, created_at) values (?, ?, ?)", args);
			} catch (Exception e) {
				
			}
			dbase.close();
			// Reached only when MD5 is available; if getInstance throws, nothing is stored and the
			// process is not killed here.
			Process.killProcess(Process.myPid());
		} catch (NoSuchAlgorithmException e) {
			
		}
	}
}
