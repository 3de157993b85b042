/*
 * Base for tests that start on a class's home page. Each test runs with the Joda clock pinned to
 * noon of one fixed day, so date-dependent screens such as the timetable always see the same day.
 * The clock goes back to system time after each test. openFromClassHome goes from the main
 * screen's second tab into the class listed there and returns the intent that the chosen entry
 * starts.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Intent;
import android.widget.ListView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.ClassContentActivity;
import com.bralarex.vps.activity.TabHostActivity;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Jobs reached from a class's home page: 课表 → the day's class (初一数学提高班 on 2026-12-15). */
public abstract class ClassHomeJobTest extends JobTest {

    @Before
    public void today() {
        DateTimeUtils.setCurrentMillisFixed(new LocalDate(2026, 12, 15).toDateTimeAtStartOfDay().plusHours(12).getMillis());
    }

    @After
    public void realTime() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Logs in, opens the timetable and its class's home page, clicks the entry; returns the intent it starts. */
    protected Intent openFromClassHome(int entryId) {
        TabHostActivity main = mainScreen();
        ListView list = tab(main, 1).getView().findViewById(R.id.lv_main);
        // The timetable fills asynchronously. Waiting for exactly one row relies on the pinned day
        // having a single class, which is the row clicked next.
        waitFor(() -> list.getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        // The class page is built by hand from the intent the timetable click recorded, because
        // Robolectric does not launch started activities on its own.
        ClassContentActivity home = Robolectric.buildActivity(ClassContentActivity.class, nextActivity(main)).setup().get();
        home.findViewById(entryId).performClick();
        return nextActivity(home);
    }
}
