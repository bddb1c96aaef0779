/*
 * Wraps a ContentResolver to read and write two tables, course history and search history, through
 * MyProvider's courseUri and searchUri. Each method keyed by path strips one trailing
 * File.separator first, and insertCourse trims ei.title (the stored path) the same way, so "/a/b/"
 * and "/a/b" reach the same row. The query methods return a cursor already on its first row, or
 * null when the provider gave no cursor or no row matched, and the caller must close any non-null
 * cursor. saveSearch uses existsSearch to choose between insertSearch and an update by keyword, so
 * saving a keyword again refreshes its existing row.
 */
package com.calnolix.apps.kuke.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calnolix.apps.iemaker.base.data.NormalProperty;

import java.io.File;

public class CourseHistoryDao {

    /**
     * Projection for the Course queries; column indexes in the returned cursors follow this order.
     */
    static final String[] courseColumns =
            new String[] { "_id", "path", "title", "view_time", "thumbnail", "duration", "view_time", "Exist" };
    /**
     * Projection for the Search queries, in the column order the cursors expose.
     */
    static final String[] searchColumns =
            new String[] { "_id", "Keyword", "SortType", "SearchTime", "Exist" };

    private ContentResolver resolver;
    private boolean initialized = false;

    /**
     * Only the resolver is kept, so the Context itself is not held after construction.
     */
    public CourseHistoryDao(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Stores a NormalProperty as a Course row: title goes to path, name to title, description to
     * thumbnail, updateTime to duration and time to view_time. With a null ei an empty row is still inserted. The
     * return value is always 1.
     */
    public long insertCourse(NormalProperty ei) {
        ContentValues values = new ContentValues();
        if (ei != null) {
            // Mutates the caller's object: "/sdcard/c/" becomes "/sdcard/c" on ei as well as in
            // the row, matching how the path lookups below trim their argument.
            if (ei.title != null && ei.title.endsWith(File.separator)) {
                ei.title = ei.title.substring(0, ei.title.length() - 1);
            }
            values.put("path", ei.title);
            values.put("title", ei.name);
            values.put("thumbnail", ei.description);
            values.put("duration", ei.updateTime);
            values.put("view_time", ei.time);
            // New rows start with Exist set to 0, as do new search rows.
            values.put("Exist", 0);
        }
        // MyProvider.insert throws SQLException when no row is added, so a failure never shows up
        // in the return value.
        this.resolver.insert(MyProvider.courseUri, values);

        return 1;
    }

    /**
     * Adds a row even if the keyword is already stored; saveSearch is the route that checks first.
     * The return value is always 1.
     */
    public long insertSearch(String keyword, int sortType, long searchTime) {
        ContentValues values = new ContentValues();
        values.put("Keyword", keyword);
        values.put("SortType", sortType);
        values.put("SearchTime", searchTime);
        values.put("Exist", 0);
        this.resolver.insert(MyProvider.searchUri, values);

        return 1;
    }

    public Cursor queryCourses() {
        Cursor c = this.resolver.query(MyProvider.courseUri, courseColumns, null, null, null);
        // A null cursor is passed through, and an empty one is closed here so callers only test
        // for null.
        if (c == null || c.moveToFirst()) {
            return c;
        } else {
            c.close();
        }
        return null;
    }

    public Cursor queryCourseByPath(String path) {
        // Same trailing-separator trim as insertCourse, so the "path=?" match uses the stored
        // form.
        if (path != null && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }

        Cursor c = this.resolver.query(MyProvider.courseUri, courseColumns, "path=?",
                new String[] { path }, null);
        if (c == null || c.moveToFirst()) {
            return c;
        } else {
            c.close();
        }
        return null;
    }

    /**
     * True when at least one Course row with this path got the new view_time; false means no row
     * has that path.
     */
    public boolean updateViewTime(String path, long time) {
        if (path != null && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }

        ContentValues values = new ContentValues();
        values.put("view_time", time);
        int affectedRows =
                this.resolver.update(MyProvider.courseUri, values, "path=?",
                        new String[] { path });
        return affectedRows > 0;
    }

    public boolean updateThumbnail(String path, String thumb_path) {
        // Trimmed as in the other path lookups so the update hits the row insertCourse wrote.
        if (path != null && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }

        ContentValues values = new ContentValues();
        values.put("thumbnail", thumb_path);
        int affectedRows =
                this.resolver.update(MyProvider.courseUri, values, "path=?",
                        new String[] { path });
        return affectedRows > 0;
    }

    public Cursor querySearchHistory() {
        // Sorted by SearchTime DESC, so the most recent search comes first.
        Cursor c =
                this.resolver.query(MyProvider.searchUri, searchColumns, null, null,
                        "SearchTime DESC");
        if (c == null || c.moveToFirst()) {
            return c;
        } else {
            c.close();
        }
        return null;
    }

    public void deleteCourse(String path) {
        // Deletes every Course row whose path equals the trimmed value.
        if (path != null && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        this.resolver.delete(MyProvider.courseUri, "path=?",
                new String[] { path });
    }

    /**
     * Example: saving "math" once inserts a row; saving it again updates SortType and SearchTime
     * on the rows with Keyword "math", which moves it to the top of querySearchHistory.
     */
    public boolean saveSearch(String keyword, int sortType, long time) {
        boolean result = true;
        boolean exists = existsSearch(keyword);
        if (!exists) {
            long u = insertSearch(keyword, sortType, time);
            if (u <= 0) {
                result = false;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("SortType", sortType);
            values.put("SearchTime", time);
            // Rewrites every row with this keyword; false is returned only if none was changed.
            int affectedRows =
                    this.resolver.update(MyProvider.searchUri, values, "Keyword=?",
                            new String[] { keyword });
            if (affectedRows <= 0) {
                result = false;
            }
        }
        return result;
    }

    public Cursor querySearchByKeyword(String keyword) {
        Cursor c = this.resolver.query(MyProvider.searchUri, searchColumns, "Keyword=?", new String[] { keyword }, null);
        if (c == null || c.moveToFirst()) {
            return c;
        } else {
            c.close();
        }
        return null;
    }

    /**
     * querySearchByKeyword yields null for no match, so null counts as absent; a found cursor is
     * closed here.
     */
    public boolean existsSearch(String keyword) {
        boolean exists = false;
        Cursor c = querySearchByKeyword(keyword);
        if (c != null) {
            exists = c.getCount() > 0;
            c.close();
        }
        return exists;
    }

    /**
     * Removes all Search rows with exactly this keyword.
     */
    public void deleteSearch(String keyword) {
        this.resolver.delete(MyProvider.searchUri, "Keyword=?", new String[] { keyword });
    }
}
