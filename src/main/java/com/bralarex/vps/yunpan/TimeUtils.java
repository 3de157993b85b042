/*
 * Computes a share-link deadline as a Unix timestamp string, from the device's default calendar
 * and local time zone.
 */
package com.bralarex.vps.yunpan;

import java.util.Calendar;

/**
 * 外链有效期
 */
public class TimeUtils {

    /** 23:59 of the day days from today, in seconds since 1970 (the deadline of a share link). */
    public static String getExpirDate(int days) {
        Calendar c = Calendar.getInstance();
        // add rolls over month and year ends, so 30 days from the 20th lands in the next month.
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return String.valueOf(c.getTimeInMillis() / 1000);
    }
}
