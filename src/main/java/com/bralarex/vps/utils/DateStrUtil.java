/*
 * Converts between Date objects, millisecond times and date text, always through SimpleDateFormat
 * with the device's time zone and locale. Parsing goes through strToDate, which turns bad or null
 * text into null. The methods above it then fall back to the input text, 0, -1 or "" instead of
 * throwing. toMillis accepts the several forms a time may take, and the display methods build on
 * it.
 */
package com.bralarex.vps.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期与字符串的转换。Dates as text are "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm:ss"); a time given as text may
 * also be milliseconds or seconds since 1970.
 */
public class DateStrUtil {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public static String dateToStr(Date date, String pattern) {
        // A new format is made per call because SimpleDateFormat keeps state while it works and
        // must not be shared across threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String format(Date date, String pattern) {
        return dateToStr(date, pattern);
    }

    /** Null when the text does not match the pattern. */
    public static Date strToDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String dateToStrSS(Date date) {
        return dateToStr(date, YMD_HMS);
    }

    /** "yyyy-MM-dd" to milliseconds at the start of that day; 0 when the text is no such date. */
    public static long getLongDate(String date) {
        Date d = strToDate(date, YMD);
        return d == null ? 0 : d.getTime();
    }

    /** "2016-05-03" gives "05月03日". */
    public static String dataToMD(String date) {
        return convert(date, YMD, "MM月dd日");
    }

    /** "2016-05-03" gives "5月3日". */
    public static String dataToMD2(String date) {
        return convert(date, YMD, "M月d日");
    }

    /** "05月03日" gives that day of the current year as "yyyy-05-03". */
    public static String dataToYND(String monthDay) {
        // Text that does not match comes back from convert unchanged, so "abc" gives the current
        // year followed by "-abc".
        return Calendar.getInstance().get(Calendar.YEAR) + "-" + convert(monthDay, "MM月dd日", "MM-dd");
    }

    /** "2016年05月03日" gives "2016-05-03"; a date already in that form stays as it is. */
    public static String dataToYND2(String date) {
        // Only the characters are replaced, so "2016年5月3日" gives "2016-5-3" with no zero padding.
        return date.replace("年", "-").replace("月", "-").replace("日", "");
    }

    /** Day of the week of a "yyyy-MM-dd" date, as the character after "周": "一" ... "日". */
    public static String getWeek(String date) {
        Date d = strToDate(date, YMD);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 is "日".
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Whether the "yyyy-MM-dd[ HH:mm:ss]" time lies on today's date. */
    public static boolean IsToday(String date) throws ParseException {
        // The date-only pattern reads the leading date and ignores any time after it; text that
        // starts with no such date throws ParseException.
        return dateToStr(new SimpleDateFormat(YMD).parse(date), YMD).equals(dateToStr(new Date(), YMD));
    }

    public static Date dateGapDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // A negative count goes back in time, and the month and year roll over as needed.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static String getDateTimeFromMillisecond(Long millisecond, String pattern) {
        return dateToStr(new Date(millisecond), pattern);
    }

    public static String getSubmitTime(long millisecond) {
        return dateToStr(new Date(millisecond), "MM-dd HH:mm");
    }

    public static String getSubmitTime2(long millisecond) {
        return dateToStr(new Date(millisecond), "MM月dd日 HH:mm");
    }

    public static String getMyworkTime(String time) {
        long t = toMillis(time);
        return t < 0 ? "" : dateToStr(new Date(t), "yyyy-MM-dd HH:mm");
    }

    public static String getMyworkTime2(String time) {
        long t = toMillis(time);
        return t < 0 ? "" : dateToStr(new Date(t), "MM月dd日 HH:mm");
    }

    /** How long ago: "刚刚", "5分钟前", "3小时前", "2天前"; a time more than 30 days back shows its date. */
    public static String getStandardDate(String time) {
        long t = toMillis(time);
        if (t < 0) {
            return "";
        }
        // Minutes are whole and truncated, so a time 90 minutes back gives "1小时前", and a time in
        // the future gives a negative count and so "刚刚".
        long minutes = (System.currentTimeMillis() - t) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return dateToStr(new Date(t), YMD);
    }

    /** Milliseconds of a time given as milliseconds, seconds (10 digits) or "yyyy-MM-dd[ HH:mm:ss]"; -1 if none. */
    private static long toMillis(String time) {
        if (time == null || time.trim().isEmpty()) {
            return -1;
        }
        time = time.trim();
        // Text made only of digits is an epoch number: up to 10 digits counts as seconds, so
        // "1000000000" becomes 1000000000000 ms, and anything longer counts as milliseconds.
        if (time.matches("\\d+")) {
            long t = Long.parseLong(time);
            return time.length() <= 10 ? t * 1000 : t;
        }
        // Text longer than the 10 characters of "yyyy-MM-dd" is read with the pattern that
        // includes the time.
        Date d = strToDate(time, time.length() > 10 ? YMD_HMS : YMD);
        return d == null ? -1 : d.getTime();
    }

    private static String convert(String date, String from, String to) {
        Date d = strToDate(date, from);
        // Text that cannot be parsed is returned as it was, not as null.
        return d == null ? date : dateToStr(d, to);
    }
}
