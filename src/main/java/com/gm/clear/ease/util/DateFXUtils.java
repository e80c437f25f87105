/*
 * Maps a calendar date to its Chinese weekday name.
 */
package com.gm.clear.ease.util;

import java.util.Calendar;

/** Weekday names for calendar dates. */
public class DateFXUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** @param month 1..12 */
    public static String getWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first removes the current time of day, so only the given date sets the fields.
        calendar.clear();
        calendar.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the result minus one indexes WEEK. The
        // calendar is lenient, so 30 February rolls over into March.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
