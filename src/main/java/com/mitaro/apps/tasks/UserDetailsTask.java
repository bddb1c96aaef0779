/*
 * Fetches user details through AccountApi.fetchUser with the user id and token supplied at
 * construction, and sends the finished result from onPostExecute to handleResult, which only calls
 * the base implementation.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.UserDetails;
import com.mitaro.apps.net.AccountApi;

public class UserDetailsTask extends LoadTask<Void, Long, UserDetails> {
    /**
     * Both are passed unchanged to fetchUser, and the task does not check them for null.
     */
    private String userId, token;

    public UserDetailsTask(Context context, String userId, String token) {
        super(context);
        this.userId = userId;
        this.token = token;
    }

    @Override
    public UserDetails loadInBackground(Void... params) {
        return AccountApi.fetchUser(getContext(), userId, token);
    }

    @Override
    protected void handleResult(UserDetails userDetails) {
        super.handleResult(userDetails);
    }

    @Override
    protected void onPostExecute(UserDetails userDetails) {
        handleResult(userDetails);
    }
}
