/*
 * Loads one page of folder contents for FolderFileListFragment and filters it before display.
 * loadInBackground picks the CourseApi call by type. handleResult, reached from onPostExecute,
 * then drops items that are not type 5 when inside a positive-numbered folder, before passing the
 * list to the base handler.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.mitaro.apps.data.CourseInfo;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.CourseApi;

import java.util.Iterator;

class CourseListLoadTask extends BaseCourseLoadTask {
    final FolderFileListFragment fileListFragment;
    private String userId;
    private int type;
    private String ownerId;
    private String parentId;
    private int tab;
    private int page;
    private int pageSize;

    public CourseListLoadTask(final FolderFileListFragment owner, final Context context, final String userId, final int type, final String ownerId, final String parentId, final int tab, final int page, final int pageSize) {
        super(owner, context, page, pageSize);
        this.fileListFragment = owner;
        this.userId = userId;
        this.type = type;
        this.ownerId = ownerId;
        this.parentId = parentId;
        this.tab = tab;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public DataList loadInBackground(Object... params) {
        // Type 2 asks for the user's folder courses with a fixed 1 argument, and type 1 asks by
        // owner and parent with a fixed 5. Any other type yields null, which handleResult passes
        // on unfiltered.
        if(type == 2) {
            return CourseApi.getFolderCourses(getContext(), userId, parentId, 1, tab, page, pageSize);
        }
        else if(type == 1) {
            return CourseApi.getFolderCoursesByParent(getContext(), userId, ownerId, parentId, 5, tab, page, pageSize);
        }
        return null;
    }

    @Override
    protected void handleResult(DataList result) {
        if(result != null && result.isSuccess()) {
            Iterator<CourseInfo> iter = result.getItems().iterator();
            // Inside a sub-folder only items of type 5 are kept
            boolean isFolder = !TextUtils.isEmpty(parentId) && (Integer.valueOf(parentId) > 0);
            while (iter.hasNext()) {
                CourseInfo info = iter.next();
                if (info.getType() != 5 && isFolder) {
                    iter.remove();
                }
            }
        }
        // Also reached for null or failed results, so the base handler still sees them.
        super.handleResult(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Sends the raw task result through the filtering handleResult above.
        handleResult((DataList) result);
    }
}
