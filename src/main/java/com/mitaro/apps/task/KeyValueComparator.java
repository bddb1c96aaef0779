/*
 * Raw Comparator that casts both arguments to KeyValue and compares their keys in natural String
 * order.
 */
package com.mitaro.apps.task;

import java.util.Comparator;

final class KeyValueComparator implements Comparator {
    
    public int compareKeys(KeyValue routine, KeyValue save) {
        return routine.getKey().compareTo(save.getKey());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareKeys((KeyValue) o1, (KeyValue) o2);
    }

}
