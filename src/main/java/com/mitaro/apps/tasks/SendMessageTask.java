package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.MessageApi;
import com.mitaro.apps.net.ResultNotifier;

/**
 * Sends a message through MessageApi.sendMessage. The four strings and pageIndex are passed
 * through unchanged, in constructor order.
 */
public class IndexedActionTask extends LoadTask<Void, Long, Result> {
    private ResultNotifier listener;
    private String first, second, third, fourth;
    private int pageIndex;

    public IndexedActionTask(Context context, String first, String second, String third, String fourth
            , int pageIndex) {
        super(context);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.pageIndex = pageIndex;

    }

    @Override
    public Result loadInBackground(Void... params) {
        Result result = MessageApi.sendMessage(getContext(), first, second, third, fourth, pageIndex);
        return result;
    }

    @Override
    protected void handleResult(Result result) {
        // Base handling runs first. The ResultNotifier is called afterwards, and only if one was
        // set.
        super.handleResult(result);
        if (listener != null)
            listener.onSendResult(result);
    }

    public void setListener(ResultNotifier listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
