/*
 * Exercises the task list on task tab page 0: the row contents, each row's more popup with recall,
 * delete and share, and a task's class list. A second test reaches the same recall through a
 * group's task list opened as admin. Each action is checked in the backend store, where task 3303
 * moves to status 0 on recall and disappears on delete.
 */
package com.bralarex.vps.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.activity.GroupDetailsActivity;
import com.bralarex.vps.activity.ShareTaskActivity;
import com.bralarex.vps.activity.TaskClassListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The task list; recall, delete and share a task; a template task's classes. */
public class TaskFragmentJobTest extends TaskJobTest {

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listRecallDeleteShareAndClasses() {
        TaskFragment page = (TaskFragment) taskTab(0);
        ListView list = page.getView().findViewById(R.id.task_lv);
        waitFor(() -> count(list) == 5);
        // Progress text arrives after the rows, so it is awaited. Row 3 was published by someone
        // else and has its more button hidden.
        waitFor(() -> "0/1".equals(text(row(list, 0), R.id.progress_value_tv)));
        assertEquals("学生升学去向收集", text(row(list, 0), R.id.title_tv2));
        assertEquals("【磨课 】第13讲磨课", text(row(list, 2), R.id.title_tv));
        assertEquals("发布者：张老师", text(row(list, 3), R.id.publish_tv));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.more_iv).getVisibility());

        row(list, 1).findViewById(R.id.more_iv).performClick();
        // Recall on row 1 asks for confirmation, then sets task 3303's status to 0 and shows the
        // state marker on that row.
        clickInPopup(R.id.recall_tv);
        confirm();
        waitFor(() -> "0".equals(backend.store().find("tasks", "taskId", "3303").getString("status")));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.task_state).getVisibility());

        row(list, 1).findViewById(R.id.more_iv).performClick();
        // The popup entry edit_tv deletes here: after confirming, task 3303 is gone from the store
        // and the list shrinks from five rows to four.
        clickInPopup(R.id.edit_tv);
        confirm();
        waitFor(() -> count(list) == 4);
        assertNull(backend.store().find("tasks", "taskId", "3303"));

        // After the delete, row 1 is task 3302, whose share entry opens the share screen with that
        // taskId.
        row(list, 1).findViewById(R.id.more_iv).performClick();
        clickInPopup(R.id.share_tv);
        Intent share = next(page.getActivity());
        assertEquals(ShareTaskActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("3302", share.getStringExtra("taskId"));

        // Row 0 opens the class list, whose single class is shown with the running state.
        clickRow(list, 0);
        TaskClassListActivity classes = open(next(page.getActivity()));
        ListView classList = classes.findViewById(R.id.task_class_list);
        waitFor(() -> count(classList) == 1);
        assertEquals("执行中", text(row(classList, 0), R.id.class_state_tv));
    }

    @Test
    public void groupAdminRevokesATaskFromTheGroupsTaskList() {
        login();
        // The group detail screen is built straight from an Intent with groupId 3501 and role
        // ADMIN after login, instead of being reached by navigation.
        GroupDetailsActivity group = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("groupId", "3501").putExtra("role", "ADMIN")).setup().get();
        ListView tasks = group.findViewById(R.id.lv_main);
        waitFor(() -> count(tasks) > 1);
        int i = 0;
        // The row is found by its title, since its position in the group's task list is not fixed
        // by anything asserted above.
        while (!"每日课堂反思".equals(text(row(tasks, i), R.id.tv_task_title))) {
            i++;
        }
        row(tasks, i).findViewById(R.id.tv_cancel).performClick();
        confirm();
        waitFor(() -> "0".equals(backend.store().find("tasks", "taskId", "3303").getString("status")));
    }
}
