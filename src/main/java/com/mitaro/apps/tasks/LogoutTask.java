/*
 * Wraps one logout call in a task. The constructor captures the credentials, loadInBackground
 * makes a single API call and ignores its params, and onPostExecute passes the Result on to
 * handleResult, which reads the listener field at that moment.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.LogoutListener;

/**
 * Calls AccountApi.logout with the stored user id and token, and reports the Result to an
 * optional LogoutListener.
 */
public class LogoutTask extends ResultAsyncTask<Void, Long, Result> {
    /**
     * Fixed once the constructor runs; no setter changes either credential later.
     */
    private String userId;
    private String token;
    private LogoutListener listener;

    public LogoutTask(Context context, String userId, String token) {
        super(context);
        this.userId = userId;
        this.token = token;
    }

    @Override
    public Result loadInBackground(Void... params) {
        return AccountApi.logout(getContext(), userId, token);
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs before onLogoutResult. With no listener set, there is no callback.
        super.handleResult(result);
        if (listener != null) {
            listener.onLogoutResult(result);
        }
    }

    /**
     * Must be attached before the result is handled; a listener set afterwards is never called.
     */
    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
