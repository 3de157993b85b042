// Stand-in for the com.it.xiaoma calendar library's Month, not the library: the whole weeks that cover a date's month.
package com.it.xiaoma.mylibrary.calendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class Month {
    private final List<Week> weeks = new ArrayList<>();

    Month(LocalDate date) {
        LocalDate last = date.dayOfMonth().withMaximumValue();
        for (LocalDate monday = date.withDayOfMonth(1).withDayOfWeek(DateTimeConstants.MONDAY); !monday.isAfter(last); monday = monday.plusWeeks(1)) {
            weeks.add(new Week(monday));
        }
    }

    public List<Week> getWeeks() {
        return weeks;
    }
}
