/*
 * Logs in by passing the user name and password given at construction to AccountApi.login, then
 * hands the LoginResult first to the base class and then to an optional LoginListener.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.LoginResult;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.LoginListener;

public class LoginTask extends ResultAsyncTask<Void, Long, LoginResult> {
    private String userName;
    private String password;
    /**
     * When null, handleResult delivers the result only to the base class.
     */
    private LoginListener listener;

    public LoginTask(Context context, String userName, String password) {
        super(context);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public LoginResult loadInBackground(Void... params) {
        return AccountApi.login(getContext(), userName, password);
    }

    @Override
    protected void handleResult(LoginResult loginResult) {
        super.handleResult(loginResult);
        if (listener != null) {
            listener.onLoginDone(loginResult);
        }
    }

    /**
     * The listener is read when handleResult runs, so one set after that point receives nothing.
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(LoginResult loginResult) {
        handleResult(loginResult);
    }
}
