/*
 * Holds a CategoryLibrary set from outside and answers lookups against its grade list. Every query
 * returns null until setLibrary supplies a library.
 */
package com.mitaro.apps.cache;

import android.content.Context;

import com.mitaro.apps.data.Category;
import com.mitaro.apps.data.CategoryLibrary;
import com.mitaro.apps.data.base.DataList;
import com.mitaro.apps.data.base.MappedDataList;

public class CategoryCache extends ContextBase {

    private CategoryLibrary library;

    public CategoryCache(Context context) {
        super(context);
    }

    public CategoryLibrary getLibrary() {
        return library;
    }

    /**
     * Returns the sub-categories of the grade keyed by id. It returns null when there is no
     * library, no grade list or no entry for id, and an entry that is not a Category throws
     * ClassCastException.
     */
    public DataList getCategoryData(String id) {
        DataList result = null;

        if (library != null) {
            // 按 id 查找分类
            MappedDataList grades = library.getGradeList();
            if (grades != null) {
                Category ctg = (Category) grades.getItemsByKey().get(id);
                if (ctg != null) {
                    result = ctg.getSubCategories();
                }
            }
        }

        return result;
    }

    public void setLibrary(CategoryLibrary library) {
        this.library = library;
    }

    public boolean hasLibrary() {
        return library != null;
    }

    public DataList getDataList() {
        return library != null ? library.getGradeList() : null;
    }
}
