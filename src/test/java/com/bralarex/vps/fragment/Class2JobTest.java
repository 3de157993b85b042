/*
 * Tests the timetable tab and the class home page against lessons dated December 2026. Joda time
 * is pinned at noon on 15 December before each test and released after it. tapDay turns a calendar
 * cell into a tap at that cell's centre on the day grid, which is the calendar's third child.
 * onlyRow renders the single lesson row through the adapter. The first test reads the day's
 * lesson, the month summary and the unread badge, then moves to 10 December. The second opens each
 * day's class home through classHome, which checks the intent and builds the activity from it.
 */
package com.bralarex.vps.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.ClassContentActivity;
import com.bralarex.vps.activity.StuClockWebActivity;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.http.Constant;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The timetable tab (calendar, the day's lessons, clock-ins, unread count) and a class's home page. */
public class Class2JobTest extends JobTest {

    /** The stand-in's lessons are in December 2026: the app's calendar opens on 2026-12-15. */
    @Before
    public void today() {
        // Noon of that day in the default zone; the clock stays fixed until realTime restores it.
        DateTimeUtils.setCurrentMillisFixed(new LocalDate(2026, 12, 15).toDateTimeAtStartOfDay().plusHours(12).getMillis());
    }

    @After
    public void realTime() {
        // Restoring the system clock keeps the fixed time from carrying over into other tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The timetable's only lesson row. */
    private static View onlyRow(ListView list) {
        // Rendered fresh with a null convertView, so the row reflects the adapter's current data.
        return list.getAdapter().getView(0, null, list);
    }

    /** Taps the day in the calendar's grid of December 2026: five weeks from Monday 30 November, so day d is cell d. */
    private static void tapDay(ViewGroup calendar, int cell) {
        View days = calendar.getChildAt(2);
        // Example: cell 10 is column 3, row 1, so the tap lands at 3.5/7 of the width and 1.5/5 of
        // the height.
        float x = (cell % 7 + 0.5f) * days.getWidth() / 7, y = (cell / 7 + 0.5f) * days.getHeight() / 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap.
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void timetableShowsTheDaysLessonsAndTheMonth() {
        TabHostActivity main = mainScreen();
        Class2Fragment timetable = (Class2Fragment) tab(main, 1);
        View page = timetable.getView();
        ListView list = page.findViewById(R.id.lv_main);
        // The wait covers the row's state, the month summary and the badge, so the assertions
        // below read views that are already filled.
        waitFor(() -> list.getCount() == 1 && text(onlyRow(list), R.id.tv_item_state).length() > 0
                && text(page, R.id.tv_date_course).length() > 0 && page.findViewById(R.id.tv_new_msg).isShown());
        View row = onlyRow(list);
        assertEquals("初一数学提高班", text(row, R.id.tv_item_classname));
        assertEquals("18:00-20:00", text(row, R.id.tv_item_date));
        assertEquals("续班：2/2人", text(row, R.id.tv_coutinue_num));
        assertEquals("请老师记得打卡哦", text(row, R.id.tv_item_state));
        assertEquals("12月已排课次4，已上课次1", text(page, R.id.tv_date_course));
        assertEquals("2", text(page, R.id.tv_new_msg));

        // Cell 10 is 10 December in this five-week grid.
        tapDay(page.findViewById(R.id.calendar), 10);
        // The date, the class and a clock-in state must all change before the exact state text is
        // checked.
        waitFor(() -> "2026-12-10".equals(text(page, R.id.tv_date)) && text(onlyRow(list), R.id.tv_item_classname).equals("初一英语班")
                && text(onlyRow(list), R.id.tv_item_state).startsWith("老师打卡时间"));
        assertEquals("老师打卡时间  2026-12-10 09:55:00", text(onlyRow(list), R.id.tv_item_state));
    }

    /** Opens the home page of the day's only class from the timetable, as tapping its row does. */
    private ClassContentActivity classHome(TabHostActivity main, ListView list) {
        onlyRow(list).performClick();
        Intent next = nextActivity(main);
        assertEquals(ClassContentActivity.class.getName(), next.getComponent().getClassName());
        // The row's intent must carry isDisplay "1".
        assertEquals("1", next.getStringExtra("isDisplay"));
        return Robolectric.buildActivity(ClassContentActivity.class, next).setup().get();
    }

    @Test
    public void classHomeShowsItsRatesActionsAndStudentClockIns() {
        // the English class is taught online (its row opens the live lessons): here it is taught in class
        backend.store().find("classes", "classCode", "YY2602").put("isOnLineClass", "false");
        TabHostActivity main = mainScreen();
        View page = tab(main, 1).getView();
        ListView list = page.findViewById(R.id.lv_main);
        waitFor(() -> list.getCount() == 1 && text(onlyRow(list), R.id.tv_item_state).length() > 0);
        ClassContentActivity home = classHome(main, list);
        View screen = home.getWindow().getDecorView();
        GridView grid = screen.findViewById(R.id.classContent_gridView);
        // Waits for the student count and the rate in the third grid cell, 50%, before reading the
        // rest.
        waitFor(() -> text(screen, R.id.tv_stu_num).equals("1/2人") && text(grid.getChildAt(2), R.id.coutinue_class_tv).equals("50%"));
        assertEquals("初一数学提高班 12/20次课", text(screen, R.id.tv_className));
        assertEquals("老师未打卡", text(screen, R.id.tv_clockTime));
        assertEquals("2/2", text(grid.getChildAt(0), R.id.coutinue_class_tv));
        // The action grid has eight cells; the first shows the continue icon and 2/2.
        assertEquals(8, grid.getChildCount());
        assertEquals(R.drawable.class_grid_continue, shadowOf(((ImageView) grid.getChildAt(0).findViewById(R.id.photobtn)).getDrawable()).getCreatedFromResId());
        assertEquals("查看学员打卡详情", text(screen, R.id.tv_stu_clock));
        screen.findViewById(R.id.tv_stu_clock).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StuClockWebActivity.class.getName(), next.getComponent().getClassName());
        // The URL is BASE_URL plus the student clock page, with classCode SX2601 and lesson 12,
        // matching the 12/20 in the title.
        assertEquals(Constant.BASE_URL + "h5/student_clock?classCode=SX2601&lesson=12", next.getStringExtra("url"));

        // the English class of 10 December: the teacher clocked in, the students' roll call is still to be taken
        home.finish();
        // Tapping day 10 on the same page reloads the list with the English class.
        tapDay(page.findViewById(R.id.calendar), 10);
        waitFor(() -> text(onlyRow(list), R.id.tv_item_state).startsWith("老师打卡时间"));
        View other = classHome(main, list).getWindow().getDecorView();
        waitFor(() -> text(other, R.id.tv_stu_clock).equals("去点名"));
        // For this class the student count is hidden and the button leads to roll call instead.
        assertEquals(View.GONE, other.findViewById(R.id.tv_stu_num).getVisibility());
        assertEquals("老师打卡时间  2026-12-10 09:55:00", text(other, R.id.tv_clockTime));
    }
}
