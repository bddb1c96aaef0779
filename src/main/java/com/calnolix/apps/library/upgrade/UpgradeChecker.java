/*
 * Asks ProductService for a newer version. If one is returned, it shows a dialog with the version,
 * the download size and the description. The size is read from the Content-Length header of the
 * download URL before the dialog is built, so the call does network work. Choosing Upgrade hands
 * the URL to UpgradeClickListener.
 */
package com.calnolix.apps.library.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.oopass.product.ProductService;
import com.calnolix.oopass.product.UpdateInfo;
import com.calnolix.oopass.core.OoPassException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeChecker {

	/**
	 * appDataDir is the path that DownloadProgressDialog opens for installation.
	 */
	public static final String androidDataDir = Environment.getExternalStorageDirectory() + "/Android/data";
	public static final String appDataDir = androidDataDir + "/iCourseMaker";
	
	public static void checkUpgrade(Context context) {
		ProductService productService = new ProductService(context);
		UpdateInfo updateInfo = null;
		try{
			updateInfo = productService.getNewVersion();
		} catch (OoPassException o){
			// A failed check is only printed; updateInfo stays null and no dialog appears.
			o.printStackTrace();
		}
		if (updateInfo != null) {
			showUpgradeDialog(context, updateInfo);
		}
	}

	private static void showUpgradeDialog(Context context, UpdateInfo info) {
		int contentLength = 0;
		String urlPath = info.getUrl();
		try {
			URL url = new URL(urlPath);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(30000);
			conn.connect();
			// -1 when the server sends no Content-Length. Exactly 0 means there is nothing to
			// download, so no dialog is shown.
			contentLength = conn.getHeaderFieldInt("Content-Length", -1);
			if (contentLength == 0) {
				return;
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} catch (IllegalArgumentException e) {
		}

		// Connection failures are ignored, so the dialog still appears; the size shows 0 when the
		// connection failed before the header was read.
		StringBuffer msg = new StringBuffer();
		msg.append(context.getString(R.string.new_version, info.getVersion())).append("\r\n");
		msg.append(context.getString(R.string.upgarde_size, Formatter.formatFileSize(context, contentLength))).append("\r\n");
		msg.append(info.getDescription());

		new AlertDialog.Builder(context)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.find_new_ver)
				.setMessage(msg.toString())
				.setPositiveButton(R.string.upgrade, new UpgradeClickListener(context, info, urlPath))
				.setNegativeButton(android.R.string.cancel, new DismissOnClickListener())
				.show();
	}
}
