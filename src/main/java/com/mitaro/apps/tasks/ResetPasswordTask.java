package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.ResultDispatcher;

/**
 * Requests a password reset for userName via AccountApi and passes the Result to an optional
 * ResultDispatcher.
 */
public class SingleFieldActionTask extends ResultAsyncTask<Void, Long, Result> {
    private String userName;
    private ResultDispatcher listener;

    public SingleFieldActionTask(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    @Override
    public Result loadInBackground(Void... params) {
        Result result = AccountApi.requestPasswordReset(getContext(), userName);
        return result;
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs first. onTeacherResult runs only if a listener was set beforehand.
        super.handleResult(result);
        if (listener != null) {
            listener.onTeacherResult(result);
        }
    }

    public void setListener(ResultDispatcher listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
