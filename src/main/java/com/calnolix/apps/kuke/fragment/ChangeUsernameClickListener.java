/*
 * Validates the username typed on the change-username screen and starts the update through the
 * fragment. The click trims the input and rejects empty or over-long names with a toast. Otherwise
 * it hides the keyboard, submits with the signed-in user's id and token, and disables the clicked
 * button until the fragment hears back.
 */
package com.calnolix.apps.kuke.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.common.UiUtils;

class ChangeUsernameClickListener implements View.OnClickListener {
    final ChangeUsernameFragment fragment;

    ChangeUsernameClickListener(ChangeUsernameFragment changeUsernameFragment) {
        this.fragment = changeUsernameFragment;
    }

    @Override
    public void onClick(View v) {
        EditText usernameEditText = (EditText) fragment.getView().findViewById(R.id.username_text);
        // Leading and trailing spaces are dropped before the checks, so "  ab  " is both tested
        // and sent as "ab".
        String username = usernameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.pls_enter_username));
        } else if (username.length() > 16) {
            UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.username_maxlen));
        } else {
            UiUtils.hideKeyboard(fragment.getActivity());

            UserInfo me = fragment.getBaseApplication().getUserInfo();

            fragment.submitUsername(me.getUserId(), me.getToken(), username);
            // The button is disabled after submitting to block repeat requests.
            // onChangeUsernameResult re-enables it when the task reports back.
            v.setEnabled(false);
        }
    }
}
