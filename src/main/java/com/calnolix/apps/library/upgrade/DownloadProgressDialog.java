/*
 * Progress dialog for the upgrade download, owned by DownloadDialog. DownloadReceiver drives it
 * through updateIndeterminate, setMaxProgress and updateProgress, and finally enableInstall.
 * Values that arrive before onCreate are stored and appear with the next update once the views
 * exist. The cancel-labelled positive button aborts the download and closes the activity. The
 * negative button closes the activity until the download is complete, and after that opens the
 * installer on the downloaded file.
 */
package com.calnolix.apps.library.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;

class DownloadProgressDialog extends AlertDialog implements DialogInterface.OnClickListener {
	
	private long maxProgress;
	private long progress;
	
	private TextView detailText;
	private TextView percentText;
	private ProgressBar progressBar;
	
	private String title;
	
	private boolean downloadComplete = false;
	private LayoutInflater inflater;
	
	final DownloadDialog owner;
	
	protected DownloadProgressDialog(DownloadDialog owner, Context context, String title) {
		super(context);
		this.owner = owner;
		this.title = title;
		this.inflater = LayoutInflater.from(context);
		
		// -1 marks an unknown size or progress; both text builders then return empty strings.
		maxProgress = -1;
		progress = -1;
		downloadComplete = false;
	}
	
	private String buildSizeText() {
		// Progress of 0 or below shows nothing. Progress of 1000 with a maximum of 4000 shows both
		// sizes, formatted for the locale.
		if (progress <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(Formatter.formatFileSize(owner.context, progress));
		if (maxProgress > 0) {
			sb.append(" / ");
			sb.append(Formatter.formatFileSize(owner.context, maxProgress));
		}
		return sb.toString();
	}
	
	private String buildPercentText() {
		// Computed in long, so progress times 100 cannot overflow; progress 250 with a maximum of
		// 1000 gives 25%.
		if (maxProgress > 0 && progress >= 0) {
			return (progress * 100 / maxProgress) + "%";
		}
		return "";
	}
	
	/**
	 * Needs onCreate to have run, because progressBar is read directly. It fills the bar and turns
	 * the negative button into Install.
	 */
	public void enableInstall() {
		setButton(
				DialogInterface.BUTTON_NEGATIVE, 
				owner.context.getString(R.string.install), 
				this);
		updateProgress(progressBar.getMax());
		downloadComplete = true;
	}
	
	public void setMaxProgress(int max) {
		maxProgress = max;
		if (progressBar != null && detailText != null && percentText!= null) {
			progressBar.setMax(max);
			detailText.setText(buildSizeText());
			percentText.setText(buildPercentText());
		}
	}
	
	public void updateIndeterminate(boolean indet) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indet);
		}
	}
	
	public void updateProgress(int prog) {
		progress = prog;
		if (progressBar != null && detailText != null && percentText!= null) {
			progressBar.setProgress(prog);
			detailText.setText(buildSizeText());
			percentText.setText(buildPercentText());
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive button carries the cancel label, so it stops the download before finishing
		// the activity.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			UpgradeManager.getInstance(owner.context).cancelTask();
			owner.finish();
		} else {
			if (! downloadComplete) {
				owner.finish();
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Opens the file at UpgradeChecker.appDataDir with the package-archive MIME type,
				// so the system's installer handles it.
				intent.setDataAndType(Uri.parse("file://" + UpgradeChecker.appDataDir), "application/vnd.android.package-archive");
				owner.context.startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		// Views are looked up and set before super.onCreate, because AlertDialog builds its layout
		// from them there.
		View view = inflater.inflate(R.layout.download_dialog_view, null);
		if (view != null) {
			this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
			this.detailText = (TextView)view.findViewById(R.id.progress_detail_text);
			this.percentText = (TextView)view.findViewById(R.id.progress_percent);
			setView(view);
		}
		
		// The bar stays indeterminate until DownloadReceiver reports a size.
		updateIndeterminate(true);
		setOnCancelListener(owner.cancelListener);
		
		setIcon(R.drawable.icon);
		setTitle(title);
		setButton(BUTTON_POSITIVE, owner.context.getString(android.R.string.cancel), this);
		setButton(BUTTON_NEGATIVE, owner.context.getString(android.R.string.ok), this);
		
		super.onCreate(icicle);
	}
	
	
}
