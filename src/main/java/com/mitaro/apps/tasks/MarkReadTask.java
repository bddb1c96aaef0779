/*
 * Marks messages as read by passing the user id and the two id strings to the API when
 * loadInBackground runs. The Result flows from onPostExecute into handleResult, which runs the
 * base handling before calling the optional listener.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.MarkReadListener;
import com.mitaro.apps.net.MessageApi;

/**
 * Calls MessageApi.setReaded with the user id, message ids and user ids, and passes the Result to
 * an optional MarkReadListener.
 */
public class MarkReadTask extends LoadTask<Void, Long, Result> {
    /**
     * Passed on exactly as given; nothing here splits, trims or checks the id strings, and null is
     * not rejected.
     */
    private String userId, messageIds, userIds;
    private MarkReadListener listener;

    public MarkReadTask(Context context, String userId, String messageIds, String userIds) {
        super(context);
        this.userId = userId;
        this.messageIds = messageIds;
        this.userIds = userIds;
    }

    @Override
    public Result loadInBackground(Void... params) {
        return MessageApi.setReaded(getContext(), userId, messageIds, userIds);
    }

    @Override
    protected void handleResult(Result result) {
        super.handleResult(result);
        // With no listener set, this step is skipped without any error.
        if (listener != null) {
            listener.onMarkReadResult(result);
        }
    }

    public void setListener(MarkReadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
