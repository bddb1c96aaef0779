/*
 * Shows a paged course list filtered by a two-level category choice. Level-1 and level-2
 * categories are read from the base fragment, and their ids feed fetchCourses, which starts a
 * CategoryLoadTask. The page fields are shared with CategoryRefreshListener, which resets or
 * advances page and then calls loadPage. Changing a category or the columns value first resets
 * page to 0 and clears the data, then forces a reload, so new results never mix with old pages.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitaro.apps.data.Category;

public class CategoryListFragment extends BaseCourseListFragment {
    public static final String TAG = CategoryListFragment.class.getSimpleName();
    /**
     * Zero-based page index, page size and the last computed page count; CategoryRefreshListener
     * reads and writes these fields directly.
     */
    int page = 0;
    int pageSize = 12;
    int pageCount = 0;

    public CategoryListFragment() {
        this(true);
    }

    public CategoryListFragment(boolean bReloadIfEmpty) {
        super(bReloadIfEmpty);
    }

    /**
     * Reloads with the currently stored categories and columns value, and passes a null id for a
     * missing category. The load is always forced, because refresh callers clear the data first.
     */
    void loadPage(int page, int pageSize) {
        Category category = getCategory(1);
        Category subCategory = getCategory(2);
        String categoryId = category != null ? category.getId() : null;
        String subCategoryId = subCategory != null ? subCategory.getId() : null;
        fetchCourses(categoryId, subCategoryId, getColumns(), page, pageSize, true);
    }

    final void fetchCourses(String categoryId, String subCategoryId, int tab, int page, int pageSize, boolean bForce) {
        // Skips the request when the fragment is detached. Unless forced, it also skips when data
        // is already present, so a non-forced call never replaces loaded items.
        if(getActivity() != null && (bForce || !hasData())) {
            CategoryLoadTask task = new CategoryLoadTask(this, getActivity(), categoryId, subCategoryId, tab, page, pageSize);
            // Repeats the same request when clicked
            task.setRetryListener(new CategoryClickListener(this, categoryId, subCategoryId, tab, page, pageSize, bForce));
            task.execute((Void[]) null);
        }
    }

    @Override
    public void onCategoryChanged(Category category) {
        super.onCategoryChanged(category);
        if(category != null) {
            // A level-1 category that is unset gets a fresh level-2 category from
            // Category.createOfType, stored under its own config type, so the request carries both
            // ids. A level-1 category that is set triggers no reload here.
            if (category.getConfigType() == 1 && category.isUnset()) {
                page = 0;
                setData(null);
                Category subCategory = Category.createOfType(getActivity(), 2);
                putCategory(subCategory.getConfigType(), subCategory);
                fetchCourses(category.getId(), subCategory.getId(), getColumns(), page, pageSize, true);
            }
            else if(category.getConfigType() == 2) {
                page = 0;
                setData(null);
                // For a level-2 category, its parent id is sent as the level-1 id.
                fetchCourses(category.getParentId(), category.getId(), getColumns(), page, pageSize, true);
            }
        }
    }

    @Override
    public void setColumns(int tab) {
        // Only a changed value reloads; setting the same columns value again keeps the current
        // pages.
        if(getColumns() != tab) {
            super.setColumns(tab);
            page = 0;
            setData(null);
            Category category = getCategory(1);
            Category subCategory = getCategory(2);
            String categoryId = category != null ? category.getId() : null;
            String subCategoryId = subCategory != null ? subCategory.getId() : null;
            fetchCourses(categoryId, subCategoryId, tab, page, pageSize, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(isWithCategoryPanel()) {
            Category category = getCategory(1);
            Category subCategory = getCategory(2);
            String categoryId = category != null ? category.getId() : null;
            String subCategoryId = subCategory != null ? subCategory.getId() : null;
            // Not forced, so data that is already loaded is kept and only an empty list triggers a
            // request.
            fetchCourses(categoryId, subCategoryId, getColumns(), page, pageSize, false);
        }
        if(this.getListView() != null) {
            this.getListView().setOnRefreshListener(new CategoryRefreshListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        return parent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
