// Stand-in for the com.it.xiaoma calendar library's Week, not the library: the seven days, Monday to Sunday, around a date.
package com.it.xiaoma.mylibrary.calendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class Week {
    private final List<Day> days = new ArrayList<>();

    Week(LocalDate date) {
        LocalDate monday = date.withDayOfWeek(DateTimeConstants.MONDAY);
        for (int i = 0; i < 7; i++) {
            days.add(new Day(monday.plusDays(i)));
        }
    }

    public List<Day> getDays() {
        return days;
    }
}
