/*
 * Exercises the group-task composer, NewTaskActivity, against the test backend's store. Every test
 * starts from composer(), which logs in, has the template screen load the teacher's groups, then
 * opens the composer for group 3501 and waits until it shows three people. The first test goes
 * from the composer into the task repository, adds and edits an entry there, picks that entry back
 * into the composer and sends the task. The second feeds a member-picker result straight into the
 * composer. The third narrows the group through the filter screen, then checks the member and
 * group pickers on their own. The first two read the last entry of the backend's "tasks" list to
 * see what was sent.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.fragment.TaskListFragment;
import com.bralarex.vps.fragment.TemplateListFragmentAdmin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The composer of a group's task (nothing starts it): the task repository, the group's teachers by filter. */
public class NewGroupTaskJobTest extends TaskJobTest {

    /** Logs in, lets the app load the teacher's groups (我 → 模板), then opens the composer for group 3501. */
    private NewTaskActivity composer() {
        login();
        // The template activity is built and its admin fragment paged in before the composer
        // exists, so the groups it loads are in place when the composer for 3501 is set up.
        page(Robolectric.buildActivity(TemplateListActivity.class).setup().get(), TemplateListFragmentAdmin.class);
        NewTaskActivity compose = Robolectric.buildActivity(NewTaskActivity.class, new Intent().putExtra("groupId", "3501")).setup().get();
        TextView people = compose.findViewById(R.id.tv_group_num);
        // Waiting for "3人" means every caller gets a composer whose three group members have
        // loaded; the first test's memberIds check of 1001, 1002 and 1003 relies on them.
        waitFor(() -> "3人".equals(people.getText().toString()));
        return compose;
    }

    @Test
    public void composeAGroupTaskFromTheRepository() {
        NewTaskActivity compose = composer();
        pause();
        compose.findViewById(R.id.right_text_rv).performClick();
        // The first send is made before any title is filled in, so the composer must refuse it
        // with the title toast.
        assertEquals("请输入任务标题！", lastToast());

        compose.findViewById(R.id.rl_task_library).performClick();
        Intent toRepository = next(compose);
        // The intent is parcelled before the repository activity is built from it, and the
        // controller is kept so the list screen can later be paused and resumed to reload.
        ActivityController<TaskRepositoryListActivity> controller = Robolectric.buildActivity(TaskRepositoryListActivity.class, parcel(toRepository)).setup();
        TaskRepositoryListActivity repository = controller.get();
        TaskListFragment page = page(repository, TaskListFragment.class);
        ListView list = page.getView().findViewById(R.id.task_list_lv);
        waitFor(() -> list.getHeaderViewsCount() == 1);
        page.getView().findViewById(R.id.add_task_iv).performClick();
        AddTaskActivity add = open(next(repository));
        add.findViewById(R.id.right_text_rv).performClick();
        // Saving an empty form in AddTaskActivity must be refused with a toast before the title
        // and content are filled in.
        assertEquals("标题不能为空", lastToast());
        ((EditText) add.findViewById(R.id.edit_title)).setText("期末复习");
        ((EditText) add.findViewById(R.id.edit_content)).setText("整理本学期错题。");
        add.findViewById(R.id.right_text_rv).performClick();
        waitFor(add::isFinishing);

        // The test relies on a pause and resume of the repository reloading its list, which is how
        // the new entry shows up and the count reaches four; row 2 is then the one edited.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 4);
        row(list, 2).findViewById(R.id.iv_edit).performClick();
        EditTaskActivity edit = open(next(repository));
        ((EditText) edit.findViewById(R.id.edit_title)).setText("期末总复习");
        edit.findViewById(R.id.right_text_rv).performClick();
        // The wait looks at the last stored repository entry, so the edit must reach the backend
        // under the new title before the list is reloaded.
        List<Object> entries = backend.store().list("taskRepository");
        waitFor(() -> "期末总复习".equals(((JSONObject) entries.get(entries.size() - 1)).getString("title")));

        controller.pause().resume();
        waitFor(() -> "期末总复习".equals(((TextView) row(list, 2).findViewById(R.id.tv_task_name)).getText().toString()));
        // Clicking the row's content picks the entry; back() hands that result to the composer
        // along the intent that opened the repository, and the composer's title field must then
        // hold the picked title.
        row(list, 2).findViewById(R.id.content_layout).performClick();
        back(compose, toRepository, repository);
        assertEquals("期末总复习", ((EditText) compose.findViewById(R.id.et_task_title)).getText().toString());

        pause();
        compose.findViewById(R.id.right_text_rv).performClick();
        waitFor(compose::isFinishing);
        // The last element of "tasks" is taken as the task just sent; since no member was picked,
        // it goes to all three members of group 3501.
        JSONObject task = backend.store().list("tasks").getJSONObject(backend.store().list("tasks").size() - 1);
        assertEquals("期末总复习", task.getString("taskName"));
        assertEquals(List.of("1001", "1002", "1003"), task.getJSONArray("memberIds"));
        assertEquals("3501", task.getString("groupId"));
    }

    /** Nothing on the composer opens the member picker now, so its Done result is handed to the composer's request 4. */
    @Test
    public void sendTheTaskToThePickedMembers() {
        NewTaskActivity compose = composer();
        // The picker is started for group 3501 with an empty "selectMember" list, so nothing
        // starts out picked.
        SelectMemberActivity members = Robolectric.buildActivity(SelectMemberActivity.class,
                new Intent().putExtra("groupId", "3501").putExtra("selectMember", new java.util.ArrayList<>())).setup().get();
        GridView memberGrid = members.findViewById(R.id.grid);
        waitFor(() -> count(memberGrid) == 3);
        // Grid item 1 is picked before Done; the final check shows that this is member 1002.
        clickRow(memberGrid, 1);
        members.findViewById(R.id.right_text_rv).performClick();
        compose.onActivityResult(4, Activity.RESULT_OK, parcel(shadowOf(members).getResultIntent()));
        ((EditText) compose.findViewById(R.id.et_task_title)).setText("听课记录");
        ((EditText) compose.findViewById(R.id.et_task_content)).setText("每周听课一次。");
        pause();
        compose.findViewById(R.id.right_text_rv).performClick();
        waitFor(compose::isFinishing);
        JSONObject task = backend.store().list("tasks").getJSONObject(backend.store().list("tasks").size() - 1);
        // Only the picked member is sent, not the whole group of three.
        assertEquals(List.of("1002"), task.getJSONArray("memberIds"));
    }

    @Test
    public void narrowTheGroupsTeachersByFilterAndChooseGroups() {
        NewTaskActivity compose = composer();
        // Clicking the group scope must start exactly one activity: the filter intent is taken,
        // and then next() must return null.
        compose.findViewById(R.id.rl_group_scope).performClick();
        Intent toFilter = next(compose);
        assertNull(next(compose));
        TaskFilterActivity filter = open(toFilter);
        GridView people = filter.findViewById(R.id.gv_group_member);
        waitFor(() -> count(people) == 3);
        // screen_layout opens a popup whose first subject chip is picked; tv_complete applies it
        // and cuts the three members to two.
        filter.findViewById(R.id.screen_layout).performClick();
        waitFor(this::popupShowing);
        ViewGroup subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.subject_flow);
        subjects.getChildAt(0).performClick();
        clickInPopup(R.id.tv_complete);
        waitFor(() -> count(people) == 2);
        pause();
        filter.findViewById(R.id.right_text_rv).performClick();
        back(compose, toFilter, filter);
        // Returning the filter's result must change the composer's member count to 2人.
        assertEquals("2人", ((TextView) compose.findViewById(R.id.tv_group_num)).getText().toString());

        // The member picker and the group chooser are built on their own with empty selections,
        // only to check that they load three members and one group.
        SelectMemberActivity members = Robolectric.buildActivity(SelectMemberActivity.class,
                new Intent().putExtra("groupId", "3501").putExtra("selectMember", new java.util.ArrayList<>())).setup().get();
        GridView memberGrid = members.findViewById(R.id.grid);
        waitFor(() -> count(memberGrid) == 3);

        GroupChooseActivity groups = Robolectric.buildActivity(GroupChooseActivity.class,
                new Intent().putParcelableArrayListExtra("selectGroup", new java.util.ArrayList<>())).setup().get();
        ListView groupList = groups.findViewById(R.id.lv_group);
        waitFor(() -> count(groupList) == 1);
    }
}
