/*
 * Shows the account settings screen: the stored user's name, an icon loaded in the background,
 * rows that open the username, icon and password screens, and a logout button. The fragment is the
 * callback for its own tasks, with UserDetailsTask results arriving in forwardResult and
 * LogoutTask results in onLogoutResult, which hands them to onResult. It also takes results from
 * the child username and password screens, closes them by popping the back stack, and passes
 * successes to its listeners. onTitlebarClick closes a child screen when that screen's cancel view
 * is clicked, matched by view tag.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.MyApplication;
import com.calnolix.apps.kuke.widget.HolographicImageView;
import com.calnolix.apps.library.imageloader.ImageLoader;
import com.mitaro.apps.data.UserDetails;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.net.LogoutListener;
import com.mitaro.apps.net.ChangePasswordListener;
import com.mitaro.apps.net.ChangeUsernameListener;
import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.tasks.LogoutTask;
import com.mitaro.apps.tasks.UserDetailsTask;
import com.mitaro.apps.widget.TitlebarClickListener;
import com.mitaro.common.Logger;

public class AccountSettingsFragment extends TitleBarFragment implements ResultCallback, ChangeUsernameListener, ChangePasswordListener, TitlebarClickListener,
        LogoutListener {

    public static final String TAG = AccountSettingsFragment.class.getSimpleName();
    
    /**
     * Receives only successful logout results; when null, success has no effect beyond re-enabling
     * the button.
     */
    private ResultCallback resultCallback;
    private ChangeUsernameListener usernameListener;
    private ChangePasswordListener passwordListener;
    
    /**
     * Read from the application in bindCancelButton and again after a username change so the name
     * label can be refilled.
     */
    UserInfo userInfo;

    public AccountSettingsFragment() {
        super(R.layout.account_settings);
    }

    /**
     * Needs getView() to be non-null, so it is called from onActivityCreated. Colors the three row
     * icons dark green for both states and gives each row a click listener that holds this
     * fragment.
     */
    private void bindCancelButton() {
        userInfo = getBaseApplication().getUserInfo();
        View view = getView();
        ((TextView)view.findViewById(R.id.title)).setText(R.string.account_settings);
        ((TextView)view.findViewById(R.id.username)).setText(userInfo.getName());
        view.findViewById(R.id.logout_btn).setOnClickListener(new LogoutClickListener(this));
        
        HolographicImageView imgBtn = (HolographicImageView)view.findViewById(R.id.change_username_btn);
        imgBtn.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        imgBtn.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
        
        imgBtn = (HolographicImageView)view.findViewById(R.id.change_usericon_btn);
        imgBtn.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        imgBtn.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
        
        imgBtn = (HolographicImageView)view.findViewById(R.id.change_password_btn);
        imgBtn.setDefaultColor(getActivity().getResources().getColor(R.color.dark_green));
        imgBtn.setHighlightColor(getActivity().getResources().getColor(R.color.dark_green));
        
        view.findViewById(R.id.user_icon_layout).setOnClickListener(new OpenUserIconClickListener(this));
        view.findViewById(R.id.username_layout).setOnClickListener(new OpenUsernameClickListener(this));
        view.findViewById(R.id.password_layout).setOnClickListener(new BrowsePanelClickListener(this));
    }
    
    /**
     * Runs LogoutTask with progress and error dialogs; the outcome comes back through
     * onLogoutResult.
     */
    void logout(final String userId, final String token) {
        LogoutTask task = new LogoutTask(getActivity(), userId, token);
        task.setListener(this);
        task.setShowDialog(true);
        task.setShowErrorDialog(true);
        task.execute((Void[]) null);
    }
    
    /**
     * Skipped for signed-out users. Runs silently, with no dialogs and no network requirement, and
     * the result arrives in forwardResult.
     */
    private void loadUserDetails() {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null || !userInfo.isAuthenticated()) {
            return;
        }

        UserDetailsTask task = new UserDetailsTask(getActivity(), userInfo.getUserId(), userInfo.getToken());
        task.setShowDialog(false);
        task.setCallback(this);
        task.setRequireNetwork(false);
        task.setShowErrorDialog(false);
        task.execute((Void[]) null);
    }
    
    
    @Override
    public void forward(LoadTask task) {
        super.forward(task);
    }
    
    @Override
    public void forwardResult(LoadTask task, Result result) {
        super.forwardResult(task, result);
        
        // The fragment may have left its activity by the time the task ends, and only UserDetails
        // results are handled here.
        if (getActivity() == null || result == null || !(result instanceof UserDetails)) {
            return;
        }
        UserDetails userDetails = (UserDetails) result;
        
        // Without a thumbnail URL the icon view keeps whatever the layout shows.
        if (userDetails == null || TextUtils.isEmpty(userDetails.getDetailsThumbnail())) {
            return;
        }
        ImageLoader helper = ((MyApplication)getActivity().getApplication()).obtainLibraryHelper(getActivity());
        // The view can be gone if the task finishes after it was destroyed.
        if (getView() == null) {
            return;
        }
        ImageView imgView = (ImageView)getView().findViewById(R.id.user_icon);
        if (imgView == null) {
            return;
        }
        helper.displayImage(userDetails.getDetailsThumbnail(), imgView);
    }
    
    @Override
    public void onResult(Result result) {
        View view = getView();
        // The logout button is re-enabled on every result, failed or null included, so logout can
        // be tried again.
        view.findViewById(R.id.logout_btn).setEnabled(true);
        
        if (result != null && result.isSuccess()) {
            if (resultCallback != null) {
                resultCallback.onResult(result);
            }
        }
    }

    @Override
    public void onLogoutResult(Result result) {
        onResult(result);
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onChangeUsernameResult(Result result) {
        if (result != null && result.isSuccess()) {
            // Pops the username screen before the label is refilled from the application's current
            // UserInfo.
            getFragmentManager().popBackStackImmediate();
            userInfo = getBaseApplication().getUserInfo();
            ((TextView)getView().findViewById(R.id.username)).setText(userInfo.getName());
            
            // Only successful changes are forwarded, and only when a listener is set.
            if (usernameListener != null) {
                usernameListener.onChangeUsernameResult(result);
            }
        }
        
    }

    @Override
    public void onChangePasswordResult(Result result) {
        if (result != null && result.isSuccess()) {
            // Pops the password screen; failures leave it open for another try.
            getFragmentManager().popBackStackImmediate();
            
            if (passwordListener != null) {
                passwordListener.onChangePasswordResult(result);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are bound first, while the details load finishes later and checks for a view
        // itself.
        bindCancelButton();
        loadUserDetails();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTitlebarClick(View view) {
        // Tags are built with Logger.buildTag from each child screen class plus "cancel"; a
        // clicked view with any other tag is ignored.
        String tag = Logger.buildTag(ChangeUsernameFragment.class, "cancel");
        if (tag.equals(view.getTag())) {
            getFragmentManager().popBackStackImmediate();
            return;
        }
        tag = Logger.buildTag(ChangePasswordFragment.class, "cancel");
        if (tag.equals(view.getTag())) {
            getFragmentManager().popBackStackImmediate();
            return;
        }
        tag = Logger.buildTag(ChangeUserIconFragment.class, "cancel");
        if (tag.equals(view.getTag())) {
            getFragmentManager().popBackStackImmediate();
            return;
        }
    }
    
}
