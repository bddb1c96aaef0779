package com.nostra13.universalimageloader.utils;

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
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener) throws IOException {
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
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize) throws IOException {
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
	private static boolean shouldCancelCopy(CopyListener listener, int current, int total) {
		// Cancels only with a listener whose onBytesCopied(current, total) returns false, and only
		// below 75% done. For example, 24 of 32 bytes gives 2400 / 32 = 75, so the copy goes on.
		// An unknown total (zero) counts as below 75%.
		return listener != null && !listener.onBytesCopied(current, total) && (total <= 0 || current * 100 / total < 75);
	}

	/** Listener of a copy's progress. */
	public static interface CopyListener {
		/**
		 * @param current
		 *            Bytes copied so far
		 * @param total
		 *            Expected total bytes, or zero when unknown
		 * @return <b>true</b> - if the copy should go on; <b>false</b> - if it
		 *         should be interrupted
		 */
		boolean onBytesCopied(int current, int total);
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
