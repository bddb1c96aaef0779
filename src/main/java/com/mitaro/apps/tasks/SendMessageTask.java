/*
 * Sends one message and reports its Result. The constructor captures sender, recipients, title,
 * content and type, and loadInBackground hands them to the API. onPostExecute then passes the
 * Result to handleResult, which ends with the optional listener.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.MessageApi;
import com.mitaro.apps.net.SendMessageListener;

/**
 * Sends a message through MessageApi.sendMessage. The four strings and the type are passed
 * through unchanged, in constructor order.
 */
public class SendMessageTask extends LoadTask<Void, Long, Result> {
    private SendMessageListener listener;
    /**
     * Stored as given, null included; nothing here checks, trims or splits these strings before
     * they reach the API.
     */
    private String userId, users, title, content;
    private int type;

    public SendMessageTask(Context context, String userId, String users, String title, String content
            , int type) {
        super(context);
        this.userId = userId;
        this.users = users;
        this.title = title;
        this.content = content;
        this.type = type;

    }

    @Override
    public Result loadInBackground(Void... params) {
        return MessageApi.sendMessage(getContext(), userId, users, title, content, type);
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs first. The SendMessageListener is called afterwards, and only if one
        // was set.
        super.handleResult(result);
        if (listener != null)
            listener.onSendResult(result);
    }

    /**
     * Call before the result arrives, since handleResult reads this field once and a later
     * listener misses the outcome.
     */
    public void setListener(SendMessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
