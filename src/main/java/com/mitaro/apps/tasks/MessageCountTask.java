/*
 * Loads the message count for the user name given at construction through
 * MessageApi.getMessageCount, and routes the finished result from onPostExecute to handleResult,
 * which passes it only to the base class.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.MessageCountResult;
import com.mitaro.apps.net.MessageApi;

public class MessageCountTask extends LoadTask<Void, Long, MessageCountResult> {
    private String userName;

    public MessageCountTask(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    @Override
    public MessageCountResult loadInBackground(Void... params) {
        return MessageApi.getMessageCount(getContext(), userName);
    }

    @Override
    protected void handleResult(MessageCountResult messageCountResult) {
        super.handleResult(messageCountResult);

    }

    @Override
    protected void onPostExecute(MessageCountResult messageCountResult) {
        handleResult(messageCountResult);
    }
}
