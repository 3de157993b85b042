/*
 * Tests mock-lesson tasks from the composer to the stored record. The first test builds a task
 * through the label screen, the content screen and the session date pickers. It hits the name and
 * second-session prompts on the way, then publishes through the preview screen. The second test
 * reopens a seeded task after marking it recalled; it must move the first session's start to today
 * before the preview accepts it. pickDate is the shared way both tests set a session's dates
 * through the real dialog.
 */
package com.bralarex.vps.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewGroupBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Create and publish a mock-lesson task: its course labels and one session with content and dates. */
public class MockTaskJobTest extends TaskJobTest {

    /**
     * Opens the field's date dialog, sets the date and confirms it. The main looper is idled so
     * the dialog's callback has updated the row before the caller reads or saves it.
     */
    private void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // DatePicker months run 0 to 11 while LocalDate months run 1 to 12, so March (3) is passed
        // as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishAMockTaskWithOneSession() {
        login();
        NewGroupBean group = new NewGroupBean();
        ChooseAdminBean member = new ChooseAdminBean();
        member.setMemberUserId("1002");
        // The group carries one member, 1002, which is enough for ChooseTaskActivity to open the
        // task composer.
        group.setChooseAdminBeanArrayList(new ArrayList<>(Arrays.asList(member)));
        ChooseTaskActivity choose = Robolectric.buildActivity(ChooseTaskActivity.class, new Intent().putExtra("groupBean", group)).setup().get();
        choose.findViewById(R.id.mock_task_iv).performClick();
        EditMockTaskActivity edit = open(next(choose));
        // Saving with no task name shows the name prompt and stays on the editor.
        edit.findViewById(R.id.right_text_rv).performClick();
        assertEquals("请输入磨课任务名称", lastToast());
        ((EditText) edit.findViewById(R.id.mock_task_name_et)).setText("第14讲磨课");

        edit.findViewById(R.id.label_layout).performClick();
        Intent toLabels = next(edit);
        MockLabelActivity labels = open(toLabels);
        // Two season choices mean the label screen has loaded; it is then left with the back
        // button without changing anything.
        waitFor(() -> ((ViewGroup) labels.findViewById(R.id.season_flow)).getChildCount() == 2);
        labels.findViewById(R.id.left_back_rv).performClick();
        back(edit, toLabels, labels);

        ListView sessions = edit.findViewById(R.id.mock_task_lv);
        // Row 1 is the first session; its content, begin date and end date are filled below.
        row(sessions, 1).findViewById(R.id.mock_content_tv).performClick();
        Intent toContent = next(edit);
        MockContentActivity content = open(toContent);
        ((EditText) content.findViewById(R.id.content_et)).setText("试讲第14讲的例题部分");
        content.findViewById(R.id.right_text_rv).performClick();
        back(edit, toContent, content);
        pickDate(row(sessions, 1).findViewById(R.id.begin_time_layout), LocalDate.now());
        pickDate(row(sessions, 1).findViewById(R.id.end_time_layout), LocalDate.now().plusDays(7));
        edit.findViewById(R.id.right_text_rv).performClick();
        // With the first session complete and a second session still empty, saving stops with this
        // prompt.
        assertEquals("是否需要第二次课，如不需要请右滑删除", lastToast());
        // The stored task ends with one subTask, so this loop must have cleared the second session
        // row before publishing again.
        for (int i = 0; i < 9; i++) {
            ((ViewGroup) ((ViewGroup) row(sessions, 2)).getChildAt(0)).getChildAt(0).performClick();
        }

        edit.findViewById(R.id.right_text_rv).performClick();
        MockPreviewActivity preview = open(next(edit));
        preview.findViewById(R.id.right_text_rv).performClick();
        waitFor(preview::isFinishing);
        // The newest entry in tasks is the one just published.
        JSONObject task = backend.store().list("tasks").getJSONObject(backend.store().list("tasks").size() - 1);
        assertEquals("第14讲磨课", task.getString("taskName"));
        assertEquals("初一", task.getJSONArray("grade").getJSONObject(0).getString("gradeName"));
        assertEquals(1, task.getJSONArray("subTasks").size());
        JSONObject session = task.getJSONArray("subTasks").getJSONObject(0);
        assertEquals("试讲第14讲的例题部分", session.getString("content"));
        assertEquals(LocalDate.now().plusDays(7).toString(), session.getString("endDate"));
        assertEquals("3", session.getString("taskScheduler"));
    }

    @Test
    public void republishARecalledMockTaskFromToday() {
        login();
        // Marking seeded task 3302 as recalled before opening it makes the editor republish it
        // instead of showing a new one.
        backend.store().find("tasks", "taskId", "3302").put("status", "0");
        EditMockTaskActivity edit = Robolectric.buildActivity(EditMockTaskActivity.class,
                new Intent().putExtra("taskId", "3302").putExtra("from", "TaskFragment")).setup().get();
        ListView sessions = edit.findViewById(R.id.mock_task_lv);
        // Four rows once the stored task has loaded into the session list.
        waitFor(() -> count(sessions) == 4);
        assertEquals("第13讲磨课", ((EditText) edit.findViewById(R.id.mock_task_name_et)).getText().toString());
        edit.findViewById(R.id.right_text_rv).performClick();
        // The loaded first session begins before today, so publishing is refused until it is
        // moved.
        assertEquals("第一次课的生效时间不能早于当日", lastToast());

        pickDate(row(sessions, 1).findViewById(R.id.begin_time_layout), LocalDate.now());
        edit.findViewById(R.id.right_text_rv).performClick();
        MockPreviewActivity preview = open(next(edit));
        preview.findViewById(R.id.right_text_rv).performClick();
        waitFor(preview::isFinishing);
        JSONObject task = backend.store().find("tasks", "taskId", "3302");
        assertEquals("1", task.getString("status"));
        // Republishing sets the task back to status 1, with today as its start, and keeps both
        // stored sessions.
        assertEquals(LocalDate.now().toString(), task.getString("beginDate"));
        assertEquals(2, task.getJSONArray("subTasks").size());
    }
}
