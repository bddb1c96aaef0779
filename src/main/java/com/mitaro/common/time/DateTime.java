/*
 * Wraps a Calendar in the device's default time zone. Both constructors set its instant, and the
 * getters and toString read it back.
 */
package com.mitaro.common.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A local date and time; the month runs from 1 to 12. toString gives "yyyy-MM-dd HH:mm:ss".
 */
public class DateTime {
    private final Calendar calendar = Calendar.getInstance();

    public DateTime(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second, int millis) {
        // clear resets every field first, so no part of the current time leaks into fields not set
        // below.
        calendar.clear();
        // Calendar months start at 0, so month 3 (March) is stored as 2.
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String toString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }
}
