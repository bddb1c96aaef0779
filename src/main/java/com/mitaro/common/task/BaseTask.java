/*
 * Each start call spawns a new Thread. run computes runInBackground on that thread and then posts
 * onResult through the handler. If runInBackground throws, the thread ends and onResult is never
 * posted.
 */
package com.mitaro.common.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs runInBackground on its own thread and hands the result to onResult on the handler's thread
 * (the main thread when no handler is given).
 */
public abstract class BaseTask implements Runnable {
    protected Handler handler;
    protected Context context;

    public BaseTask(Handler handler, Context context) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.context = context;
    }

    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        final Object result = runInBackground();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    public abstract Object runInBackground();

    /**
     * Does nothing by default; override it to use the result.
     */
    public void onResult(Object result) {
    }
}
