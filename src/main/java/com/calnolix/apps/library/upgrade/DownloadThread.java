/*
 * Downloads an update package in a background thread to the file at UpgradeChecker.appDataDir and
 * reports progress both as an ongoing notification and as "intent.action.FLASH_DOWNLOAD"
 * broadcasts. On success it opens the package with the system installer. On failure it shows an
 * error notification and deletes the file. The constructor starts the thread itself. cancel() may
 * be called from another thread: it sets a flag, closes the input stream and waits for run() to
 * finish. host.running is true only while run() is working. The progress, error and cancel paths
 * all use the notification id R.layout.download_notification, so each one replaces or removes the
 * previous one.
 */
package com.calnolix.apps.library.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.RemoteViews;

import com.lqwawa.apps.weike.mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.CRC32;

/**
 * 更新下载线程类
 * 
 */
class DownloadThread extends Thread {

	/**
	 * Stays 0 until the connection reports a size, which shows an indeterminate bar. It becomes -1
	 * when the response has no Content-Length header.
	 */
	private int totalBytes = 0;
	private int downloadedBytes = 0;
	/**
	 * Volatile because cancel() sets it on another thread while the read loop in run() polls it.
	 */
	private volatile boolean cancelled = false;
	private URL url = null;
	private URLConnection connection = null;
	/**
	 * Volatile so that cancel(), running on another thread, sees the stream that run() opened and
	 * can close it.
	 */
	private volatile InputStream inputStream = null;
	private FileOutputStream outputStream = null;
	private String title;
	final UpgradeManager host;

	/**
	 * The thread starts as soon as the URI parses. A malformed URI never starts it, and instead
	 * reports the error on the caller's thread.
	 */
	DownloadThread(final UpgradeManager host, String title, String uri) {
		this.host = host;
		try {
			this.title = title;
			url = new URL(uri);
			connection = null;
			inputStream = null;
			outputStream = null;
			start();
		} catch (MalformedURLException ex) {
			finishDownload(false /* error downloading */);
		}

	}

	/**
	 * Gives an integer percentage rounded down, for example 512 of 2048 bytes gives "25%". The
	 * result is empty when the total is unknown (0 or -1) or the progress is negative.
	 */
	private String formatPercent(long currentProgress, long maxProgress) {
		StringBuilder result = new StringBuilder();
		if (maxProgress > 0 && currentProgress >= 0) {
			long progress = (100 * currentProgress) / maxProgress;
			result.append(progress + "%");
		}
		return result.toString();
	}

	/**
	 * Deletes only an existing regular file. A SecurityException is printed, not thrown.
	 */
	private void deleteFile(String filePathName) {
		File file = new File(filePathName);
		try {
			if (file.exists() && !file.isDirectory())
				file.delete();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancellation is checked first, so a cancelled download counts as cancelled even when run()
	 * reports success or an error.
	 */
	private void finishDownload(boolean successful) {
		if (cancelled) {
			cancelNotification();
			deleteFile(UpgradeChecker.appDataDir);
		} else {
			if (successful) {
				cancelNotification();
				Intent installer = new Intent(Intent.ACTION_VIEW);
				// Needed because host.context is not required to be an Activity, and starting an
				// activity from a non-Activity context requires a new task.
				installer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String uriString = "file://" + UpgradeChecker.appDataDir;
				installer.setDataAndType(Uri.parse(uriString),
						"application/vnd.android.package-archive");
				host.context.startActivity(installer);
			} else {
				showErrorNotification();
				deleteFile(UpgradeChecker.appDataDir);
			}
		}
	}

	/**
	 * Gives sizes such as "1.5 MB / 3.0 MB". The result is empty before any byte arrives, and the
	 * total is left out while it is unknown.
	 */
	private String formatProgress(long currentProgress, long maxProgress) {
		StringBuilder result = new StringBuilder();
		if (currentProgress > 0) {
			result.append(Formatter.formatFileSize(host.context,
					currentProgress));
			if (maxProgress > 0) {
				result.append(" / ");
				result.append(Formatter
						.formatFileSize(host.context, maxProgress));
			}
		}
		return result.toString();
	}

	private void showProgressNotification() {
		NotificationManager notificationManager = (NotificationManager) host.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds a fresh notification on every call, so each update fully replaces the previous
		// one.
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = title;

		// Add a custom content view.
		RemoteViews notificationContentView = new RemoteViews(
				host.context.getPackageName(),
				R.layout.download_notification);
		notificationContentView.setTextViewText(R.id.progress_text,
				formatPercent(downloadedBytes, totalBytes));
		notificationContentView.setTextViewText(R.id.title, title);
		notificationContentView.setTextViewText(R.id.progress_detail_text,
				formatProgress(downloadedBytes, totalBytes));
		// The bar is indeterminate only while totalBytes is 0, which is before the connection
		// reports a length.
		notificationContentView.setProgressBar(R.id.progress_bar, totalBytes,
				downloadedBytes, 0 == totalBytes);
		notificationContentView.setImageViewResource(R.id.icon,
				android.R.drawable.stat_sys_download);
		notification.contentView = notificationContentView;
		final Intent notificationIntent = new Intent(host.context,
				DownloadDialog.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.contentIntent = PendingIntent.getActivity(
				host.context, 0, /* no requestCode */
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The error and cancel paths reuse this id so that they replace or remove this
		// notification.
		notificationManager.notify(R.layout.download_notification,
				notification);

		// Lets an open download dialog mirror the same byte counts. finished=false marks this as
		// an intermediate update.
		Intent updateDlgIntent = new Intent("intent.action.FLASH_DOWNLOAD");
		updateDlgIntent.putExtra("finished", false);
		updateDlgIntent.putExtra("max_progress", totalBytes);
		updateDlgIntent.putExtra("current_progress", downloadedBytes);
		host.context.sendBroadcast(updateDlgIntent);
	}

	private void showErrorNotification() {
		final NotificationManager notificationManager = (NotificationManager) host.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification downloadError = new Notification();
		downloadError.icon = android.R.drawable.stat_notify_error;
		downloadError.tickerText = host.context
				.getString(R.string.download_error_update);
		// Unlike the ongoing progress notification, this one goes away when the user taps it.
		downloadError.flags |= Notification.FLAG_AUTO_CANCEL;
		final Intent intent = new Intent();

		final PendingIntent pendingIntent = PendingIntent.getActivity(
				host.context, 0, /* no requestCode */
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		downloadError.setLatestEventInfo(host.context, host.context
				.getString(R.string.download_error_update), host.context
				.getString(R.string.download_error_summary), pendingIntent);
		notificationManager.notify(R.layout.download_notification,
				downloadError);

		Intent updateDlgIntent = new Intent("intent.action.FLASH_DOWNLOAD");
		// Tells listeners the download has ended without success.
		updateDlgIntent.putExtra("finished", true);
		updateDlgIntent.putExtra("success", false);
		host.context.sendBroadcast(updateDlgIntent);
	}

	/**
	 * Runs on success as well as on cancel, so listeners get cancel=true in both cases.
	 */
	private void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) host.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.layout.download_notification);

		Intent updateDlgIntent = new Intent("intent.action.FLASH_DOWNLOAD");
		updateDlgIntent.putExtra("cancel", true);
		host.context.sendBroadcast(updateDlgIntent);
	}

	/**
	 * Must not be called from the download thread itself, because join() would then wait forever.
	 * The field is copied to a local because run() may null it at the same moment. Closing the
	 * stream unblocks a read() that is waiting for data. When this method returns, finishDownload
	 * has already run.
	 */
	public void cancel() throws InterruptedException {
		cancelled = true;
		InputStream in = inputStream;
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		join();
	}

	@Override
	public void run() {
		if (url == null)
			return;
		
		boolean successful = true;
		// First shown with totalBytes 0, so the bar is indeterminate while connecting.
		showProgressNotification();

		host.running = true;
		byte[] buf = new byte[8192];

		try {
			
			connection = url.openConnection();
			// Connecting gives up after 30 seconds and throws, which is handled as a download
			// error.
			connection.setConnectTimeout(30 * 1000);
			connection.connect();
			totalBytes = connection.getHeaderFieldInt("Content-Length", -1);
			// Shown again now that the length is known, so the bar can switch to determinate.
			showProgressNotification();

			inputStream = connection.getInputStream();
			if (inputStream == null) {
				Log.e("DownloadThread", "Connection error");
				successful = false;
			} else {
				File destDir = new File(UpgradeChecker.androidDataDir);
				// The parent directory has to exist before the FileOutputStream is opened.
				if (!destDir.exists() || !destDir.isDirectory()) {
					destDir.mkdirs();
				}
				File destFile = new File(UpgradeChecker.appDataDir);
				outputStream = new FileOutputStream(destFile);
				long lastNotify = System.currentTimeMillis();
				CRC32 crc = new CRC32();
				// The loop ends at end of stream (-1) or when cancelled. If cancel() closes the
				// stream during a read, the IOException marks the download unsuccessful, but
				// finishDownload still treats it as a cancellation.
				while (!cancelled) {
					int len = inputStream.read(buf);
					if (len == -1) {
						break;
					} else {
						downloadedBytes += len;
						outputStream.write(buf, 0, len);
						crc.update(buf, 0, len);
						long now = System.currentTimeMillis();
						// Throttles updates to at most one every 300 ms, however fast the chunks
						// arrive.
						if (now - lastNotify >= 300) {
							showProgressNotification();
							lastNotify = now;
						}
					}
				}
			}

		} catch (IOException e) {
			Log.e("DownloadThread", "Download error!");
			e.printStackTrace();
			successful = false;
		} finally {
			// Flushing and closing the output before finishDownload ensures the installer sees the
			// whole file. The fields are nulled so that a later cancel() finds no stream to close.
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
					outputStream = null;
				}

				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
				connection = null;
			} catch (IOException e) {
				// ignore
			} finally {
				outputStream = null;
				inputStream = null;
			}
		}
		finishDownload(successful);
		// Cleared only after finishDownload, so the flag covers the installer launch or the
		// cleanup.
		host.running = false;
	}

}
