/*
 * Uploads the image at url through the message API and delivers the resulting Image to a listener.
 * onPostExecute passes the Image to handleResult, which runs the base handling before the
 * listener.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.Image;
import com.mitaro.apps.net.MessageApi;
import com.mitaro.apps.net.UploadImageListener;



public class UploadImageTask extends LoadTask<Void, Long, Image> {
    /**
     * Package-private, unlike the other tasks' private fields, so code in the same package can
     * read or replace url and listener directly.
     */
    String url;
    UploadImageListener listener;

    public UploadImageTask(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public Image loadInBackground(Void... params) {
        // uploadImage yields null when the upload fails, and the listener then receives null.
        return MessageApi.uploadImage(getContext(), url, null);
    }

    @Override
    protected void handleResult(Image image) {
        super.handleResult(image);
        // The listener is read when the result arrives, so it must be set before then.
        if (listener != null) {
            listener.onUploadImageResult(image);
        }
    }

    public void setListener(UploadImageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Image image) {
        handleResult(image);
    }
}
