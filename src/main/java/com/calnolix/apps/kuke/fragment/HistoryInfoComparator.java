/*
 * Orders history entries for HistoryCourseListFragment according to its sort type. Types 1 and 3
 * sort by last view time, newest first; any other type sorts titles with a Chinese-locale
 * Collator.
 */
package com.calnolix.apps.kuke.fragment;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class HistoryInfoComparator implements Comparator {
    final HistoryCourseListFragment fragment;

    HistoryInfoComparator(HistoryCourseListFragment historyCourseListFragment) {
        this.fragment = historyCourseListFragment;
    }

    public int compareItems(HistoryCourseListFragment.HistoryInfo info1, HistoryCourseListFragment.HistoryInfo info2) {
        int result = 0;
        if (fragment.getSortType() == 1 || fragment.getSortType() == 3) {
            // Non-positive times count as 0. With times 900 and -5, val2 becomes 0 and
            // Long(0).compareTo(900) is negative, so the 900 entry sorts first.
            long val1 = 0l;
            if (info1.lastViewTime > 0) {
                val1 = info1.lastViewTime;
            }

            long val2 = 0l;
            if (info2.lastViewTime > 0) {
                val2 = info2.lastViewTime;
            }
            // newest first
            result = new Long(val2).compareTo(val1);
        } else {
            // If either title is null, the pair compares equal.
            if (info1.title != null && info2.title != null) {
                Collator instance = Collator.getInstance(Locale.CHINESE);
                result = instance.getCollationKey(info1.title).compareTo(instance.getCollationKey(info2.title));
            }
        }

        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((HistoryCourseListFragment.HistoryInfo) lhs, (HistoryCourseListFragment.HistoryInfo) rhs);
    }
}
