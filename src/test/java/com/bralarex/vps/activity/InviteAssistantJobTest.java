/*
 * Manages a class's assistants on InviteAssistantActivity: removing one through a confirm dialog,
 * inviting one with the link shared from the invite dialog, and refusing further invites once five
 * are bound. The invite link is fetched over HTTP, a phone number is posted to it, and then both
 * the store and a newly opened screen must show the new assistant.
 */
package com.bralarex.vps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class's assistants: invite one by a shared link (five at most), remove one. */
public class InviteAssistantJobTest extends HomeworkJobTest {

    private InviteAssistantActivity assistants() {
        login();
        // This screen reads the class from the extra key ClassBean with a capital C, unlike the
        // homework list, which reads classBean.
        InviteAssistantActivity screen = open(InviteAssistantActivity.class, intent(InviteAssistantActivity.class).putExtra("ClassBean", classBean("SX2601")));
        ListView list = screen.findViewById(R.id.lv_assistant);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return screen;
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_item_assistant)).getText().toString();
    }

    @Test
    public void anAssistantIsRemovedAndOneJoinsByTheSharedInviteLink() throws Exception {
        InviteAssistantActivity screen = assistants();
        ListView list = screen.findViewById(R.id.lv_assistant);
        assertEquals("助教 13800000002", name(list, 0));

        // The delete icon of row 0 asks for confirmation, and the positive button removes the
        // binding.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_assistant).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(backend.store().where("assistants", "classCode", "SX2601").isEmpty());
        // 0 is View.VISIBLE: the no-assistant notice shows once the list is empty.
        assertEquals(0, screen.findViewById(R.id.tv_no_assistant).getVisibility());

        screen.findViewById(R.id.tv_invite).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 of the invite dialog shares through a started activity whose EXTRA_TEXT holds a
        // message; everything from its first http to the end is taken as the link.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        String shared = shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String link = shared.substring(shared.indexOf("http"));
        // Fetching the link without a body must return a form with a phone field before the phone
        // number is posted to it.
        assertTrue(link, link.contains("h5/assistant.html?token=") && http(link, null).contains("name=\"phone\""));
        http(link, "phone=13800000003");
        // Accepting uses up the invite, so no invite row is left for the class.
        assertTrue(backend.store().where("assistantInvites", "classCode", "SX2601").isEmpty());
        // A new screen instance loads the list from the backend again and shows only the newly
        // joined assistant.
        ListView again = open(InviteAssistantActivity.class, intent(InviteAssistantActivity.class).putExtra("ClassBean", classBean("SX2601")))
                .findViewById(R.id.lv_assistant);
        waitFor(() -> again.getAdapter().getCount() == 1);
        assertEquals("助教 13800000003", name(again, 0));
    }

    @Test
    public void noMoreThanFiveAssistants() {
        // These four rows plus the assistant already bound to SX2601 make five, so the invite is
        // refused before any invite row is written.
        for (int i = 0; i < 4; i++) {
            backend.store().add("assistants", new JSONObject().fluentPut("bindId", "x" + i).fluentPut("classCode", "SX2601").fluentPut("assiphone", "1380000001" + i));
        }
        InviteAssistantActivity screen = assistants();
        waitFor(() -> ((ListView) screen.findViewById(R.id.lv_assistant)).getAdapter().getCount() == 5);
        screen.findViewById(R.id.tv_invite).performClick();
        assertEquals("绑定助教不能超过5个", lastToast());
        assertTrue(backend.store().where("assistantInvites", "classCode", "SX2601").isEmpty());
    }
}
