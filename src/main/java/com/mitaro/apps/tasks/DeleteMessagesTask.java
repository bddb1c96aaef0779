package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.MessageApi;
import com.mitaro.apps.net.ResultCallback;

/**
 * Runs MessageApi.deleteMessages with the three constructor strings, in that order, and reports
 * the Result to an optional listener.
 */
public class ItemRequestTask extends LoadTask<Void, Long, Result> {
    private String name, secret, value;
    private ResultCallback listener;

    public ItemRequestTask(Context context, String name, String secret, String value) {
        super(context);
        this.name = name;
        this.secret = secret;
        this.value = value;
    }

    @Override
    public Result loadInBackground(Void... params) {
        Result result = MessageApi.deleteMessages(getContext(), name, secret, value);
        return result;
    }

    @Override
    protected void handleResult(Result result) {
        super.handleResult(result);
        // With no listener set, the result reaches only the base class, so set one before the task
        // finishes.
        if (listener != null) {
            listener.onCollectResult(result);
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
