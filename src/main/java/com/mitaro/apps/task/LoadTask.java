/*
 * ResultAsyncTask variant that reflects its life cycle in an optional LoadStatusView and reports
 * to an optional TaskCallback. Before work it clears any old error, shows the spinner and calls
 * the one-argument onResult. On completion or cancellation it hides the spinner, shows the error
 * panel wired to retryListener when the result is null or unsuccessful, and calls the two-argument
 * onResult.
 */
package com.mitaro.apps.task;

import android.content.Context;
import android.view.View;

import com.mitaro.apps.data.base.Result;

public abstract class LoadTask<P, G, R extends Result> extends ResultAsyncTask<P, G, R> {
    
    protected LoadStatusView loadingView;
    
    protected TaskCallback callback;
    
    protected View.OnClickListener retryListener;
    
    public LoadTask(Context context) {
        super(context);
    }
    
    public LoadStatusView getLoadingView() {
        return loadingView;
    }
    
    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }
    
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
    
    public void setLoadingView(LoadStatusView loadingView) {
        this.loadingView = loadingView;
    }
    
    @Override
    protected void handleResult(R result) {
        super.handleResult(result);
        if (loadingView != null) {
            loadingView.hideProgress();
            // A cancelled or skipped task delivers a null result, so it also shows the error panel
            // and lets the user retry.
            if (result == null || !result.isSuccess()) {
                loadingView.showError(null, retryListener);
            }
        }
        if (callback != null) {
            callback.onResult(this, result);
        }
    }
    
    @Override
    protected void handleCancel(Result result) {
        super.handleCancel(result);
        if (loadingView != null) {
            loadingView.hideProgress();
            if (result == null || !result.isSuccess()) {
                loadingView.showError(null, retryListener);
            }
        }
        if (callback != null) {
            callback.onResult(this, result);
        }
    }
    
    @Override
    protected void onCancelled(R result) {
        handleCancel((Result) result);
    }

    @Override
    protected void onPostExecute(R result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // These steps run even when super.onPreExecute has just cancelled the task, for example
        // when there is no network; the cancellation path then hides the spinner again and shows
        // the error.
        if (loadingView != null) {
            loadingView.hideError();
            loadingView.showProgress();
        }
        if (callback != null) {
            callback.onResult(this);
        }
    }

}
