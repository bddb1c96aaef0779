/*
 * Orders map entries by their String keys in natural order, so computeSignature concatenates
 * parameters deterministically.
 */
package com.calnolix.oopass.core;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator {
    final ApiRequest request;

    EntryKeyComparator(ApiRequest apirequest) {
        this.request = apirequest;
    }

    public int compareEntries(Map.Entry entry, Map.Entry entry1) {
        String s = (String)entry.getKey();
        String s1 = (String)entry1.getKey();
        // Compares UTF-16 code units, so uppercase keys sort before lowercase ones; a non-String
        // key throws ClassCastException.
        return s.compareTo(s1);
    }

    @Override
    public int compare(Object obj, Object obj1) {
        Map.Entry entry = (Map.Entry)obj;
        Map.Entry entry1 = (Map.Entry)obj1;
        return compareEntries(entry, entry1);
    }
}
