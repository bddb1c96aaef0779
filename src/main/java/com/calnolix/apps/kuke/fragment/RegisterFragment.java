/*
 * Registration screen. After the activity is created, it fills the title and password hint and
 * wires the register and agreement buttons. RegisterButtonListener validates the input and calls
 * registerAccount, which runs a RegisterTask with this fragment as listener. The task's
 * onRegisterDone comes back here, re-enables the register button and hands only successful results
 * to the callback set through setCallback.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.apps.data.RegisterResult;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.RegisterListener;
import com.mitaro.apps.tasks.RegisterTask;

public class RegisterFragment extends TitleBarFragment implements RegisterListener {
    public static final String TAG = RegisterFragment.class.getSimpleName();
    /**
     * Receives successful registrations. It may stay null, in which case success is not forwarded.
     */
    private RegisterListener callback;

    public RegisterFragment() {
        super(R.layout.account_register);
    }

    /**
     * Requires the view, so it runs from onActivityCreated. The layout must contain every view
     * looked up here, since none is null-checked.
     */
    private void bindCancelButton() {

        View parent = getView();
        TextView titleView = (TextView) getView().findViewById(R.id.title);
        titleView.setText(R.string.register_new_account);

        TextView passwordPrompt = (TextView) getView().findViewById(R.id.password_text);
        // The hint embeds the 6 to 20 length range that RegisterButtonListener enforces.
        passwordPrompt.setHint(getString(R.string.login_password_prompt, getString(R.string.password_format_prompt, 6, 20)));

        HolographicImageView btn = (HolographicImageView) parent.findViewById(R.id.register_btn);
        btn.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        btn.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
        btn.setOnClickListener(new RegisterButtonListener(this));

        TextView agrmentBtn = (TextView) parent.findViewById(R.id.agreenment_btn);
        agrmentBtn.setOnClickListener(new AgreementClickListener(this));
    }

    /**
     * The task reports back through onRegisterDone, which calls onRegisterResult.
     */
    final void registerAccount(String username, String password, String email, int appId) {
        // The dialog flags ask the task to show progress and errors itself; this fragment only
        // handles the result.
        RegisterTask task = new RegisterTask(this.getActivity(), username, password, email, appId);
        task.setListener(this);
        task.setShowDialog(true);
        task.setShowErrorDialog(true);

        task.execute((Void[]) null);
    }

    public void onRegisterResult(RegisterResult result) {
        // Re-enabled first, so the button becomes usable again after a failure or a null result as
        // well as after success.
        getView().findViewById(R.id.register_btn).setEnabled(true);
        if(result != null) {
            if (result.isSuccess()) {
                if (callback != null) {
                    callback.onRegisterDone(result);
                }
            }
        }
    }

    public void setCallback(RegisterListener callback) {
        this.callback = callback;
    }

    @Override
    public void onRegisterDone(Result result) {
        // Results are cast to RegisterResult; any other Result subtype would throw
        // ClassCastException here.
        onRegisterResult((RegisterResult) result);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindCancelButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        return parent;
    }
}
