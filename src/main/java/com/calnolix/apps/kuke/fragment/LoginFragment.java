/*
 * Hosts the login screen. Once the activity exists it wires the login button and two links, runs
 * an asynchronous login task and hands a successful result to the listener set by setListener.
 * LoginClickListener calls login, and the reset and register listeners push screens onto the back
 * stack with this fragment as their parent. A successful registration pops the register screen and
 * logs in again with the credentials the application now holds. Title-bar cancel clicks from
 * either child screen pop that screen off the back stack.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.common.util.Utils;
import com.mitaro.apps.data.LoginResult;
import com.mitaro.apps.data.RegisterResult;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.RegisterListener;
import com.mitaro.apps.net.LoginListener;
import com.mitaro.apps.tasks.LoginTask;
import com.mitaro.apps.widget.TitlebarClickListener;

public class LoginFragment extends TitleBarFragment implements
        LoginListener,
        RegisterListener,
        TitlebarClickListener {
    public static final String TAG = LoginFragment.class.getSimpleName();

    private LoginListener loginListener;
    /**
     * Sets the title, fills the account field with the stored email and attaches the click
     * listeners. It needs the view, so it runs from onActivityCreated.
     */
    private void bindCancelButton() {

        final View view = getView();

        ((TextView) getView().findViewById(
                R.id.title)).setText(getString(R.string.login_what, getString(R.string.weike)));
        ((TextView) view.findViewById(R.id.account_text)).setText(getUserInfo().getEmail());
        HolographicImageView loginButton = ((HolographicImageView) view.findViewById(R.id.login_btn));
        loginButton.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        loginButton.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
        loginButton.setOnClickListener(new LoginClickListener(this));

        view.findViewById(R.id.forget_password_btn).setOnClickListener(new ForgetPasswordClickListener(this));
        view.findViewById(R.id.register_btn).setOnClickListener(new RegisterClickListener(this));
    }

    void login(String account, String password) {
        // Results come back through this fragment's onLoginDone, which casts them to LoginResult.
        LoginTask loginTask = new LoginTask(getActivity(), account, password);
        loginTask.setListener(this);
        loginTask.setShowDialog(true);
        loginTask.setShowErrorDialog(true);
        loginTask.execute((Void[])null);
    }

    public LoginFragment() {
        super(R.layout.account_login);
    }

    public void onLoginResult(LoginResult result) {
        View view = getView();
        // A screen already left has no view to re-enable.
        if (view != null) {
            // Re-enables the button that LoginClickListener disabled, whether or not the login
            // succeeded.
            view.findViewById(R.id.login_btn).setEnabled(true);
        }

        if (result != null && result.isSuccess()) {
            // Only a non-null, successful result reaches the outer listener, so a failure leaves
            // the user on this screen.
            if (loginListener != null) {
                loginListener.onLoginDone(result);
            }
        }
    }

    public void onRegisterResult(RegisterResult result) {
        if (result != null && result.isSuccess()) {
            // Removes the register screen before logging in with the email and password the
            // application now holds for the user.
            getFragmentManager().popBackStackImmediate();

            UserInfo userInfo = getBaseApplication().getUserInfo();
            login(userInfo.getEmail(), userInfo.getPassword());
        }
    }

    public void setListener(LoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * Register results arrive here and login results arrive in onLoginDone. Each cast assumes
     * that channel only ever carries that result type.
     */
    @Override
    public void onRegisterDone(Result result) {
        onRegisterResult((RegisterResult) result);
    }

    @Override
    public void onLoginDone(Result result) {
        onLoginResult((LoginResult) result);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindCancelButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTitlebarClick(View view) {
        // Tags are compared with Utils.buildTag output, so a child's cancel button must carry the
        // tag built from its class and "cancel". Both cases pop one back-stack entry.
        if (Utils.buildTag(ResetPasswordFragment.class, "cancel").equals(view.getTag())) {
            getFragmentManager().popBackStackImmediate();
        } else if (Utils.buildTag(RegisterFragment.class, "cancel").equals(view.getTag())) {
            getFragmentManager().popBackStackImmediate();
        }
    }
}
