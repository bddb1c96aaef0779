/*
 * Fragment base that logs each lifecycle callback under the subclass's simple name, calls the
 * framework step, and then notifies an optional FragmentLifecycleListener with itself. When its
 * host is a BaseActivity, it registers with that activity's helper in onAttach and unregisters in
 * onDetach. It also gives subclasses typed access to the host activity and application, and
 * through the application to user info, settings and a CacheHolder.
 */
package com.mitaro.apps.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitaro.apps.AppSettings;
import com.mitaro.apps.BaseActivity;
import com.mitaro.apps.BaseApplication;
import com.mitaro.apps.cache.CacheHolder;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.common.Logger;

public class TrackedFragment extends Fragment {

    /**
     * Null by default, in which case each forwarding callback skips notification.
     */
    private FragmentLifecycleListener listener;

    public void setListener(FragmentLifecycleListener listener) {
        this.listener = listener;
    }

    public FragmentLifecycleListener getListener() {
        return listener;
    }

    /**
     * Throws ClassCastException if the host is not a BaseActivity; onAttach and onDetach check
     * with instanceof before calling it.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Needs the fragment to be attached, since getActivity returns null otherwise and the call
     * would throw NullPointerException. The application must also be a BaseApplication.
     */
    public BaseApplication getBaseApplication() {
        return (BaseApplication) getActivity().getApplication();
    }

    protected UserInfo getUserInfo() {
        return getBaseApplication().getUserInfo();
    }

    /**
     * Returns whatever the application's getPushManager yields.
     */
    protected CacheHolder getCacheHolder() {
        return getBaseApplication().getPushManager();
    }

    protected AppSettings getAppFacade() {
        return getBaseApplication().getSettings();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Logging comes before super and the listener call after it, so listeners see the fragment
        // once the framework step has completed.
        Logger.logInfo(this.getClass().getSimpleName() , "#### onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        if (listener != null) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onAttach()");
        super.onAttach(activity);

        // Registration happens after super.onAttach, so getActivity already returns the host.
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().getHelper().addFragment(this);
        }

        if (listener != null) {
            listener.onAttach(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onCreate()");
        super.onCreate(savedInstanceState);

        if (listener != null) {
            listener.onCreate(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onCreateView()");
        // The framework default returns null; subclasses such as ContainerFragment build their own
        // view and call this only for logging and the listener.
        View result = super.onCreateView(inflater, container, savedInstanceState);

        if (listener != null) {
            listener.onCreateView(this);
        }

        return result;
    }

    @Override
    public void onDestroy() {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onDestroy()");
        super.onDestroy();

        if (listener != null) {
            listener.onDestroy(this);
        }
    }

    @Override
    public void onDestroyView() {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onDestroyView()");
        super.onDestroyView();

        if (listener != null) {
            listener.onDestroyView(this);
        }
    }

    @Override
    public void onDetach() {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onDetach()");
        super.onDetach();

        // Mirrors the registration in onAttach, so the helper drops this fragment.
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().getHelper().removeFragment(this);
        }

        if (listener != null) {
            listener.onDetach(this);
        }
    }

    @Override
    public void onPause() {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onPause()");
        super.onPause();

        if (listener != null) {
            listener.onPause(this);
        }
    }

    @Override
    public void onResume() {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onResume()");
        super.onResume();

        if (listener != null) {
            listener.onResume(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Logged only, because FragmentLifecycleListener has no matching callback.
        Logger.logInfo(this.getClass().getSimpleName() , "#### onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onStart()");
        super.onStart();

        if (listener != null) {
            listener.onStart(this);
        }
    }

    @Override
    public void onStop() {
        Logger.logInfo(this.getClass().getSimpleName() , "#### onStop()");
        super.onStop();

        if (listener != null) {
            listener.onStop(this);
        }
    }
}
