/*
 * Checks the old, new and confirmation password fields of a ChangePasswordFragment on click and,
 * if they pass, starts the change through owner.changePassword.
 */
package com.calnolix.apps.kuke.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.common.UiUtils;

class ChangePasswordClickListener implements View.OnClickListener {

    final ChangePasswordFragment owner;

    ChangePasswordClickListener(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        View v = owner.getView();
        
        // Values are trimmed, so a field holding only spaces counts as empty.
        String oldText = ((EditText)v.findViewById(R.id.old_password_text)).getText().toString().trim();
        String newText = ((EditText)v.findViewById(R.id.new_password_text)).getText().toString().trim();
        String confirmText = ((EditText)v.findViewById(R.id.confirm_new_password_text)).getText().toString().trim();
        // Checks run in order: any empty field, then the new password's length of 6 to 20, then
        // match. Example: "abc12" (5 chars) gets the format prompt even when confirmation matches.
        if (TextUtils.isEmpty(oldText) || TextUtils.isEmpty(newText) || TextUtils.isEmpty(confirmText)) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.pls_enter_password));
            return;
        } else if (newText.length() < 6 || newText.length() > 20) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.password_format_prompt, 6, 20));
            return;
        } else if (!newText.equals(confirmText)) {
            UiUtils.showToast(owner.getActivity(), owner.getString(R.string.password_not_same));
            return;
        } else {
            UiUtils.hideKeyboard(owner.getActivity());
            
            // User id and token come from the application's current UserInfo.
            UserInfo userInfo = owner.getBaseApplication().getUserInfo();
            owner.changePassword(userInfo.getUserId(), userInfo.getToken(), oldText, newText);
            // Stays disabled until onChangePasswordResult re-enables it, which blocks double
            // submits.
            view.setEnabled(false);
        }
        
    }
}
