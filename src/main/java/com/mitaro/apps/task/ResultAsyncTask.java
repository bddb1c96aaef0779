/*
 * AsyncTask base for requests that return a Result. onPreExecute checks network and login,
 * cancelling the task and prompting when a check fails, and may show a progress dialog.
 * doInBackground runs the subclass's loadInBackground through performWork; on a session-invalid
 * result it logs in again with the stored email and password and retries once. Completion and
 * cancellation go through handleResult and handleCancel, which dismiss the dialog and, when
 * showErrorDialog is set, show error dialogs. Subclasses such as LoadTask override these handlers
 * and call super to keep that behaviour.
 */
package com.mitaro.apps.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calnolix.apps.lib.resource.LibStrings;
import com.mitaro.apps.BaseApplication;
import com.mitaro.apps.data.LoginResult;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.common.task.BackgroundWorker;
import com.mitaro.common.DialogUtils;
import com.mitaro.common.Logger;
import com.mitaro.common.NetworkUtils;
import com.mitaro.common.UiUtils;

public abstract class ResultAsyncTask<P, G, R extends Result> extends AsyncTask<P, G, R> implements BackgroundWorker {
    
    protected ProgressDialog progressDialog;
    
    protected Context context;
    
    protected boolean showDialog = false;
    
    /**
     * Text shown in the progress dialog when showDialog is set.
     */
    protected String message;
        
    protected boolean requireNetwork = true;
    
    protected boolean requireLogin = false;
    
    /**
     * Controls the single silent re-login and retry in doWork.
     */
    protected boolean autoRelogin = true;
    
    /**
     * When false, handleResult reports failures through no dialog and leaves the session token as
     * it is.
     */
    protected boolean showErrorDialog = false;
    
    /**
     * No setter here; subclasses assign it directly. Together with showErrorDialog, it makes the
     * error dialog's button finish an Activity context.
     */
    protected boolean finishOnError = false;
    
    public ResultAsyncTask(Context context) {
        this.context = context;
    }
    
    void showLoginDialog(Context context) {
        UiUtils.showDialog(context, context.getString(LibStrings.lib_login), new DismissClickListener(this, context), 
                context.getString(LibStrings.lib_cancel), null, context.getString(LibStrings.lib_account_not_login), true);
    }
    
    /**
     * The request itself, run on the background thread; its result reaches handleResult.
     */
    public abstract Object loadInBackground(P... params);

    @Override
    public Object performWork(Object[] args) {
        // The cast to P[] is unchecked, because the generic array type is erased at run time.
        return loadInBackground((P[]) args);
    }

    protected Result doWork(Object... args) {
        // A task cancelled before it starts returns null, which handleResult and LoadTask treat as
        // a failure.
        if (!isCancelled()) {
            Logger.logInfo("ResultAsyncTask", "doInBackground: " + getClass().getCanonicalName());
            Result result = (Result) performWork(args);
            // Runs only when stored credentials are non-empty. If login fails, the original result
            // is returned; if the retry is session-invalid again, that result is returned
            // unchanged, so there is at most one retry.
            if (autoRelogin && result != null && result.isSessionInvalid()) {// 自动登录
                UserInfo userInfo = getApp().getUserInfo();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmail()) && !TextUtils.isEmpty(userInfo.getPassword())) {
                    LoginResult loginResult = AccountApi.login(context, userInfo.getEmail(), userInfo.getPassword());
                    if (loginResult.isSuccess()) {
                        userInfo.updateFromLogin(loginResult);
                        getApp().setUserInfo(userInfo);
                        // The same arguments are sent again after the new login.
                        result = (Result) performWork(args);// 重新登录之后，重试当前操作
                    }
                }
            }
            return result;
        }
        return null;
    }
    
    @Override
    protected R doInBackground(P... args) {
        return (R) doWork(args);
    }
    
    protected void handleCancel(Result result) {
        // This calls AsyncTask's own onCancelled, not this class's override, which would call back
        // into handleCancel and loop.
        super.onCancelled((R) result);
        Logger.logInfo("ResultAsyncTask", "onCancelled: " + getClass().getCanonicalName());
        dismissProgressDialog();
    }
    
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    @Override
    protected void onCancelled(R result) {
        handleCancel((Result) result);
    }
    
    protected void handleResult(R result) {
        // Calls AsyncTask's onPostExecute directly for the same reason: this class's onPostExecute
        // calls handleResult.
        super.onPostExecute(result);
        Logger.logInfo("ResultAsyncTask", "onPostExecute: " + getClass().getCanonicalName());
        dismissProgressDialog();
        if (showErrorDialog) {
            // Server errors are checked first, then an invalid session, which only clears the
            // stored token without a dialog, then any other failure, which shows the result's
            // message.
            if (result != null && result.isFailure()) {
                if (result.isServerError()) {
                    DialogUtils.showNetworkErrorDialog(context, finishOnError ? new FinishOnClickListener(this, context) : null);
                } else if (result.isSessionInvalid()) {
                    UserInfo user = getApp().getUserInfo();
                    user.setToken(null);
                    getApp().setUserInfo(user);
                } else {
                    DialogUtils.showConfirmDialog(context, result.getMessage(), finishOnError 
                            ? new FinishOnClickListener(this, context) : null);
                }
            }
        }
    }
    
    @Override
    protected void onPostExecute(R result) {
        handleResult(result);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.logInfo("ResultAsyncTask", "onPreExecute: " + getClass().getCanonicalName());
        if (requireNetwork && !NetworkUtils.checkNetworkOrPrompt(context)) {
            // The early return skips the login check and the progress dialog, so no dialog is left
            // to dismiss.
            cancel(true);
            return;
        }
        if (requireLogin) {
            UserInfo userInfo = getApp().getUserInfo();
            // A task that needs a login is cancelled before it runs, and the login prompt is shown
            // in its place.
            if (userInfo == null || !userInfo.isAuthenticated()) {// 未登录
                cancel(true);
                showLoginDialog(context);
                return;
            }
        }
        if (showDialog) {
            // The dialog is kept so that either completion path can dismiss it.
            progressDialog = DialogUtils.showProgressDialog(context, message);
        }
    }
    
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
    
    public Context getContext() {
        return context;
    }
    
    public void setRequireNetwork(boolean requireNetwork) {
        this.requireNetwork = requireNetwork;
    }
    
    /**
     * Requires that the application class is a BaseApplication; otherwise the cast throws.
     */
    protected BaseApplication getApp() {
        return (BaseApplication) context.getApplicationContext();
    }
    
    public void setAutoRelogin(boolean isEnable) {
        this.autoRelogin = isEnable;
    }
    
    public void setShowErrorDialog(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }

}
