/*
 * Load task that shows progress in its ContainerFragment's status view and reports to that
 * fragment. Build it after onActivityCreated, when that view exists.
 */
package com.mitaro.apps.fragment;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;

public abstract class ContainerPresenter extends LoadTask {
	final ContainerFragment owner;

	public ContainerPresenter(ContainerFragment owner, Context context) {
		super(context);
		this.owner = owner;

		setLoadingView(owner.presenter);
		setCallback(owner);
	}
}
