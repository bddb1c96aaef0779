/*
 * Shows the change-password screen: it sets the title, puts the 6-to-20 length rule into the new
 * password hint, and attaches ChangePasswordClickListener to the button. changePassword runs the
 * request, and onChangePasswordResult re-enables the button, shows a success toast and forwards
 * successful results to the callback set by setCallback.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.ChangePasswordListener;
import com.mitaro.apps.tasks.ChangePasswordTask;
import com.mitaro.common.UiUtils;

public class ChangePasswordFragment extends TitleBarFragment implements ChangePasswordListener {

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();
    
    /**
     * When null, a successful change only shows the toast.
     */
    private ChangePasswordListener callback;

    public ChangePasswordFragment() {
        super(R.layout.account_change_password);
    }

    /**
     * Needs getView() to be non-null, so it is called from onActivityCreated.
     */
    private void bindCancelButton() {
        ((TextView)getView().findViewById(R.id.title)).setText(R.string.change_password);
        
        ((TextView)getView().findViewById(R.id.new_password_text)).setHint(
                getString(R.string.new_password_prompt, 
                        getString(R.string.password_format_prompt, 6, 20)));
        HolographicImageView imgBtn = (HolographicImageView)getView().findViewById(R.id.change_password_btn);
        imgBtn.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        imgBtn.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
        
        imgBtn.setOnClickListener(new ChangePasswordClickListener(this));
    }
    
    /**
     * Package-visible so that ChangePasswordClickListener can start the request. Runs with
     * auto-relogin and with progress and error dialogs, and the outcome arrives in
     * onChangePasswordResult.
     */
    final void changePassword(String userid, String token, String oldToken, String newToken) {
        ChangePasswordTask task = new ChangePasswordTask(getActivity(), userid, token, oldToken, newToken);
        task.setListener(this);
        task.setShowDialog(true);
        task.setAutoRelogin(true);
        task.setShowErrorDialog(true);
        task.execute((Void[]) null);
    }

    public void setCallback(ChangePasswordListener callback) {
        this.callback = callback;
    }

    @Override
    public void onChangePasswordResult(Result result) {
        // Re-enabled for every result, failed or null included, so the user can submit again; only
        // success gets the toast and the callback.
        getView().findViewById(R.id.change_password_btn).setEnabled(true);
        if (result != null && result.isSuccess()) {
            UiUtils.showToast(getActivity(), getString(R.string.change_password_success));
            if (callback != null) {
                callback.onChangePasswordResult(result);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindCancelButton();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
}
