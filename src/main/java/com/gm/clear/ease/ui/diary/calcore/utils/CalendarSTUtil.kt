/*
 * Reads today's date from a default Calendar and returns it with the month moved from 0-based to
 * 1-12.
 */
package com.gm.clear.ease.ui.diary.calcore.utils

import java.util.Calendar

object CalendarSTUtil {
    /**
     * Today as year, month (1-12) and day.
     */
    @JvmStatic
    fun getCurrentDate(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }
}
