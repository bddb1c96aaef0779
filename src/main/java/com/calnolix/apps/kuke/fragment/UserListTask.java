/*
 * Loader base for UserListFragment: a successful result replaces the fragment's data outright and
 * is redrawn, unlike MessageListTask which appends pages. Results are dropped once the activity is
 * gone or finishing.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.Result;
import com.mitaro.apps.fragment.ContainerPresenter;

abstract public class UserListTask extends ContainerPresenter {
	final UserListFragment fragment;
	
    public UserListTask(UserListFragment fragment, Context context) {
        super(fragment, context);
        this.fragment = fragment;
    }
    
    protected void handleList(DataList result) {
    	if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
    		return;
    	super.handleResult(result);
    	if (result != null && result.isSuccess()) {
		    // setData replaces the held data, so each load shows only its own users.
		    fragment.setData(result);
		    fragment.showUsers(result);
    	}
    }

	@Override
	protected void handleResult(Result result) {
		handleList((DataList)result);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleList((DataList)result);
	}
}
