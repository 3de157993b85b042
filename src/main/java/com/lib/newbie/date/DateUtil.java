/*
 * Reformats a date string from one SimpleDateFormat pattern to another, using the default locale
 * and time zone.
 */
package com.lib.newbie.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期格式转换
 */
public class DateUtil {

    /** The date written in one pattern rewritten in another; unchanged when it does not match the first. */
    public static String getDateStr(String date, String fromPattern, String toPattern) {
        try {
            // Parsing stops after a matching prefix, so trailing text is dropped; only
            // ParseException is caught, so an invalid pattern still throws.
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
