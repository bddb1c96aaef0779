/*
 * Password reset screen. It sets the title, pre-fills the email from the signed-in user and
 * attaches EmailSubmitClickListener, given this fragment and the email field, to the reset button.
 * resetPassword runs a ResetPasswordTask with this fragment as listener. onResetPasswordResult
 * then re-enables the button, pops back to the previous screen on success and shows the result
 * message.
 */
package com.calnolix.apps.kuke.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.ResetPasswordListener;
import com.mitaro.apps.tasks.ResetPasswordTask;
import com.mitaro.common.UiUtils;

public class ResetPasswordFragment extends TitleBarFragment implements ResetPasswordListener {
    public static final String TAG = ResetPasswordFragment.class.getSimpleName();

    public ResetPasswordFragment() {
        super(R.layout.account_reset_password);
    }

    /**
     * Runs from onActivityCreated because it looks up views; none of them is null-checked.
     */
    private void bindCancelButton() {

        View parent = getView();
        TextView titleView = (TextView) getView().findViewById(R.id.title);
        titleView.setText(R.string.get_back_password);

        HolographicImageView btn = (HolographicImageView) getView().findViewById(R.id.reset_password_btn);
        btn.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        btn.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));

        EditText emailText = (EditText) getView().findViewById(R.id.email_text);
        // With no stored user, the email field keeps whatever the layout defines.
        UserInfo user = getBaseApplication().getUserInfo();
        if(user != null) {
            String email = user.getEmail();
            emailText.setText(email);
            if(!TextUtils.isEmpty(email)) {
                // Places the cursor after the pre-filled address, so editing starts at its end.
                emailText.setSelection(email.length());
            }
        }

        btn.setOnClickListener(new EmailSubmitClickListener(this, emailText));
    }

    /**
     * The task reports back through onResetPasswordResult.
     */
    void resetPassword(String email) {
        // The progress, auto-relogin and error-dialog flags are all set before execute; the task
        // reports back only through onResetPasswordResult.
        ResetPasswordTask task = new ResetPasswordTask(this.getActivity(), email);
        task.setListener(this);
        task.setShowDialog(true);
        task.setAutoRelogin(true);
        task.setShowErrorDialog(true);

        task.execute((Void[]) null);
    }

    @Override
    public void onResetPasswordResult(Result result) {
        View parent = getView();
        // Re-enabled before the result is inspected, so a failed or null result still leaves the
        // button usable.
        parent.findViewById(R.id.reset_password_btn).setEnabled(true);
        if(result != null) {
            if (result.isSuccess()) {
                FragmentManager fragManager = getFragmentManager();
                fragManager.popBackStack();
            }
            // The message toast appears for both success and failure; a null result shows nothing.
            UiUtils.showToast(getActivity(), result.getMessage());
        }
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
