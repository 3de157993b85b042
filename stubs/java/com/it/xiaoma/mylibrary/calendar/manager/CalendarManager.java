// Stand-in for the com.it.xiaoma calendar library's CalendarManager, not the library: the selected day and whether its month or its week is shown.
package com.it.xiaoma.mylibrary.calendar.manager;

import org.joda.time.LocalDate;

/**
 * The unit shown (Month or Week) is always the one holding the selected day: prev and next move
 * the selection by one unit, within the bounds.
 */
public class CalendarManager {
    private final LocalDate minDate;
    private final LocalDate maxDate;
    private State state;
    private LocalDate selected;
    private OnMonthChangeListener monthChangeListener;

    public enum State {MONTH, WEEK}

    public interface OnMonthChangeListener {
        /**
         * month is "yyyy-MM" of the new selected day.
         */
        void monthChange(String month, LocalDate mSelected);
    }

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        this.selected = selected;
        this.state = state;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public State getState() {
        return state;
    }

    public LocalDate getSelectedDay() {
        return selected;
    }

    /**
     * A Month in MONTH state, a Week in WEEK state.
     */
    public Object getUnits() {
        return state == State.MONTH ? new Month(selected) : new Week(selected);
    }

    public void toggleView() {
        state = state == State.MONTH ? State.WEEK : State.MONTH;
    }

    private LocalDate step(int units) {
        return state == State.MONTH ? selected.plusMonths(units) : selected.plusWeeks(units);
    }

    public boolean hasPrev() {
        return !step(-1).isBefore(minDate);
    }

    public boolean hasNext() {
        return !step(1).isAfter(maxDate);
    }

    public boolean prev() {
        return hasPrev() && selectDay(step(-1));
    }

    public boolean next() {
        return hasNext() && selectDay(step(1));
    }

    /**
     * Selects any day within the bounds, telling the listener when the month changes.
     */
    public boolean selectDay(LocalDate date) {
        if (date.isBefore(minDate) || date.isAfter(maxDate)) {
            return false;
        }
        boolean monthChanged = date.getYear() != selected.getYear() || date.getMonthOfYear() != selected.getMonthOfYear();
        selected = date;
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.monthChange(date.toString("yyyy-MM"), date);
        }
        return true;
    }
}
