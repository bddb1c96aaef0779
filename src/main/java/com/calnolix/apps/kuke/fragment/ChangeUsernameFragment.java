/*
 * Hosts the change-username form and runs the server update for it. ChangeUsernameClickListener
 * checks the input and calls submitUsername, which starts an UpdateUserInfoTask with this fragment
 * as its listener. onChangeUsernameResult then re-enables the confirm button and, on success,
 * shows a toast and passes the result on to an optional outside listener set by setListener. The
 * button wiring needs the inflated view, so it runs in onActivityCreated.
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
import com.mitaro.apps.net.ChangeUsernameListener;
import com.mitaro.apps.tasks.UpdateUserInfoTask;
import com.mitaro.common.UiUtils;

/**
 * 
 * Classname:ChangeUsernameFragment
 * Description:修改用户名称界面
*/
public class ChangeUsernameFragment extends TitleBarFragment implements ChangeUsernameListener {
    public static final String TAG = ChangeUsernameFragment.class.getSimpleName();

    /**
     * Outside listener set through setListener; it hears only successful results and may stay
     * null.
     */
    private ChangeUsernameListener usernameListener;

    public ChangeUsernameFragment() {
        super(R.layout.account_change_username);
    }

    /**
     * Sets the title text and makes the confirm button dark green in both default and highlight
     * states before attaching the click listener.
     */
    private void bindCancelButton() {
        TextView titleLabel = (TextView) getView().findViewById(R.id.title);
        titleLabel.setText(R.string.change_username);

        HolographicImageView confirmButton = (HolographicImageView) getView().findViewById(R.id.change_username_btn);
        confirmButton.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        confirmButton.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
        confirmButton.setOnClickListener(new ChangeUsernameClickListener(this));
    }

    /**
     * This fragment is the task's listener, so onChangeUsernameResult receives every outcome. The
     * task shows a progress dialog and an error dialog, and logs in again on its own if needed.
     */
    final void submitUsername(String userId, String token, String username) {
        UpdateUserInfoTask taskUpdate = new UpdateUserInfoTask(getActivity(), userId, token, username);
        taskUpdate.setListener(this);

        taskUpdate.setShowDialog(true);
        taskUpdate.setAutoRelogin(true);
        taskUpdate.setShowErrorDialog(true);
        taskUpdate.execute((Void[]) null);
    }

    public void setListener(ChangeUsernameListener listener) {
        usernameListener = listener;
    }

    @Override
    public void onChangeUsernameResult(Result result) {
        // The button is re-enabled for every outcome, failed and null results included, so the
        // user can try again.
        getView().findViewById(R.id.change_username_btn).setEnabled(true);
        if (result != null && result.isSuccess()) {
            UiUtils.showToast(getActivity(), getString(R.string.change_username_success));
            
            if (usernameListener != null) {
                usernameListener.onChangeUsernameResult(result);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound here rather than in the constructor because getView only returns the layout once
        // it has been created.
        bindCancelButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
