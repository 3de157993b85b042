/*
 * Checks that the schedule page in the task tab and the separate schedule screen list one calendar
 * day's tasks, using the TaskJobTest helpers taskTab, count, row, clickRow, next and open. The
 * page is checked before and after changeDate moves its calendar to another day. The screen is
 * checked by opening a row's check-in detail.
 */
package com.bralarex.vps.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.activity.CheckInDetailActivity;
import com.bralarex.vps.activity.ScheduleActivity;
import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The tasks of a calendar day, on the schedule page and on the schedule screen. */
public class ScheduleJobTest extends TaskJobTest {

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void schedulePageShowsTheDaysTasksWithTheirCompletion() {
        ScheduleFragment page = (ScheduleFragment) taskTab(1);
        ListView list = page.getView().findViewById(R.id.lv_main);
        waitFor(() -> count(list) == 5);
        // Completion text is filled in after the rows appear, so it is awaited on its own; row 1
        // shows none of its two completions done.
        waitFor(() -> "完成情况：0/2".equals(text(row(list, 1), R.id.tv_completed)));
        assertEquals("每日课堂反思", text(row(list, 1), R.id.title_tv));
        assertEquals("第1次课", text(row(list, 2), R.id.time_tv));

        ((CollapseCalendarView) page.getView().findViewById(R.id.calendar)).changeDate("2031-03-02");
        // Changing the calendar day reloads the list, which then holds a single task taught in a
        // different lesson slot.
        waitFor(() -> count(list) == 1);
        assertEquals("【磨课】第13讲磨课", text(row(list, 0), R.id.title_tv));
        assertEquals("第2次课", text(row(list, 0), R.id.time_tv));
    }

    @Test
    public void scheduleScreenOpensADaysCheckIn() {
        ScheduleFragment page = (ScheduleFragment) taskTab(1);
        page.getActivity().findViewById(R.id.iv_date).performClick();
        ScheduleActivity schedule = open(next(page.getActivity()));
        ListView list = schedule.findViewById(R.id.lv_main);
        waitFor(() -> count(list) == 3);
        // Row 2 of the schedule screen opens the check-in detail for task 3301.
        clickRow(list, 2);
        Intent detail = next(schedule);
        assertEquals(CheckInDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3301", detail.getStringExtra("taskId"));
    }
}
