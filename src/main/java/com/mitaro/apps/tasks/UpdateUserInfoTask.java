/*
 * Updates a user's name on the server. The constructor stores three strings, and loadInBackground
 * hands them to the API in that same order. onPostExecute passes the Result through handleResult,
 * first to the base handling and then to the listener if one is set.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.ChangeUsernameListener;

/**
 * Sends the user id, an unused field and the new name to AccountApi.updateUserInfo unchanged.
 * The Result goes to an optional ChangeUsernameListener.
 */
public class UpdateUserInfoTask extends ResultAsyncTask<Void, Long, Result> {
    private String userId;
    /**
     * Despite its name, this is still passed as the second argument to updateUserInfo.
     */
    private String unused;
    private String newName;
    private ChangeUsernameListener listener;

    public UpdateUserInfoTask(Context context, String userId, String unused, String newName) {
        super(context);
        this.userId = userId;
        this.unused = unused;
        this.newName = newName;
    }

    @Override
    public Result loadInBackground(Void... params) {
        return AccountApi.updateUserInfo(getContext(), userId, unused, newName);
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs first. onChangeUsernameResult is called only when a listener was set.
        super.handleResult(result);
        if (listener != null) {
            listener.onChangeUsernameResult(result);
        }
    }

    /**
     * Attach before the result arrives; handleResult reads this field only once.
     */
    public void setListener(ChangeUsernameListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
