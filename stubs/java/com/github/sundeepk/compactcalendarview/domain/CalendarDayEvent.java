// Stand-in for CompactCalendarView 1.x's CalendarDayEvent, not the library: a coloured mark on a day.
package com.github.sundeepk.compactcalendarview.domain;

public class CalendarDayEvent {
    private final long timeInMillis;
    private final int color;

    public CalendarDayEvent(long timeInMillis, int color) {
        this.timeInMillis = timeInMillis;
        this.color = color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public int getColor() {
        return color;
    }
}
