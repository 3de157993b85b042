/*
 * Captures today's year, month and day from the default Calendar when it is built and prints them
 * without padding.
 */
package com.lib.newbie.date;

import java.util.Calendar;

/**
 * A calendar day; a new one is today. Two days are the same when their toString is.
 */
public class CustomDate {

    public int year;
    public int month;
    public int day;

    public CustomDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so the +1 gives 1–12; month 3, day 5 prints as "-3-5", not
        // "-03-05".
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
