// Stand-in for the com.it.xiaoma calendar library's Day, not the library: one date of a week.
package com.it.xiaoma.mylibrary.calendar.manager;

import org.joda.time.LocalDate;

public class Day {
    private final LocalDate date;

    Day(LocalDate date) {
        this.date = date;
    }

    public LocalDate getDate() {
        return date;
    }
}
