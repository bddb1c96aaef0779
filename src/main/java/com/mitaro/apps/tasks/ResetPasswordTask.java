/*
 * Asks the server to reset the password for one user name and delivers the outcome. The
 * constructor captures the name and loadInBackground sends it. onPostExecute then passes the
 * Result to handleResult, which reads the listener field at that point.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.ResetPasswordListener;

/**
 * Requests a password reset for userName via AccountApi and passes the Result to an optional
 * ResetPasswordListener.
 */
public class ResetPasswordTask extends ResultAsyncTask<Void, Long, Result> {
    private String userName;
    private ResetPasswordListener listener;

    public ResetPasswordTask(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    @Override
    public Result loadInBackground(Void... params) {
        return AccountApi.requestPasswordReset(getContext(), userName);
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs first. onResetPasswordResult runs only if a listener was set
        // beforehand.
        super.handleResult(result);
        if (listener != null) {
            listener.onResetPasswordResult(result);
        }
    }

    /**
     * Only the listener present when handleResult runs is called; replacing it after the result
     * has been handled has no effect.
     */
    public void setListener(ResetPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
