/*
 * Walks the task-completion screens reached from the schedule tab: who has and hasn't checked in,
 * the reminder to those who haven't, and one person's record, for both a regular and a mock
 * session task. completionOf links the flow: it waits for the schedule's five rows, taps a row's
 * completion view and opens the screen that tap started, typed by the caller's variable. The last
 * test builds, from plain intents, three screens that no other screen starts, and checks that each
 * one loads its list.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.fragment.ScheduleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Who has and hasn't checked in, reminding them, one person's check-ins; the screens nothing starts. */
public class CompletionJobTest extends TaskJobTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the completion of the schedule's row and opens the screen it starts. */
    private <A extends android.app.Activity> A completionOf(int row) {
        // Tab index 1 of the task tabs is cast to the schedule page; another fragment at that
        // index would fail the cast.
        ScheduleFragment page = (ScheduleFragment) taskTab(1);
        ListView tasks = page.getView().findViewById(R.id.lv_main);
        // The seeded schedule has five rows, so the row passed in must be below 5.
        waitFor(() -> count(tasks) == 5);
        row(tasks, row).findViewById(R.id.task_complete_layout).performClick();
        // The return type is inferred from the assignment. If the started screen is not the class
        // the caller expects, the test fails with ClassCastException at the call site.
        return open(next(page.getActivity()));
    }

    @Test
    public void remindThoseWhoHaveNotCheckedInAndSeeOnesCheckIns() {
        NewTaskCompletedActivity completion = completionOf(1);
        ListView people = completion.findViewById(R.id.lv_task_complete);
        waitFor(() -> count(people) == 2);
        assertEquals("李老师", text(row(people, 0), R.id.tv_name));
        pause();
        completion.findViewById(R.id.right_text_rv).performClick();
        waitFor(() -> "打卡提醒已发送成功".equals(lastToast()));
        // One reminder notice of message type 17 is stored per listed person, so two here.
        assertEquals(2, backend.store().where("notices", "messageType", "17").size());
        assertEquals("王老师提醒你完成《每日课堂反思》的打卡", backend.store().find("notices", "userId", "1003").getString("content"));

        // Opens the record of the first listed person from the same completion screen.
        clickRow(people, 0);
        TeacherTaskActivity one = open(next(completion));
        ListView records = one.findViewById(R.id.lv);
        waitFor(() -> count(records) == 1);
        assertEquals("今天讲了一元一次方程。", text(row(records, 0), R.id.content));

        // The other tab of this task lists nobody, so the list empties and the no-data view
        // becomes visible.
        completion.findViewById(R.id.completion_layout).performClick();
        waitFor(() -> count(people) == 0);
        assertEquals(View.VISIBLE, completion.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void mockSessionCompletionAndAPersonWithoutCheckIns() {
        MokeTaskCompletedActivity completion = completionOf(2);
        ListView people = completion.findViewById(R.id.lv_task_complete);
        waitFor(() -> count(people) == 1);
        assertEquals("张老师", text(row(people, 0), R.id.tv_name));
        completion.findViewById(R.id.completion_layout).performClick();
        // Checks the name as well as the count, because the count is 1 both before and after the
        // tab switch.
        waitFor(() -> count(people) == 1 && "李老师".equals(text(row(people, 0), R.id.tv_name)));

        completion.findViewById(R.id.no_completion_layout).performClick();
        // The same applies when switching back: only the name shows that the list has changed.
        waitFor(() -> count(people) == 1 && "张老师".equals(text(row(people, 0), R.id.tv_name)));
        clickRow(people, 0);
        TeacherTaskMokeActivity one = open(next(completion));
        // A person with no check-ins gets the no-data text instead of records, and the title
        // action on that screen reminds just them.
        waitFor(() -> "Ta还没有打卡，可点击右上角去提醒".equals(((TextView) one.findViewById(R.id.tv_nodata)).getText().toString()));
        pause();
        one.findViewById(R.id.right_text_rv).performClick();
        waitFor(() -> "打卡提醒已发送成功".equals(lastToast()));
        // Only one notice of type 17 exists, and its userId shows the reminder went to the person
        // opened.
        assertEquals("1003", backend.store().find("notices", "messageType", "17").getString("userId"));
    }

    @Test
    public void screensNothingStartsShowTheirLists() {
        login();
        // Built directly with Robolectric because no screen in the app starts it. The extras are
        // put on unparcelled.
        CheckInSituationActivity situation = Robolectric.buildActivity(CheckInSituationActivity.class, new Intent()
                .putExtra("taskId", "3303").putExtra("date", "2026-12-14")).setup().get();
        ExpandableListView members = situation.findViewById(R.id.lv_menber);
        waitFor(() -> members.getExpandableListAdapter().getGroupCount() == 2);

        ClassBean cls = new ClassBean();
        cls.setClassCode("SX2601");
        cls.setSchoolId("1");
        // Only the class code and school id are set on the class given to this screen.
        ClassTaskListActivity classTasks = Robolectric.buildActivity(ClassTaskListActivity.class, new Intent()
                .putExtra("classBean", cls).putExtra("dateString", "2026-12-14")).setup().get();
        ListView tasks = classTasks.findViewById(R.id.list_task);
        waitFor(() -> count(tasks) == 1);

        TaskCompletionActivity completion = Robolectric.buildActivity(TaskCompletionActivity.class, new Intent()
                .putExtra("taskId", "3303").putExtra("date", "2026-12-14").putExtra("taskTarget", "0")).setup().get();
        android.widget.GridView people = completion.findViewById(R.id.gv_group_member);
        waitFor(() -> count(people) == 1);
    }
}
