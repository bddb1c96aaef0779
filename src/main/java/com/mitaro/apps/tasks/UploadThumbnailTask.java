/*
 * Uploads a user's thumbnail file and reports the Result. The constructor keeps the id as a
 * string. loadInBackground converts it to an int and calls the API. onPostExecute passes the
 * Result to handleResult.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.UploadThumbnailListener;

public class UploadThumbnailTask extends ResultAsyncTask<Void, Long, Result> {
    /**
     * The id is parsed only when the task runs, so a malformed value is not detected at
     * construction.
     */
    private String id, thumbnailName, filepath;
    private UploadThumbnailListener listener;

    public UploadThumbnailTask(Context context, String id, String thumbnailName, String filepath) {
        super(context);
        this.id = id;
        this.thumbnailName = thumbnailName;
        this.filepath = filepath;
    }

    @Override
    public Result loadInBackground(Void... params) {
        // id must hold a decimal int, or Integer.parseInt throws NumberFormatException here on
        // the background thread. The arguments go in the order filepath, id, thumbnail name.
        return AccountApi.uploadThumbnail(getContext(), filepath, Integer.parseInt(id), thumbnailName);
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs first, then the optional UploadThumbnailListener.
        super.handleResult(result);
        if (listener != null) {
            listener.onUploadThumbnailResult(result);
        }
    }

    /**
     * Set this before the result arrives; handleResult reads the field once.
     */
    public void setListener(UploadThumbnailListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
