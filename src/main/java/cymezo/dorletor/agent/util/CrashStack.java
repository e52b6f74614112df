/*
 * Installs itself as the process-wide uncaught-exception handler, appending each crash's stack
 * trace to crash.log before passing the crash to the handler that was in place before. Nothing is
 * recorded until init both sets the file and installs the handler, and the log grows with every
 * crash.
 */
package cymezo.dorletor.agent.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Records the stack of a crash in the app's files directory (crash.log), then lets the crash go
 * on as before.
 */
public class CrashStack implements Thread.UncaughtExceptionHandler {

	private static final CrashStack mCrashStack = new CrashStack();
	private Thread.UncaughtExceptionHandler mDefault;
	private File mFile;

	public static CrashStack getInstance() {
		return mCrashStack;
	}

	public void init(Context context) {
		mFile = new File(context.getFilesDir(), "crash.log");
		mDefault = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CymeZo", "崩溃", ex);
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(mFile, true));
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no earlier handler, the crash stops here once it is logged and written.
		if (mDefault != null) {
			mDefault.uncaughtException(thread, ex);
		}
	}
}
