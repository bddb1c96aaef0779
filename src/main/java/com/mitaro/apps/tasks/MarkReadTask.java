package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.ActionResultListener;
import com.mitaro.apps.net.MessageApi;

/**
 * Calls MessageApi.setReaded with name, value and extra in that order, and passes the Result to an
 * optional ActionResultListener.
 */
public class ActionTask extends LoadTask<Void, Long, Result> {
    private String name, value, extra;
    private ActionResultListener listener;

    public ActionTask(Context context, String name, String value, String extra) {
        super(context);
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public Result loadInBackground(Void... params) {
        Result result = MessageApi.setReaded(getContext(), name, value, extra);
        return result;
    }

    @Override
    protected void handleResult(Result result) {
        super.handleResult(result);
        if (listener != null) {
            listener.onActionResult(result);
        }
    }

    public void setListener(ActionResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
