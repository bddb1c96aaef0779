package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.LogoutListener;

/**
 * Calls AccountApi.logout with the stored userName and password, and reports the Result to an
 * optional LogoutListener.
 */
public class LogoutTask extends ResultAsyncTask<Void, Long, Result> {
    private String userName;
    private String password;
    private LogoutListener listener;

    public LogoutTask(Context context, String userName, String password) {
        super(context);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public Result loadInBackground(Void... params) {
        return AccountApi.logout(getContext(), userName, password);
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs before onLogoutResult. With no listener set, there is no callback.
        super.handleResult(result);
        if (listener != null) {
            listener.onLogoutResult(result);
        }
    }

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
