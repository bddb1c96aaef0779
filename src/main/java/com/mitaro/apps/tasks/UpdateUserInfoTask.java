package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.ResultSubscriber;

/**
 * Sends the three strings to AccountApi.updateUserInfo unchanged and in constructor order. The
 * Result goes to an optional ResultSubscriber.
 */
public class ThreeFieldActionTask extends ResultAsyncTask<Void, Long, Result> {
    private String first;
    private String second;
    private String third;
    private ResultSubscriber listener;

    public ThreeFieldActionTask(Context context, String first, String second, String third) {
        super(context);
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Result loadInBackground(Void... params) {
        Result result = AccountApi.updateUserInfo(getContext(), first, second, third);
        return result;
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs first. onMessageResult is called only when a listener was set.
        super.handleResult(result);
        if (listener != null) {
            listener.onMessageResult(result);
        }
    }

    public void setListener(ResultSubscriber listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
