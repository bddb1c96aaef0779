/*
 * Background load for one page of the file list. The base task gets the page position, and
 * loadInBackground calls MessageApi.getMessages with the stored user, category, page index and
 * page size, returning its DataList.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;

import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.net.MessageApi;

class FileListLoadTask extends MessageListTask {
	final FileListFragment fragment;
	private String userId;
	private int category;
	private int pageIndex;
	private int pageSize;
	
	public FileListLoadTask(FileListFragment fragment, Context context, String userId, int category,
            int pageIndex, int pageSize) {
        super(fragment, context, pageIndex, pageSize);
        this.fragment = fragment;
        this.userId = userId;
        this.category = category;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public DataList loadInBackground(Object... arg0) {
        return MessageApi
                .getMessages(getContext(), userId, category, pageIndex, pageSize);
    }

}
