/*
 * Background task that deletes any file already at the target path and then downloads the url
 * there through BaseApi. When it completes it tells its DownloadManager owner to reset or to
 * handle failure, depending on the string it got back.
 */
package com.mitaro.apps.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mitaro.apps.net.base.BaseApi;
import com.mitaro.common.task.BaseTask;
import com.mitaro.common.task.DownloadListener;
import com.mitaro.common.FileUtils;

import java.io.File;

class DownloadTask extends BaseTask {
    
    final DownloadManager owner;
    
    private String url;
    private String path;
    
    private DownloadListener listener;
    
    public DownloadTask(DownloadManager owner, Handler handler, Context context, 
            String url, String path, DownloadListener listener) {
        super(handler, context);
        this.owner = owner;
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    public String download() {
        // The destination is emptied first, so the download never mixes with an existing file.
        if (new File(path).exists()) {
            FileUtils.deleteFile(path);
        }
        return BaseApi.downloadFile(context, url, path, handler, listener, 1);
    }

    public void onDownloaded(String result) {
        // A non-empty result counts as success; a null or empty result goes to handleFailure,
        // which also cancels the notification and shows a toast.
        if (!TextUtils.isEmpty(result)) {
            owner.reset();
        } else {
            owner.handleFailure();
        }
    }
    
    @Override
    public void onResult(Object result) {
        onDownloaded((String) result);
    }

    @Override
    public Object runInBackground() {
        return download();
    }

}
