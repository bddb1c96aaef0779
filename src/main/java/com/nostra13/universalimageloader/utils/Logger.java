/*
 * Writes messages to the Android log under ImageLoader.TAG. Each of the four public methods picks
 * a priority and passes through log, which does nothing while loggingDisabled is true.
 */
package com.nostra13.universalimageloader.utils;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Writes debug, warning and error messages into LogCat
 * 
 */
public final class Logger {

	private static volatile boolean loggingDisabled = false;

	private static void log(int priority, Throwable t, String message, Object... args) {
		if (loggingDisabled) return;

		// Formats only when arguments are given: d("%d of %d", 3, 5) logs "3 of 5", while
		// d("100%") logs as is.
		if (args.length > 0) {
			message = String.format(message, args);
		}

		if (t != null) {
			if (message == null) {
				// error(Throwable) passes a null message, so the throwable's own message comes
				// first, then its stack trace.
				message = t.getMessage();
			}
			message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(t));
		}

		Log.println(priority, ImageLoader.TAG, message);
	}

	public static void d(String message, Object... args) {
		log(Log.DEBUG, null, message, args);
	}

	public static void w(String message, Object... args) {
		log(Log.WARN, null, message, args);
	}

	public static void error(String message, Object... args) {
		log(Log.ERROR, null, message, args);
	}

	public static void error(Throwable tr) {
		log(Log.ERROR, tr, null);
	}

}
