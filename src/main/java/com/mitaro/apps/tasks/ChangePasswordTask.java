/*
 * A task around AccountApi.updatePassword whose only result path is onPostExecute calling
 * handleResult; the listener field is read once, at that point, so whichever listener was set last
 * before then receives the Result.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.ChangePasswordListener;

/**
 * Passes the user id, an unused field and the old and new passwords to AccountApi.updatePassword
 * and hands the Result to an optional ChangePasswordListener.
 */
public class ChangePasswordTask extends ResultAsyncTask<Void, Long, Result> {
    private String userId;
    private String unused;
    private String oldPassword;
    private String newPassword;
    private ChangePasswordListener listener;

    public ChangePasswordTask(Context context, String userId, String unused, String oldPassword, String newPassword) {
        super(context);
        this.userId = userId;
        this.unused = unused;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public Result loadInBackground(Void... params) {
        // The strings go out exactly as stored, in constructor order; none of them is checked or
        // trimmed here.
        return AccountApi.updatePassword(getContext(), userId, unused, oldPassword, newPassword);
    }

    @Override
    protected void handleResult(Result result) {
        // The base class handles the result before onChangePasswordResult. To receive it, call
        // setListener before the task completes.
        super.handleResult(result);
        if (listener != null) {
            listener.onChangePasswordResult(result);
        }
    }

    public void setListener(ChangePasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        // super.onPostExecute is never called, so the base class sees the result only through
        // super.handleResult.
        handleResult(result);
    }
}
