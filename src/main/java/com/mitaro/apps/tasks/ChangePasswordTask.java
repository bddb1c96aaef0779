package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.ResultObserver;

/**
 * Passes four strings, in constructor order, to AccountApi.updatePassword and hands the Result to
 * an optional ResultObserver.
 */
public class FourFieldActionTask extends ResultAsyncTask<Void, Long, Result> {
    private String first;
    private String second;
    private String third;
    private String fourth;
    private ResultObserver listener;

    public FourFieldActionTask(Context context, String first, String second, String third, String fourth) {
        super(context);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Result loadInBackground(Void... params) {
        Result result = AccountApi.updatePassword(getContext(), first, second, third, fourth);
        return result;
    }

    @Override
    protected void handleResult(Result result) {
        // The base class handles the result before onCountResult. To receive it, call setListener
        // before the task completes.
        super.handleResult(result);
        if (listener != null) {
            listener.onCountResult(result);
        }
    }

    public void setListener(ResultObserver listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
