/*
 * Base for screens with a title bar: once the view exists it hooks up the cancel button and
 * forwards clicks on it to the TitlebarClickListener passed to forward.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.fragment.ContainerFragment;
import com.mitaro.apps.widget.TitlebarClickListener;
import com.mitaro.common.Logger;

public class TitleBarFragment extends ContainerFragment implements View.OnClickListener {

	protected TitlebarClickListener titlebarListener;
	
	public TitleBarFragment(int layoutId) {
		super(layoutId);
	}
	
	/**
	 * Tags the button with a value built from the concrete class, so a shared listener can tell
	 * whose cancel was pressed; layouts without cancel_btn are skipped.
	 */
	private void bindCancelButton() {
		ImageView cancelButton = (ImageView) getView().findViewById(R.id.cancel_btn);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(this);
			cancelButton.setTag(Logger.buildTag(getClass(), "cancel"));
		}
	}
	
	public void forward(TitlebarClickListener listener) {
		titlebarListener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding waits until here because it needs getView.
		bindCancelButton();
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when forward has not been called.
		if (titlebarListener != null) {
			titlebarListener.onTitlebarClick(v);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
