/*
 * Background loader behind UserFolderListFragment: the user id from the constructor goes to
 * TeacherApi.getTeachers, and the returned DataList feeds the base UserListTask handling.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.TeacherApi;

class UserFolderLoadTask extends UserListTask {
    final UserFolderListFragment folderFragment;
    private String userId;

    public UserFolderLoadTask(final UserFolderListFragment owner, final Context context, final String userId) {
        super(owner, context);
        this.folderFragment = owner;
        this.userId = userId;
    }

    @Override
    public DataList loadInBackground(Object... params) {
        // The varargs params are ignored; each task serves only the user id it was built with.
        return TeacherApi.getTeachers(getContext(), userId);
    }
}
