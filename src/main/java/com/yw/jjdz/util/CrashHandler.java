package com.yw.jjdz.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the app's context, then hands it on to the handler that was in
 * place before, so the process still ends as it would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previousHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void install(Context context) {
		this.context = context;
		// Installing a second time must not run this branch, or this handler would be recorded as
		// its own predecessor and recurse without end on the first exception.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName() + " of " + context.getPackageName(), ex);
		// Without a previous handler the exception is only logged and the thread's death goes no
		// further.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
