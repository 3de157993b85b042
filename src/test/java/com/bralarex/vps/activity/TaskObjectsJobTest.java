/*
 * Tests the screens that pick a task's recipients. TaskObjectsActivity gathers picks made through
 * a filter popup, a name search and a group picker, and returns them in its result bundle "object"
 * under "allBeanList". Each picker is opened from the intent the objects screen started, and
 * back() returns its result to that screen. The last test builds the group-member and
 * filter-member lists directly to check that select-all followed by a search still returns every
 * checked person. AddTaskObjectActivity is checked on its own for finding a teacher by e-mail.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.ScreenAttrBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Choose a task's people by filters, by search and by group; find a teacher by e-mail. */
public class TaskObjectsJobTest extends TaskJobTest {

    @Test
    public void chooseTeachersByFilterAndBySearch() {
        login();
        // The objects screen starts with empty selection lists and role "1".
        Intent in = new Intent().putParcelableArrayListExtra("allSelectBeanList", new ArrayList<ChooseAdminBean>())
                .putParcelableArrayListExtra("sendgrouplist", new ArrayList<>()).putParcelableArrayListExtra("groupNum", new ArrayList<>())
                .putExtra("role", "1");
        TaskObjectsActivity objects = Robolectric.buildActivity(TaskObjectsActivity.class, in).setup().get();
        GridView chosen = objects.findViewById(R.id.gv_task_objects);

        objects.findViewById(R.id.screen_layout).performClick();
        waitFor(this::popupShowing);
        clickInPopup(R.id.tv_complete);
        // Completing the filter popup with no condition chosen is refused with a toast.
        assertEquals("请至少选择一个筛选条件", lastToast());
        objects.findViewById(R.id.screen_layout).performClick();
        waitFor(this::popupShowing);
        ViewGroup subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.subject_flow);
        // The popup offers two subject chips; picking the first and completing opens
        // SelectTaskObjectActivity with the teachers who match it.
        assertEquals(2, subjects.getChildCount());
        subjects.getChildAt(0).performClick();
        clickInPopup(R.id.tv_complete);
        Intent toFiltered = next(objects);
        SelectTaskObjectActivity filtered = open(toFiltered);
        // The sticky-header list wraps a plain ListView, and rows are counted and clicked on that
        // wrapped list.
        ListView teachers = ((StickyListHeadersListView) filtered.findViewById(R.id.lv)).getWrappedList();
        waitFor(() -> count(teachers) == 2);
        clickRow(teachers, 1);
        filtered.findViewById(R.id.right_text_rv).performClick();
        back(objects, toFiltered, filtered);
        // After the filtered screen's result comes back, the objects grid shows two people.
        assertEquals(2, count(chosen));

        objects.findViewById(R.id.search_layout).performClick();
        Intent toSearch = next(objects);
        SearchMenberActivity search = open(toSearch);
        ((EditText) search.findViewById(R.id.search_et)).setText("李");
        RecyclerView found = search.findViewById(R.id.list);
        // The RecyclerView's child count is the number of results laid out; 李 gives one, and
        // clicking it adds a third person to the grid.
        waitFor(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        back(objects, toSearch, search);
        assertEquals(3, count(chosen));

        objects.findViewById(R.id.right_text_rv).performClick();
        // The returned list must start with 张老师, with member 1002 second.
        ArrayList<ChooseAdminBean> all = shadowOf(objects).getResultIntent().getBundleExtra("object").getParcelableArrayList("allBeanList");
        assertEquals("张老师", all.get(0).getNickname());
        assertEquals("1002", all.get(1).getMemberUserId());
    }

    @Test
    public void chooseAGroupsTeachersAndFindOneByEmail() {
        login();
        Intent in = new Intent().putParcelableArrayListExtra("allSelectBeanList", new ArrayList<ChooseAdminBean>()).putExtra("role", "1");
        TaskObjectsActivity objects = Robolectric.buildActivity(TaskObjectsActivity.class, in).setup().get();
        objects.findViewById(R.id.select_group_layout).performClick();
        Intent toGroups = next(objects);
        TaskGroupsActivity groups = open(toGroups);
        ListView groupList = groups.findViewById(R.id.task_group_list);
        waitFor(() -> count(groupList) > 0);
        int row = 0;
        // Group rows are scanned until the one named 初一数学教研组 turns up, so the test does not rely
        // on the order of the groups.
        while (!"初一数学教研组".equals(((TextView) row(groupList, row).findViewById(R.id.tv_group_name)).getText().toString())) {
            row++;
        }
        clickRow(groupList, row);
        Intent toMembers = next(groups);
        SelectGroupObjectActivity members = open(toMembers);
        ListView memberList = ((StickyListHeadersListView) members.findViewById(R.id.lv)).getWrappedList();
        waitFor(() -> count(memberList) == 2);
        // Select-all on the group's two members and Done return them to the group screen, and its
        // own Done hands them to the objects screen as "2人".
        members.findViewById(R.id.cb_all_select).performClick();
        members.findViewById(R.id.right_text_rv).performClick();
        back(groups, toMembers, members);
        pause();
        groups.findViewById(R.id.right_text_rv).performClick();
        back(objects, toGroups, groups);
        assertEquals("2人", ((TextView) objects.findViewById(R.id.tv_group_num)).getText().toString());

        AddTaskObjectActivity add = Robolectric.buildActivity(AddTaskObjectActivity.class).setup().get();
        EditText email = add.findViewById(R.id.search_et);
        email.setText("li@school.test");
        // The lookup runs on the keyboard's search action, not while typing; clicking the one
        // match makes it the result's "searchBean", member 1002.
        email.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = add.findViewById(R.id.lv_member);
        waitFor(() -> count(found) == 1);
        clickRow(found, 0);
        ChooseAdminBean li = shadowOf(add).getResultIntent().getBundleExtra("object").getParcelable("searchBean");
        assertEquals("1002", li.getMemberUserId());
    }

    @Test
    public void checkedPeopleHiddenByASearchAreStillReturned() {
        login();
        // A NewGroupBean for group 3501 with isDefault "0" is all the member screen needs to load
        // the group's two members.
        NewGroupBean group = new NewGroupBean();
        group.setGroupId("3501");
        group.setIsDefault("0");
        SelectGroupObjectActivity members = Robolectric.buildActivity(SelectGroupObjectActivity.class,
                new Intent().putExtra("newGroupBean", group).putExtra("role", "1")).setup().get();
        ListView memberList = ((StickyListHeadersListView) members.findViewById(R.id.lv)).getWrappedList();
        waitFor(() -> count(memberList) == 2);
        members.findViewById(R.id.cb_all_select).performClick();
        ((EditText) members.findViewById(R.id.et_search_group_object)).setText("李");
        // After select-all, a search for 李 shows only one row, yet Done must return both checked
        // members, so rows hidden by the search keep their checks.
        assertEquals(1, count(memberList));
        members.findViewById(R.id.right_text_rv).performClick();
        assertEquals(2, shadowOf(members).getResultIntent().getParcelableArrayListExtra("list").size());

        pause();
        // An empty filter, with empty area, subject and grade lists, loads the full teacher list,
        // and its size is noted before select-all.
        ScreenAttrBean screen = new ScreenAttrBean();
        screen.setArea(new ArrayList<>());
        screen.setSubject(new ArrayList<>());
        screen.setGrade(new ArrayList<>());
        SelectTaskObjectActivity filtered = Robolectric.buildActivity(SelectTaskObjectActivity.class,
                new Intent().putExtra("screenBean", screen).putExtra("role", "1")).setup().get();
        ListView teachers = ((StickyListHeadersListView) filtered.findViewById(R.id.lv)).getWrappedList();
        waitFor(() -> count(teachers) > 1);
        int all = count(teachers);
        filtered.findViewById(R.id.cb_all_select).performClick();
        ((EditText) filtered.findViewById(R.id.et_search_group_object)).setText("李");
        assertEquals(1, count(teachers));
        filtered.findViewById(R.id.right_text_rv).performClick();
        // Done must return every teacher counted before the search, not just the one still shown.
        assertEquals(all, shadowOf(filtered).getResultIntent().getParcelableArrayListExtra("list").size());
    }
}
