/*
 * Drives the task tab's groups page and the group screens it opens, checking both what the views
 * show and what ends up in the backend store. Each test starts from mainScreen and usually opens
 * the groups page through groupsPage, then clicks rows, popups and buttons. Every screen an
 * activity launches is read back with nextActivity and built by hand from that Intent with
 * Robolectric. A child screen's result is fed back with receiveResult, and asynchronous loads are
 * awaited with waitFor before anything is asserted.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.DefaultGroupDetailActivity;
import com.bralarex.vps.activity.MemberGroupDetailActivity;
import com.bralarex.vps.activity.NewGroupDetailActivity;
import com.bralarex.vps.activity.SetupGroupActivity2;
import com.bralarex.vps.activity.ShareGroupActivity2;
import com.bralarex.vps.activity.TabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The groups page of the task tab and the group screens it opens. */
public class GroupJobTest extends JobTest {

    /** The task tab switched to its groups page, loaded. */
    private ListView groupsPage(TabHostActivity main) {
        // Tab index 3 is cast to the task tab, and the third child of its tab strip's first child
        // switches it to the groups page. The list is only returned once it holds three rows, the
        // count the tests below rely on when they address rows 0 to 2.
        TaskAndGroupFragment tasks = (TaskAndGroupFragment) tab(main, 3);
        ((ViewGroup) tasks.mTab.getChildAt(0)).getChildAt(2).performClick();
        ListView list = main.findViewById(R.id.lv_group2);
        waitFor(() -> list.getCount() == 3);
        return list;
    }

    /**
     * Builds a fresh row from the adapter rather than reading a laid-out child, so any position is
     * reachable and each call reflects the adapter's current data. Clicks on it reach the
     * listeners the adapter attached.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Looks a group up by groupId in the backend store's groups collection; the dissolve step
     * relies on this returning null once the group is gone.
     */
    private JSONObject group(String id) {
        return backend.store().find("groups", "groupId", id);
    }

    @Test
    public void groupsPageListsFiltersAndSearchesTheTeachersGroups() {
        TabHostActivity main = mainScreen();
        ListView list = groupsPage(main);
        assertEquals("初一数学教研组", text(row(list, 0), R.id.tv_group_name));
        assertEquals("3人", text(row(list, 0), R.id.tv_group_nums));
        assertEquals("海淀学校全体教师", text(row(list, 1), R.id.tv_group_name));

        // The filter popup's manage entry relabels the header and narrows the list to the one
        // group this teacher manages. The all entry has to be chosen again before searching so the
        // search runs over every group.
        main.findViewById(R.id.ll_group).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.manage_layout).performClick();
        assertEquals("我管理的", ((TextView) main.findViewById(R.id.tv_all_group)).getText().toString());
        assertEquals(1, list.getCount());

        main.findViewById(R.id.ll_group).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.all_layout).performClick();
        EditText search = main.findViewById(R.id.search_et);
        // Search matches part of the group name: the first term hits two groups, the second hits
        // one, and the third hits none, which shows the no-data layout.
        search.setText("数学");
        assertEquals(2, list.getCount());
        search.setText("备课");
        assertEquals("初二数学备课组", text(row(list, 0), R.id.tv_group_name));
        search.setText("物理");
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void defaultAndJoinedGroupsShowTheirMembers() {
        TabHostActivity main = mainScreen();
        ListView list = groupsPage(main);
        // Row 1 is the default group and opens the default-group screen. Its member total arrives
        // asynchronously, so it is awaited before the tag is checked.
        row(list, 1).performClick();
        Intent next = nextActivity(main);
        assertEquals(DefaultGroupDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DefaultGroupDetailActivity.class, next).setup().get();
        waitFor(() -> "3位成员".equals(text(screen.getWindow().getDecorView(), R.id.tv_group_sum)));
        assertEquals("默认群组", text(screen.getWindow().getDecorView(), R.id.tv_tag));

        // Row 2 is a group the teacher only belongs to. It opens the member-view screen with
        // groupId 3503, which shows the creator, one member and two tags.
        row(list, 2).performClick();
        next = nextActivity(main);
        assertEquals("3503", next.getStringExtra("groupId"));
        Activity joined = Robolectric.buildActivity(MemberGroupDetailActivity.class, next).setup().get();
        View view = joined.getWindow().getDecorView();
        waitFor(() -> "1位成员".equals(text(view, R.id.tv_group_sum)));
        assertEquals("张老师", text(view, R.id.creater_name));
        assertEquals("初二数学备课组", text(view, R.id.tv_group_name));
        assertEquals(2, ((GridView) view.findViewById(R.id.gv_group_tags)).getCount());
    }

    @Test
    public void aTagOfAJoinedGroupOpensThatGroup() {
        TabHostActivity main = mainScreen();
        ListView list = groupsPage(main);
        // Each row carries its own tag grid, and tapping its first cell opens the same member
        // screen, for the same group, as tapping the row.
        GridView tags = row(list, 2).findViewById(R.id.gv_tags);
        tags.getAdapter().getView(0, null, tags).performClick();
        Intent next = nextActivity(main);
        assertEquals(MemberGroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3503", next.getStringExtra("groupId"));
    }

    @Test
    public void groupIsCreatedFromThePlusTabWithATagAndAMember() throws InterruptedException {
        TabHostActivity main = mainScreen();
        // Tab index 2 holds the create-group entry that opens the setup screen. Tapping finish
        // with no name only raises the empty-name toast.
        tab(main, 2).getView().findViewById(R.id.tv_create_group).performClick();
        SetupGroupActivity2 setup = Robolectric.buildActivity(SetupGroupActivity2.class, nextActivity(main)).setup().get();
        setup.findViewById(R.id.tv_finish).performClick();
        assertEquals("请输入群组名称", lastToast());

        GridView tags = setup.findViewById(R.id.gv_group_tags);
        EditText tag = tags.getAdapter().getView(0, null, tags).findViewById(R.id.edit_tag);
        tag.setText("新教师");
        // The DONE action is sent after typing, as a keyboard would, before the group name is
        // filled in.
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((EditText) setup.findViewById(R.id.edit_groupname)).setText("新教师成长营");
        Thread.sleep(1000); // the finish button ignores a second tap within a second
        setup.findViewById(R.id.tv_finish).performClick();
        // Creation is done once the add-member icon becomes visible. The stored group then carries
        // the typed tag and has user 1001 as its only admin.
        waitFor(() -> setup.findViewById(R.id.iv_group_add_member).getVisibility() == View.VISIBLE);
        JSONObject created = backend.store().find("groups", "groupName", "新教师成长营");
        assertEquals("[\"新教师\"]", created.getString("customTag"));
        assertEquals("[\"1001\"]", created.getString("admins"));

        setup.findViewById(R.id.iv_group_add_member).performClick();
        Intent shareIntent = nextActivity(setup);
        ShareGroupActivity2 share = Robolectric.buildActivity(ShareGroupActivity2.class, shareIntent).setup().get();
        EditText search = share.findViewById(R.id.search_et);
        // An unknown address ends with the not-found toast. A known one yields a single row, and
        // tapping that row finishes the share screen.
        search.setText("nobody@school.test");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "未找到该用户".equals(lastToast()));
        search.setText("li@school.test");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = share.findViewById(R.id.lv_member);
        waitFor(() -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        waitFor(share::isFinishing);
        // The share screen's result is delivered to setup by hand. After that the count shows one
        // member, while the backend lists both 1001 and the added user 1002.
        shadowOf(setup).receiveResult(shareIntent, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        assertEquals("1位成员", text(setup.getWindow().getDecorView(), R.id.tv_group_sum));
        assertEquals("[\"1001\",\"1002\"]", created.getString("members"));

        // Leaving setup with back finishes it with isSelectGroup set to 2 in its result.
        setup.onBackPressed();
        waitFor(setup::isFinishing);
        assertEquals("2", shadowOf(setup).getResultIntent().getStringExtra("isSelectGroup"));
    }

    @Test
    public void managedGroupLosesAndGainsAMemberIsRenamedAndDissolved() {
        TabHostActivity main = mainScreen();
        ListView list = groupsPage(main);
        // Row 0 is the managed group 3501, which opens the manager's detail screen listing two
        // members.
        row(list, 0).performClick();
        Intent detail = nextActivity(main);
        NewGroupDetailActivity screen = Robolectric.buildActivity(NewGroupDetailActivity.class, detail).setup().get();
        TextView sum = screen.findViewById(R.id.tv_group_sum);
        waitFor(() -> "2位成员".equals(sum.getText().toString()));

        // swipe a member away
        ListView members = screen.findViewById(R.id.lv_member);
        // The member at position 1 is user 1003. Its delete control removes that id from group
        // 3501 in the backend, and the count drops to one.
        View member = members.getAdapter().getView(1, null, members);
        assertEquals("张老师", text(member, R.id.member_name));
        member.findViewById(R.id.delete).performClick();
        waitFor(() -> !group("3501").getJSONArray("members").contains("1003"));
        assertEquals("1位成员", sum.getText().toString());

        // share the invite to WeChat, then add him again by his phone
        PackageInfo weChat = new PackageInfo();
        // A package with this name is installed in the shadow package manager before sharing. The
        // Intent the share popup's entry then starts is aimed at that package and carries the
        // share link for groupId 3501.
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        screen.findViewById(R.id.iv_group_add_member).performClick();
        ShareGroupActivity2 share = Robolectric.buildActivity(ShareGroupActivity2.class, nextActivity(screen)).setup().get();
        share.findViewById(R.id.share_group_img).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("share/group?groupId=3501"));
        EditText search = share.findViewById(R.id.search_et);
        // Searching by phone number finds user 1003 again. Picking him writes him back into the
        // group before the result reaches the detail screen, so the count returns to two.
        search.setText("13800000003");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = share.findViewById(R.id.lv_member);
        waitFor(() -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        waitFor(share::isFinishing);
        assertTrue(group("3501").getJSONArray("members").contains("1003"));
        shadowOf(screen).receiveResult(detail, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        assertEquals("2位成员", sum.getText().toString());

        // rename on the way back
        ((EditText) screen.findViewById(R.id.edit_groupname)).setText("初一数学组");
        // The back control saves the edited name, while the stored custom tag stays as it was.
        screen.findViewById(R.id.left_back_rv).performClick();
        waitFor(() -> "初一数学组".equals(group("3501").getString("groupName")));
        assertEquals("[\"教研\"]", group("3501").getString("customTag"));

        // dissolve
        NewGroupDetailActivity again = Robolectric.buildActivity(NewGroupDetailActivity.class, detail).setup().get();
        again.findViewById(R.id.dissolve_group).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        assertNull(group("3501"));
    }
}
