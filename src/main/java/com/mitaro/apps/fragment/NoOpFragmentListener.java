/*
 * Implements every FragmentLifecycleListener callback as an empty method. It can serve as a
 * listener that ignores all events, or as a base class that overrides only the events it needs.
 */
package com.mitaro.apps.fragment;

import android.app.Fragment;

/**
 * Holds no state, so one instance can be shared.
 */
public class NoOpFragmentListener implements FragmentLifecycleListener {

    @Override
    public void onResume(Fragment fragment) {
    }

    @Override
    public void onAttach(Fragment fragment) {
    }

    @Override
    public void onCreate(Fragment fragment) {
    }

    @Override
    public void onCreateView(Fragment fragment) {
    }

    @Override
    public void onActivityCreated(Fragment fragment) {
    }

    @Override
    public void onStart(Fragment fragment) {
    }

    @Override
    public void onPause(Fragment fragment) {
    }

    @Override
    public void onStop(Fragment fragment) {
    }

    @Override
    public void onDestroyView(Fragment fragment) {
    }

    @Override
    public void onDestroy(Fragment fragment) {
    }

    @Override
    public void onDetach(Fragment fragment) {
    }

}
