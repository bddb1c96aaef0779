package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.utils.b;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides IO operations with streams
 * 
 */
public final class IoUtils {

	/**
	 * Reads all data from input stream and writes it into output stream
	 * 
	 * @param is
	 *            Input stream
	 * @param os
	 *            Output stream
	 * @param listener
	 *            Listener which ask for interrupt file loading/copying
	 * @return <b>true</b> - if stream was copied successfully; <b>false</b> -
	 *         if copying was interrupted by listener
	 * @throws IOException
	 */
	public static boolean copyStream(InputStream is, OutputStream os, b listener) throws IOException {
		// The default buffer is 1024 * 32 = 32768 bytes per read.
		return copyStream(is, os, listener, 1024 * 32);
	}

	/**
	 * Reads all data from input stream and writes it into output stream,
	 * using a buffer of the given size
	 * 
	 * @return <b>true</b> - if stream was copied successfully; <b>false</b> -
	 *         if copying was interrupted by listener
	 * @throws IOException
	 */
	public static boolean copyStream(InputStream is, OutputStream os, b listener, int bufferSize) throws IOException {
		int current = 0;
		// available() only estimates what can be read without blocking, so total may be below the
		// real length or zero.
		int total = is.available();
		byte[] bytes = new byte[bufferSize];
		int read;

		// Checked before the first read so the listener can stop the copy before anything is
		// written.
		if (shouldCancelCopy(listener, current, total)) return false;
		while ((read = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, read);
			current += read;
			// Checked again after every chunk, with the running byte count.
			if (shouldCancelCopy(listener, current, total)) return false;
		}
		return true;
	}

	// The listener may only interrupt while less than 75% has been copied
	private static boolean shouldCancelCopy(b listener, int current, int total) {
		// Cancels only with a listener whose a(current, total) returns false, and only below 75%
		// done. For example, 24 of 32 bytes gives 2400 / 32 = 75, so the copy goes on. An unknown
		// total (zero) counts as below 75%.
		return listener != null && !listener.a(current, total) && (total <= 0 || current * 100 / total < 75);
	}

	public static void closeSilently(Closeable closeable) {
		try {
			// Any exception from close is swallowed, including a NullPointerException for a null
			// argument.
			closeable.close();
		} catch (Exception e) {
			// Ignore
		}
	}
}
