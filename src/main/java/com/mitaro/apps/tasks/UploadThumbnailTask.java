package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.ResultHandler;

public class ServiceResultTask extends ResultAsyncTask<Void, Long, Result> {
    private String itemId, key, value;
    private ResultHandler listener;

    public ServiceResultTask(Context context, String itemId, String key, String value) {
        super(context);
        this.itemId = itemId;
        this.key = key;
        this.value = value;
    }

    @Override
    public Result loadInBackground(Void... params) {
        // itemId must hold a decimal int, or Integer.parseInt throws NumberFormatException here on
        // the background thread. The arguments go in the order value, id, key.
        Result result = AccountApi.uploadThumbnail(getContext(), value, Integer.parseInt(itemId), key);
        return result;
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs first, then the optional ResultHandler.
        super.handleResult(result);
        if (listener != null) {
            listener.onDeleteResult(result);
        }
    }

    public void setListener(ResultHandler listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
