/*
 * Robolectric job tests of the older group screens, checked against the groups in the mock
 * backend's store. Member management starts from the team list's add-member icon and the extras it
 * leaves on the main screen; a member is removed by long press and added back by e-mail search,
 * and the add screen's result is handed back by hand. Other tests open the older screens with a
 * shared intent, tag a group only as its admin, add a teacher through the older add screen and
 * check that a refused add leaves the add screen open without a result.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.fragment.GroupFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older member management, which no screen opens; it starts with the group the team list's add-member
 * icon hands on (GroupFragment, hosted by the test on the main screen).
 */
public class ManageMemberJobTest extends JobTest {

    private JSONArray members() {
        // The member ids of group 3501 as the backend now holds them.
        return backend.store().find("groups", "groupId", "3501").getJSONArray("members");
    }

    private static View cell(GridView grid, int position) {
        // Builds a fresh cell with no view to reuse, so each call gets the view the adapter binds
        // for the current data.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void adminRemovesAMemberAndAddsHimAgainByEmail() {
        TabHostActivity main = mainScreen();
        // commitNow adds the fragment at once, so its list exists before the test looks it up.
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentLayout, new GroupFragment()).commitNow();
        ListView teams = main.findViewById(R.id.lv_group);
        waitFor(() -> teams.getCount() == 4);
        // The third team's add-member icon; its extras are then read from main.sendBundle to build
        // the management screen.
        teams.getAdapter().getView(2, null, teams).findViewById(R.id.iv_group_add_member).performClick();
        ManageMemberActivity manage = Robolectric.buildActivity(ManageMemberActivity.class,
                new Intent(main, ManageMemberActivity.class).putExtras(main.sendBundle)).setup().get();
        GridView grid = manage.findViewById(R.id.gv_group_member);
        // Three members, and the first cell carries the admin label.
        waitFor(() -> grid.getCount() == 3);
        assertEquals("扫描二维码加入初一数学教研组", ((TextView) manage.findViewById(R.id.share_group_title)).getText().toString());
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.admin_text).getVisibility());

        // a long press shows the delete marks; the only admin may not leave, a member goes
        cell(grid, 0).findViewById(R.id.head_iv).performLongClick();
        cell(grid, 0).findViewById(R.id.head_iv).performClick();
        // Tapping the only admin's marked cell is refused with a toast and nobody leaves.
        assertEquals("请指定团队其它成员为管理员，再进行退出操作", lastToast());
        cell(grid, 2).findViewById(R.id.head_iv).performClick();
        // The third member's cell removes him: two cells remain and the backend no longer lists id
        // 1003.
        waitFor(() -> grid.getCount() == 2);
        assertFalse(members().contains("1003"));

        manage.findViewById(R.id.searchLayout).performClick();
        Intent addIntent = nextActivity(manage);
        AddGroupMemberActivity add = Robolectric.buildActivity(AddGroupMemberActivity.class, addIntent).setup().get();
        EditText search = add.findViewById(R.id.search_et);
        search.setText("zhang@school.test");
        // The search runs as it would from the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> add.findViewById(R.id.rl_search_results).getVisibility() == View.VISIBLE);
        assertEquals("张老师", ((TextView) add.findViewById(R.id.head_name)).getText().toString());
        add.findViewById(R.id.rl_search_results).performClick();
        waitFor(() -> members().contains("1003"));
        // The add screen's result is delivered by hand, because the two screens were built
        // separately; the management screen then reloads to three members.
        shadowOf(manage).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> grid.getCount() == 3);
        assertTrue(add.isFinishing());
    }

    @Test
    public void olderGroupScreensOpenAndTheTagScreenTagsTheGroup() {
        login();
        NewGroupBean group = new NewGroupBean();
        group.setGroupId("3503");
        group.setGroupName("初二数学备课组");
        Intent intent = new Intent().putExtra("newGroupBean", group).putExtra("nameText", "初二数学备课组");
        assertEquals("初二数学备课组", ((EditText) Robolectric.buildActivity(SetUpEditGroupNameActivity.class,
                intent).setup().get().findViewById(R.id.edit_groupname)).getText().toString());
        Robolectric.buildActivity(InviteMemberActivity.class, intent).setup();
        Robolectric.buildActivity(GroupDetailActivity2.class, intent).setup();
        Robolectric.buildActivity(AddMemberAndShareActivity.class, intent).setup();
        Robolectric.buildActivity(SetTagForSetupGroupActivity.class, intent).setup();

        // only an admin tags a group: not of 3503, of 3501
        SetTagForGroupDetailActivity tags = tagScreen(intent);
        tags.findViewById(R.id.right_text_rv).performClick();
        waitFor(() -> "只有管理员可以修改群组".equals(lastToast()));
        group.setGroupId("3501");
        group.setGroupName("初一数学教研组");
        // The same bean, now naming group 3501, is put into the intent again for a second tag
        // screen.
        tags = tagScreen(intent.putExtra("newGroupBean", group));
        ((ViewGroup) tags.findViewById(R.id.area_flow)).getChildAt(1).performClick();
        ((ViewGroup) tags.findViewById(R.id.grade_flow)).getChildAt(0).performClick();
        tags.findViewById(R.id.right_text_rv).performClick();
        // Saving after picking one area chip and one grade chip finishes the screen.
        waitFor(tags::isFinishing);
        JSONObject saved = backend.store().find("groups", "groupId", "3501");
        assertEquals("7", saved.getString("grade"));
        // No subject chip was picked, so the subject is stored empty.
        assertEquals("", saved.getString("subject"));
        assertEquals("110105", saved.getString("area"));
    }

    @Test
    public void theOlderAddScreenAddsTheTeacherFoundByEmail() {
        login();
        NewGroupBean group = new NewGroupBean();
        group.setGroupId("3503");
        AddMemberAndShareActivity add = Robolectric.buildActivity(AddMemberAndShareActivity.class,
                new Intent().putExtra("newGroupBean", group)).setup().get();
        EditText search = add.findViewById(R.id.search_et);
        search.setText("li@school.test");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> add.findViewById(R.id.rl_search_results).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.rl_search_results).performClick();
        waitFor(add::isFinishing);
        // The found teacher, id 1002, is now in group 3503, and the add screen has finished.
        assertTrue(backend.store().find("groups", "groupId", "3503").getJSONArray("members").contains("1002"));
    }

    @Test
    public void aRefusedAddLeavesTheAddScreenOpenWithoutAResult() {
        login();
        NewGroupBean group = new NewGroupBean();
        group.setGroupId("3501");
        AddGroupMemberActivity add = Robolectric.buildActivity(AddGroupMemberActivity.class,
                new Intent().putExtra("newGroupBean", group)).setup().get();
        EditText search = add.findViewById(R.id.search_et);
        search.setText("zhang@school.test");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> add.findViewById(R.id.rl_search_results).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.rl_search_results).performClick();
        // Group 3501 already has the teacher found, so the add is refused with a toast.
        waitFor(() -> "该用户已在群组中".equals(lastToast()));
        assertFalse(add.isFinishing());
        // The screen never set a result, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
    }

    private SetTagForGroupDetailActivity tagScreen(Intent intent) {
        SetTagForGroupDetailActivity tags = Robolectric.buildActivity(SetTagForGroupDetailActivity.class, intent).setup().get();
        ViewGroup areas = tags.findViewById(R.id.area_flow);
        // Waits until both area chips are shown, so later clicks reach loaded chips.
        waitFor(() -> areas.getChildCount() == 2);
        return tags;
    }
}
