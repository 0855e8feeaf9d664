package com.alrolix.baseutils.utils;

import java.util.Calendar;

/**
 * Calendar helpers.
 */
public class CalendarDateUtils {
    /** Days in the month, e.g. ("2024", "02") gives 29. */
    public static int getDaysOfMonth(String year, String month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()) - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
