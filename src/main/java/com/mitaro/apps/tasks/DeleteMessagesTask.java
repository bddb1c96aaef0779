/*
 * A LoadTask around MessageApi.deleteMessages whose result path mirrors ChangePasswordTask:
 * onPostExecute calls handleResult, which runs the base class handling and then the listener read
 * at that moment.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.MessageApi;
import com.mitaro.apps.net.DeleteMessagesListener;

/**
 * Runs MessageApi.deleteMessages with the user id, message ids and user ids, in that order, and
 * reports the Result to an optional listener.
 */
public class DeleteMessagesTask extends LoadTask<Void, Long, Result> {
    /**
     * Stored as given and passed on unparsed; nothing here checks them for null or format.
     */
    private String userId, messageIds, userIds;
    private DeleteMessagesListener listener;

    public DeleteMessagesTask(Context context, String userId, String messageIds, String userIds) {
        super(context);
        this.userId = userId;
        this.messageIds = messageIds;
        this.userIds = userIds;
    }

    @Override
    public Result loadInBackground(Void... params) {
        return MessageApi.deleteMessages(getContext(), userId, messageIds, userIds);
    }

    @Override
    protected void handleResult(Result result) {
        super.handleResult(result);
        // With no listener set, the result reaches only the base class, so set one before the task
        // finishes.
        if (listener != null) {
            listener.onDeleteMessagesResult(result);
        }
    }

    public void setListener(DeleteMessagesListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        // LoadTask's onPostExecute is not called; the base class gets the result only through
        // super.handleResult.
        handleResult(result);
    }
}
