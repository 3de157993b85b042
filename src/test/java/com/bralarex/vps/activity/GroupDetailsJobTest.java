/*
 * Puts the older team list fragment on the main screen and opens the team at position 2. The first
 * test checks the group detail's task list for a chosen day and the members' ranking tab. The
 * second goes through the settings screen, renames the team and adds an admin, then saves and
 * checks the backend group record. Each child screen is built from the intent its parent started,
 * and results go back through receiveResult on the parent's shadow.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.fragment.GroupFragment;
import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team screens of the older team list (GroupFragment, which no screen hosts: the test puts it on the main
 * screen): a group's tasks of a day and its members' ranking; its settings (name, admins).
 */
public class GroupDetailsJobTest extends JobTest {

    private ListView teamList(TabHostActivity main) {
        // commitNow adds the fragment synchronously, so its views exist when findViewById runs
        // next.
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentLayout, new GroupFragment()).commitNow();
        ListView list = main.findViewById(R.id.lv_group);
        // The seeded list has four teams, and both tests use the team at position 2.
        waitFor(() -> list.getCount() == 4);
        return list;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void groupShowsTheTasksOfADayAndRanksItsMembers() {
        TabHostActivity main = mainScreen();
        ListView list = teamList(main);
        // A fresh row from the adapter. Clicking it starts the details screen with that team's
        // extras.
        View managed = list.getAdapter().getView(2, null, list);
        assertEquals("初一数学教研组", text(managed, R.id.tv_group_name));
        managed.performClick();
        Intent next = nextActivity(main);
        // The role extra is ADMIN for this team, and the add-task view is checked as visible
        // further down.
        assertEquals("ADMIN", next.getStringExtra("role"));
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, next).setup().get();

        ((CollapseCalendarView) details.findViewById(R.id.calendar)).changeDate("2026-12-15");
        ListView tasks = details.findViewById(R.id.lv_main);
        waitFor(() -> tasks.getAdapter().getCount() > 2); // the tasks its members set one another, and the footer
        View task = null;
        // The last adapter item is the footer, so the loop stops one short. If several rows match
        // the title, the last one wins, and if none matches, task stays null and text() throws.
        for (int i = 0; i < tasks.getAdapter().getCount() - 1; i++) {
            View row = tasks.getAdapter().getView(i, null, tasks);
            task = "提交本周教案".equals(text(row, R.id.tv_task_title)) ? row : task;
        }
        assertEquals("完成情况：0/2", text(task, R.id.tv_completion));
        assertEquals("未完成，去打卡", text(task, R.id.tv_state));
        assertEquals(View.VISIBLE, details.findViewById(R.id.add_task_iv).getVisibility());

        ((android.view.ViewGroup) ((android.view.ViewGroup) details.findViewById(R.id.tab)).getChildAt(0)).getChildAt(1).performClick();
        ListView ranks = details.findViewById(R.id.lv_groupmembr);
        // Three members are ranked, and row 0 holds first place with the rates asserted.
        waitFor(() -> ranks.getCount() == 3);
        View first = ranks.getAdapter().getView(0, null, ranks);
        assertEquals("王老师", text(first, R.id.text_name));
        assertEquals("第1名", text(first, R.id.text_rank));
        assertEquals("75%", text(first, R.id.text_overtime_rate));
        assertEquals("3/4", text(first, R.id.text_continued_class));
    }

    @Test
    public void groupSettingsRenameItAndAddAnAdmin() {
        TabHostActivity main = mainScreen();
        ListView list = teamList(main);
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_group_setting).performClick();
        SetGroupActivity settings = Robolectric.buildActivity(SetGroupActivity.class, nextActivity(main)).setup().get();
        TextView admins = settings.findViewById(R.id.select_admin);
        waitFor(() -> "王老师".equals(admins.getText().toString()));
        assertEquals("初一 |数学|海淀区", text(settings.getWindow().getDecorView(), R.id.text_settag_value));

        settings.findViewById(R.id.edit_groupname).performClick();
        Intent nameIntent = nextActivity(settings);
        EditGroupNameActivity name = Robolectric.buildActivity(EditGroupNameActivity.class, nameIntent).setup().get();
        EditText nameEt = name.findViewById(R.id.edit_groupname);
        // A name of only a space is refused, the same as an empty one.
        nameEt.setText(" ");
        name.findViewById(R.id.right_text_rv).performClick();
        assertEquals("请输入团队名称", lastToast());
        nameEt.setText("初一数学组");
        name.findViewById(R.id.right_text_rv).performClick();
        // Hands the name screen's result back by hand, and the settings screen then shows the new
        // name.
        shadowOf(settings).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("初一数学组", text(settings.getWindow().getDecorView(), R.id.group_name));

        settings.findViewById(R.id.rl_select_admin).performClick();
        Intent adminIntent = nextActivity(settings);
        ChooseAdminActivity choose = Robolectric.buildActivity(ChooseAdminActivity.class, adminIntent).setup().get();
        ListView members = choose.findViewById(R.id.list_group);
        waitFor(() -> members.getCount() == 3);
        ((CheckBox) members.getAdapter().getView(1, null, members).findViewById(R.id.admin_checkbox)).setChecked(true);
        choose.findViewById(R.id.right_text_rv).performClick();
        shadowOf(settings).receiveResult(adminIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("王老师,李老师", admins.getText().toString());

        settings.findViewById(R.id.right_text_rv).performClick();
        waitFor(settings::isFinishing);
        assertEquals("保存成功", lastToast());
        assertEquals("初一数学组", backend.store().find("groups", "groupId", "3501").getString("groupName"));
        // Admins are stored as a JSON array string of user ids, with the existing admin first and
        // the added one second.
        assertEquals("[\"1001\",\"1002\"]", backend.store().find("groups", "groupId", "3501").getString("admins"));
    }
}
