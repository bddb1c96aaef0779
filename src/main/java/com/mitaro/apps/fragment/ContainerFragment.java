/*
 * Fragment base that inflates a shared RelativeLayout container, centers an optional content
 * layout in it, and passes load-task results on to one TaskCallback. onCreateView builds the view,
 * and onActivityCreated then wraps it in a LoadStatusView that ContainerPresenter reads, so
 * presenters must be created after that point. Results that arrive while no callback is set are
 * dropped.
 */
package com.mitaro.apps.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calnolix.apps.lib.resource.LibLayouts;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.task.LoadStatusView;
import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.task.TaskCallback;

public class ContainerFragment extends TrackedFragment implements TaskCallback {
	private int columns = 2;
	private int state = 1;
	private int layoutId;

	public ContainerFragment(int layoutId) {
		this.layoutId = layoutId;
	}

	private TaskCallback taskCallback;

	/**
	 * Overloads TrackedFragment.setListener because the parameter type differs, so both listeners
	 * can be held at once.
	 */
	public void setListener(TaskCallback listener) {
		this.taskCallback = listener;
	}

	public void forward(LoadTask origin) {
		if (taskCallback != null) {
			taskCallback.onResult(origin);
		}
	}

	public void forwardResult(LoadTask origin, Result result) {
		if (taskCallback != null) {
			taskCallback.onResult(origin, result);
		}
	}

	@Override
	public void onResult(Object origin) {
		// The cast throws ClassCastException for an origin that is not a LoadTask; the
		// two-argument form also casts result to Result.
		forward((LoadTask) origin);
	}

	@Override
	public void onResult(Object origin, Object result) {
		forwardResult((LoadTask) origin, (Result) result);
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getColumns() {
		return columns;
	}

	public int getState() {
		return state;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	LoadStatusView presenter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter = new LoadStatusView(getActivity(), (ViewGroup) getView());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called only for logging and the lifecycle listener; its return value is not used.
		super.onCreateView(inflater, container, savedInstanceState);

		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				LibLayouts.lib_browse_container, container, false);

		// Zero or less means no content layout, leaving only the container.
		if (layoutId > 0) {
			View result = inflater.inflate(layoutId, container, false);

			layout.addView(result);

			// The cast holds because addView converted the child's params to RelativeLayout
			// params.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) result
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			result.setLayoutParams(layoutParams);
		}

		return layout;
	}
}
