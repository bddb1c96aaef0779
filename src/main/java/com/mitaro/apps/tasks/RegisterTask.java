package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.ResultAsyncTask;
import com.mitaro.apps.data.RegisterResult;
import com.mitaro.apps.net.AccountApi;
import com.mitaro.apps.net.RegisterListener;

/**
 * Registers an account from userName, password, email and age, passed unchanged to
 * AccountApi.register. The RegisterResult goes to an optional RegisterListener.
 */
public class RegisterTask extends ResultAsyncTask<Void, Long, RegisterResult> {
    private String userName;
    private String password;
    private String email;
    private int age;
    private RegisterListener listener;

    public RegisterTask(Context context, String userName, String password, String email, int age) {
        super(context);
        this.userName = userName;
        this.password = password;
        this.email = email;
        this.age = age;
    }

    @Override
    public RegisterResult loadInBackground(Void... params) {
        return AccountApi.register(getContext(), userName, password, email, age);
    }

    @Override
    protected void handleResult(RegisterResult registerResult) {
        // Base handling runs before onRegisterDone. Without a listener, the result reaches only
        // the base class.
        super.handleResult(registerResult);
        if (listener != null) {
            listener.onRegisterDone(registerResult);
        }
    }

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(RegisterResult registerResult) {
        handleResult(registerResult);
    }
}
