/*
 * Fetches the category library through CategoryApi using only the task's Context, then routes the
 * finished value from onPostExecute to handleResult, which defers to the base class.
 */
package com.mitaro.apps.tasks;

import android.content.Context;

import com.mitaro.apps.task.LoadTask;
import com.mitaro.apps.data.CategoryLibrary;
import com.mitaro.apps.net.CategoryApi;

public class CategoryLibraryTask extends LoadTask<Void, Long, CategoryLibrary> {
    public CategoryLibraryTask(Context context) {
        super(context);
    }

    @Override
    public CategoryLibrary loadInBackground(Void... params) {
        return CategoryApi.fetchCategoryLibrary(getContext());
    }

    @Override
    protected void handleResult(CategoryLibrary categoryLibrary) {
        super.handleResult(categoryLibrary);
    }

    @Override
    protected void onPostExecute(CategoryLibrary categoryLibrary) {
        handleResult(categoryLibrary);
    }
}
