/*
 * Formats a date as year-month-day, 24-hour time and milliseconds, with a new formatter on each
 * call.
 */
package com.xh.ime.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getYear2SecondMsFromDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(date);
    }
}
