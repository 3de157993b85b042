/*
 * Drives the task screens end to end under Robolectric with helpers inherited from TaskJobTest
 * (taskTab, waitFor, clickRow, next, open, backend). It checks both the views and the backend
 * store after each action. openTask starts every test from the task list once it shows five rows.
 * pickBySearch fills the member search screen and taps its single hit. Tests then read task 3303
 * or 3302 back from backend.store() so that each tap is confirmed as a stored change, not only a
 * screen change. Each step polls with waitFor before acting on a row, so a tap never lands on a
 * list that is still empty.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.fragment.TaskFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One task's details and people (add, remove), recall; a mock-lesson task's people. */
public class TaskDetailJobTest extends TaskJobTest {

    /** Opens the row's task from the task list, as a tap on it does. */
    private <A extends Activity> A openTask(int row) {
        TaskFragment page = (TaskFragment) taskTab(0);
        ListView list = page.getView().findViewById(R.id.task_lv);
        // Waiting for exactly five rows makes sure the list is filled before clickRow; with
        // another count the row indices used by the tests would point at other tasks.
        waitFor(() -> count(list) == 5);
        clickRow(list, row);
        // next() takes the intent the tap started from the fragment's activity, and open() builds
        // that screen. The generic return lets callers assign it to TaskDetailActivity or
        // MockDetailActivity; a wrong type fails with a ClassCastException at the call site.
        return open(next(page.getActivity()));
    }

    /** Searches a teacher by name on the search screen the intent opens and taps the one found. */
    private SearchMenberActivity pickBySearch(Intent intent, String name) {
        SearchMenberActivity search = open(intent);
        ((EditText) search.findViewById(R.id.search_et)).setText(name);
        RecyclerView found = search.findViewById(R.id.list);
        // Exactly one hit is required so that child 0 is the person named; several matches would
        // make the tap ambiguous.
        waitFor(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        // The search screen is returned so the caller can wait for it to finish or hand it to
        // back().
        return search;
    }

    @Test
    public void checkInTaskPeopleAndRecall() {
        // Row 1 of the list opens task 3303, whose member grid is expected to show three cells.
        TaskDetailActivity detail = openTask(1);
        GridView people = detail.findViewById(R.id.gv_group_member);
        waitFor(() -> count(people) == 3);
        assertEquals("李老师", ((TextView) row(people, 0).findViewById(R.id.tv_name)).getText().toString());

        // The long-click listener is called directly with position 0 before the first cell's
        // delete_member view is tapped; the test relies on that order.
        people.getOnItemLongClickListener().onItemLongClick(people, row(people, 0), 0, 0);
        row(people, 0).findViewById(R.id.delete_member).performClick();
        waitFor(() -> count(people) == 2);
        assertEquals("删除成功", lastToast());
        // After the removal only 1003 remains in memberIds, so the grid dropping from three cells
        // to two matches a stored change.
        assertEquals(Collections.singletonList("1003"), backend.store().find("tasks", "taskId", "3303").getJSONArray("memberIds"));

        GridView copies = detail.findViewById(R.id.gv_copy_member);
        // The first copy cell's delete_layout starts the search screen; the person picked there
        // ends up in ccUserIds as 1002.
        row(copies, 0).findViewById(R.id.delete_layout).performClick();
        SearchMenberActivity search = pickBySearch(next(detail), "李");
        waitFor(search::isFinishing);
        assertEquals("添加成功", lastToast());
        assertEquals(Collections.singletonList("1002"), backend.store().find("tasks", "taskId", "3303").getJSONArray("ccUserIds"));

        // Two taps on the same cell; the intent read afterwards must be for TeacherTaskActivity
        // with memberUserId 1003, the one person left after the removal.
        clickRow(people, 0);
        clickRow(people, 0);
        Intent person = next(detail);
        assertEquals(TeacherTaskActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("1003", person.getStringExtra("memberUserId"));

        // Recall goes through the title icon, a popup item and a confirm dialog, in that order.
        // The screen then finishes with result code 2, and the task's status becomes "0".
        detail.findViewById(R.id.right_icon_rv).performClick();
        clickInPopup(R.id.recall_tv);
        confirm();
        waitFor(detail::isFinishing);
        assertEquals(2, shadowOf(detail).getResultCode());
        assertEquals("0", backend.store().find("tasks", "taskId", "3303").getString("status"));
    }

    @Test
    public void shareAddsAPersonFoundBySearch() {
        TaskDetailActivity detail = openTask(1);
        GridView people = detail.findViewById(R.id.gv_group_member);
        waitFor(() -> count(people) == 3);
        // Here the third cell (index 2) leads to the share screen rather than to a person.
        row(people, 2).findViewById(R.id.delete_layout).performClick();
        ShareTaskActivity share = open(next(detail));
        share.findViewById(R.id.search_et).performClick();
        Intent toSearch = next(share);
        SearchMenberActivity search = pickBySearch(toSearch, "王");
        // back() hands the search screen's result to the share screen as the reply to toSearch,
        // after which the share screen finishes on its own.
        back(share, toSearch, search);
        waitFor(share::isFinishing);
        // The picked 1001 is appended after the existing 1002 and 1003, so the order of memberIds
        // is checked, not only its content.
        assertEquals(Arrays.asList("1002", "1003", "1001"), backend.store().find("tasks", "taskId", "3303").getJSONArray("memberIds"));
    }

    @Test
    public void mockTaskPeopleRemovedAndSessionsShown() {
        // Row 2 of the list is the mock-lesson task 3302 and opens MockDetailActivity.
        MockDetailActivity detail = openTask(2);
        ListView sessions = detail.findViewById(R.id.mock_preview_lv);
        waitFor(() -> count(sessions) == 3);
        GridView people = detail.findViewById(R.id.task_object_grid);
        // The people grid is counted straight away, with no wait of its own, after the wait on the
        // sessions list.
        assertEquals(4, count(people));
        clickRow(people, 2);
        DeleteObjectActivity delete = open(next(detail));
        // Confirming with nothing checked must only show a toast and leave the screen open.
        delete.findViewById(R.id.right_text_rv).performClick();
        assertEquals("请选择删除的人", lastToast());
        ListView list = delete.findViewById(R.id.listView);
        // Checking the second row and confirming leaves only 1002 in task 3302's memberIds.
        row(list, 1).findViewById(R.id.check_bx).performClick();
        delete.findViewById(R.id.right_text_rv).performClick();
        waitFor(delete::isFinishing);
        assertEquals(Collections.singletonList("1002"), backend.store().find("tasks", "taskId", "3302").getJSONArray("memberIds"));
    }
}
