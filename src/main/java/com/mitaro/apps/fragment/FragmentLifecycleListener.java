/*
 * Receives fragment lifecycle events. TrackedFragment calls each method after the matching
 * framework step and passes itself as the fragment.
 */
package com.mitaro.apps.fragment;

import android.app.Fragment;

public interface FragmentLifecycleListener {
    public void onResume(Fragment fragment);

    public void onAttach(Fragment fragment);
    public void onCreate(Fragment fragment);
    public void onCreateView(Fragment fragment);
    public void onActivityCreated(Fragment fragment);
    public void onStart(Fragment fragment);
    public void onPause(Fragment fragment);
    public void onStop(Fragment fragment);
    public void onDestroyView(Fragment fragment);
    public void onDestroy(Fragment fragment);
    public void onDetach(Fragment fragment);
}
