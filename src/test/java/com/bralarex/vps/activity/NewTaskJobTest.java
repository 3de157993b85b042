/*
 * Tests check-in tasks through NewSetUpTaskActivity. The first test builds a group bean with
 * members 1001 and 1003 and opens the check-in composer from ChooseTaskActivity. It chooses their
 * classes through the class picker's popup, then publishes through the preview screen. The second
 * reopens seeded task 3303 after marking it recalled; its start date must be moved to today before
 * the task is published again.
 */
package com.bralarex.vps.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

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

/** Create and publish a check-in task, to a group's teachers and their classes. */
public class NewTaskJobTest extends TaskJobTest {

    @Test
    public void publishACheckInTaskToTeachersAndTheirClasses() {
        login();
        NewGroupBean group = new NewGroupBean();
        group.setGroupId("3501");
        ArrayList<ChooseAdminBean> members = new ArrayList<>();
        // The members are added in this order, and the stored memberIds list is expected in the
        // same order.
        for (String id : new String[]{"1001", "1003"}) {
            ChooseAdminBean member = new ChooseAdminBean();
            member.setMemberUserId(id);
            members.add(member);
        }
        group.setChooseAdminBeanArrayList(members);
        ChooseTaskActivity choose = Robolectric.buildActivity(ChooseTaskActivity.class, new Intent().putExtra("groupBean", group)).setup().get();
        choose.findViewById(R.id.common_task_iv).performClick();
        NewSetUpTaskActivity setup = open(next(choose));

        // The title is checked first: saving while empty shows this toast.
        setup.findViewById(R.id.right_text_rv).performClick();
        assertEquals("请输入任务标题！", lastToast());
        ((EditText) setup.findViewById(R.id.edit_task_name)).setText("听课记录");
        ((EditText) setup.findViewById(R.id.edit_task_despise)).setText("每周听课一次。");

        setup.findViewById(R.id.class_selected_layout).performClick();
        Intent toClasses = next(setup);
        SelectTaskClassActivity classes = open(toClasses);
        // The class picker opens with a popup showing; completing it fills the list with one group
        // of two classes.
        waitFor(() -> popupShowing());
        clickInPopup(R.id.tv_complete);
        ExpandableListView list = classes.findViewById(R.id.lv_select_class);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        pause();
        classes.findViewById(R.id.right_text_rv).performClick();
        back(setup, toClasses, classes);

        setup.findViewById(R.id.right_text_rv).performClick();
        TaskPreviewActivtity preview = open(next(setup));
        pause();
        preview.findViewById(R.id.right_text_rv).performClick();
        waitFor(preview::isFinishing);
        JSONObject task = backend.store().list("tasks").getJSONObject(backend.store().list("tasks").size() - 1);
        assertEquals("听课记录", task.getString("taskName"));
        assertEquals(Arrays.asList("1001", "1003"), task.getJSONArray("memberIds"));
        assertEquals("1", task.getString("taskTarget"));
        assertEquals("1001", task.getString("userId"));
    }

    @Test
    public void republishARecalledTaskFromToday() {
        login();
        // Setting status 0 on seeded task 3303 makes the composer treat it as recalled and
        // republish it.
        backend.store().find("tasks", "taskId", "3303").put("status", "0");
        NewSetUpTaskActivity setup = Robolectric.buildActivity(NewSetUpTaskActivity.class, new Intent().putExtra("taskId", "3303")).setup().get();
        EditText name = setup.findViewById(R.id.edit_task_name);
        // The name field fills in once the stored task has loaded; the save below needs that data.
        waitFor(() -> "每日课堂反思".equals(name.getText().toString()));
        setup.findViewById(R.id.right_text_rv).performClick();
        // The loaded start date is before today, so the save is refused until a new date is
        // picked.
        assertEquals("任务开始日期不能早于当日", lastToast());

        setup.findViewById(R.id.tv_task_start_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        LocalDate today = LocalDate.now();
        // DatePicker months are 0 to 11, so LocalDate's month value is lowered by one.
        picker.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.right_text_rv).performClick();
        TaskPreviewActivtity preview = open(next(setup));
        pause();
        preview.findViewById(R.id.right_text_rv).performClick();
        waitFor(preview::isFinishing);
        JSONObject task = backend.store().find("tasks", "taskId", "3303");
        assertEquals("1", task.getString("status"));
        // Republishing sets status back to 1 and stores today as the start date.
        assertEquals(today.toString(), task.getString("beginDate"));
    }
}
