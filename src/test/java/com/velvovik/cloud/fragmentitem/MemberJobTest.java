/*
 * Robolectric tests of the member tab that drive the real activities and then check both the
 * screens and the backend's store. Each test opens the main view with the inherited mainView
 * helper, switches to the member tab through members, and reads rows as GroupAndMemberData from
 * MemberFragment's list adapter. Store rows are added or removed through backend.store() before or
 * while the screens run. Loads are asynchronous, so checks on a list follow a waitFor that polls
 * until the expected rows are there.
 */
package com.velvovik.cloud.fragmentitem;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.AddMemberActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.MemberDetailActivity;
import com.velvovik.cloud.activitys.MemberRoleActivity;
import com.velvovik.cloud.activitys.RoleSelectedActivity;
import com.velvovik.library.data.GroupAndMemberData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberJobTest extends CloudJobTest {

    /**
     * The member tab is clicked first so that MemberFragment has a view to search. The wait for at
     * least two rows means callers that read rows 0 and 1 never index an empty or still-loading
     * adapter, so the store must hold two or more listed rows.
     */
    private ListView members(MainViewActivity main) {
        main.findViewById(R.id.main_view_tab_member).performClick();
        ListView list = MemberFragment.getInstance().getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        return list;
    }

    private static String name(ListView list, int i) {
        return ((GroupAndMemberData) list.getAdapter().getItem(i)).getName();
    }

    /** Whether the member list shows an invitation whose guid, or the id of the member it awaits, is the key. */
    private static boolean invited(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            GroupAndMemberData m = (GroupAndMemberData) list.getAdapter().getItem(i);
            // Only invitation rows count, so a joined member whose id equals the key is not
            // matched. The member id is compared as text: a key of "1003" matches a row whose
            // getMemberId gives 1003.
            if (m.isInvited() && (key.equals(m.getGuid()) || key.equals(String.valueOf(m.getMemberId())))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a pending e-mail invitation row in the shape the store holds: organisation 1, the
     * address used as both member_name and email, accept_member_id 0 because no account has
     * accepted it, and invite_type 2 inside info.
     */
    private static JSONObject emailInvite(String guid, String email) {
        return JSONObject.parseObject("{\"guid\":\"" + guid + "\",\"org_id\":1,\"member_name\":\"" + email
                + "\",\"email\":\"" + email + "\",\"accept_member_id\":0,\"info\":{\"invite_type\":2}}");
    }

    /** An invitation to an address with no account yet, sent after an earlier such one went, stays on the member
     *  list when the list reloads. */
    @Test
    public void newEmailInvitationStaysListed() throws Exception {
        // This row is stored before mainView, so the first load of the list already holds g1, and
        // the wait below confirms it is shown before the store changes.
        backend.store().add("cloudInvites", emailInvite("g1", "zhao@mail.test"));
        MainViewActivity main = mainView();
        ListView list = members(main);
        waitFor(() -> invited(list, "g1"));

        // The first address's invitation goes, a second address is invited; inviting 张老师 from the admin's other
        // device makes the app reload the list.
        backend.store().remove("cloudInvites", "guid", "g1");
        backend.store().add("cloudInvites", emailInvite("g2", "qian@mail.test"));
        post("/1/team/invite", "token", token(USER), "org_id", "1", "emails", "1003|2|1");
        // Waiting for the 1003 invitation proves the reload has run. Only after that do the next
        // two checks show that g2 came in and g1 went out with the reload, rather than a stale
        // list being read.
        waitFor(() -> invited(list, "1003"));
        assertTrue(invited(list, "g2"));
        assertFalse(invited(list, "g1"));
    }

    /** Two invitations to addresses with no account yet are both on the member list. */
    @Test
    public void twoEmailInvitationsListed() {
        backend.store().add("cloudInvites", emailInvite("g1", "zhao@mail.test"));
        backend.store().add("cloudInvites", emailInvite("g2", "qian@mail.test"));
        ListView list = members(mainView());
        // Both rows are stored before the first load, so the wait passes only when the list shows
        // the two invitations together.
        waitFor(() -> invited(list, "g1") && invited(list, "g2"));
    }

    /** The member page lists the library's members; a member's details lead to @-mentioning them in the discussion. */
    @Test
    public void viewMemberAndMentionThem() {
        MainViewActivity main = mainView();
        ListView list = members(main);
        // Rows come in the adapter's order; the second of these two members is the one opened
        // below.
        assertEquals("王老师", name(list, 0));
        assertEquals("李老师", name(list, 1));

        // Robolectric does not start the next activity itself. getNextStartedActivity returns the
        // intent the click queued, and that intent is handed to the inherited open helper.
        shadowOf(list).performItemClick(1);
        MemberDetailActivity detail = open(MemberDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("李老师", ((TextView) detail.findViewById(R.id.member_detail_username_tv)).getText().toString());
        assertEquals("编辑者", ((TextView) detail.findViewById(R.id.member_detail_role_tv)).getText().toString());
        assertEquals("li@school.test", ((TextView) detail.findViewById(R.id.member_detail_email_tv)).getText().toString());

        // The action button both queues an intent and finishes the detail screen. That intent is
        // passed to the inherited deliver helper, after which the main view's chat box must hold
        // the @-mention with its trailing space.
        detail.findViewById(R.id.member_detail_action_button).performClick();
        Intent at = shadowOf(detail).getNextStartedActivity();
        assertTrue(detail.isFinishing());
        deliver(at);
        assertEquals("@李老师 ", ((EditText) main.findViewById(R.id.chat_edit)).getText().toString());
    }

    /** Add a member: search an account, pick its role, send the invitation (the invitee gets a notice to accept);
     *  then withdraw it from the member list. */
    @Test
    public void inviteAMember() {
        MainViewActivity main = mainView();
        members(main);
        // members(main) ran first, so MemberFragment.getInstance() has a view in which to find the
        // add row.
        MemberFragment.getInstance().getView().findViewById(R.id.member_add_member_ll).performClick();
        AddMemberActivity add = open(AddMemberActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.add_member_search_et)).setText("张");
        ListView found = add.findViewById(R.id.list);
        // Search results load asynchronously. Waiting for exactly one row also checks that the
        // one-character search narrows down to a single account.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("张老师", name(found, 0));

        shadowOf(found).performItemClick(0);
        MemberRoleActivity role = open(MemberRoleActivity.class, shadowOf(add).getNextStartedActivity());
        // Pressing add before a role is chosen must be refused with a toast and must leave the
        // screen open; the later add on this same screen depends on that.
        role.findViewById(R.id.member_role_add_btn).performClick();
        assertEquals("请选择一个角色", lastToast());

        role.findViewById(R.id.member_role_ll).performClick();
        // The role picker is started for a result, and Robolectric does not route that result back
        // on its own. The picker's result intent is therefore fed to the role screen with
        // receiveResult, using the same request intent.
        Intent pick = shadowOf(role).getNextStartedActivity();
        RoleSelectedActivity roles = open(RoleSelectedActivity.class, pick);
        shadowOf((ListView) roles.findViewById(R.id.list)).performItemClick(1);
        shadowOf(role).receiveResult(pick, Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        assertEquals("编辑者", ((TextView) role.findViewById(R.id.member_role_hint_tv)).getText().toString());

        // With a role set, the add goes through and the screen finishes once the backend replies.
        // The store then holds an invitation for account 1003 with invite_type 2, and a notice to
        // 1003 whose first option is accept.
        role.findViewById(R.id.member_role_add_btn).performClick();
        waitFor(role::isFinishing);
        JSONObject invite = backend.store().find("cloudInvites", "accept_member_id", "1003");
        assertEquals(2, invite.getJSONObject("info").getIntValue("invite_type"));
        JSONObject notice = backend.store().find("cloudUpdates", "receiver_id", "1003");
        assertEquals("accept", notice.getJSONArray("opts").getJSONObject(0).getString("opt"));

        // The library's member list (reloaded as the stand-in tells it) shows the invitation; it can be withdrawn.
        ListView list = MemberFragment.getInstance().getView().findViewById(R.id.list);
        // A one-slot array is used because the lambda cannot assign a local variable. The loop
        // keeps the last matching row, and -1 means the invitation is not listed yet, so waitFor
        // keeps polling.
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                GroupAndMemberData m = (GroupAndMemberData) list.getAdapter().getItem(i);
                if (m.isInvited() && invite.getString("guid").equals(m.getGuid())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // Opening the invitation row shows the withdraw button. Pressing it raises a confirm
        // dialog, and the withdrawal is sent from the OK button of the latest dialog.
        shadowOf(list).performItemClick(row[0]);
        MemberDetailActivity detail = open(MemberDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("取消邀请", ((TextView) detail.findViewById(R.id.member_detail_action_button)).getText().toString());
        detail.findViewById(R.id.member_detail_action_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        // The detail screen finishes after the backend answers. The toast and an empty
        // cloudInvites list then show that the one invitation was removed from the store.
        waitFor(detail::isFinishing);
        assertEquals("取消邀请成功", lastToast());
        assertEquals(0, backend.store().list("cloudInvites").size());
    }
}
