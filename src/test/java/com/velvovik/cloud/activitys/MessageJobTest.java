/*
 * Tests the notices screen: reading and replying to a notice with and without file metadata,
 * finding and viewing the notice's file, and invitations pushed over the notification websocket.
 * The screen opens from the main view's side menu. Tapping a notice row opens a PopupWindow, and
 * choose() picks an action from it by the index of its child. Every outcome is checked against the
 * backend store's collections: cloudUpdates, cloudChats, cloudMounts, cloudRoles and cloudInvites.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.R;
import com.velvovik.cloud.websocket.NotifyWSManager;
import com.velvovik.library.Config;
import com.velvovik.library.data.MessageData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageJobTest extends CloudJobTest {

    /** The notices screen, opened from the side menu's messages entry. */
    private MessageActivity messages(MainViewActivity main, int count) {
        main.findViewById(R.id.sliding_menu_message_flag).performClick();
        MessageActivity messages = open(MessageActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = messages.findViewById(R.id.list);
        // When the list has footers, its adapter's count includes them, so the wait is for the
        // notices plus the footer views.
        waitFor(() -> list.getAdapter().getCount() == count + list.getFooterViewsCount());
        return messages;
    }

    /** Taps the notice's row and picks the entry of the menu it opens. */
    private void choose(MessageActivity messages, int row, int entry) {
        ListView list = messages.findViewById(R.id.list);
        // getView with a null convertView builds a fresh row, whose message area opens the menu.
        // The menu is taken as the application's latest popup, and entry is the index of the child
        // to click.
        View item = list.getAdapter().getView(row, null, list);
        item.findViewById(R.id.message_ll).performClick();
        PopupWindow menu = shadowOf(messages.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(entry).performClick();
    }

    /** A notice about a file is read and answered (the answer quotes it in the library's discussion); its file is viewed. */
    @Test
    public void replyToANotice() {
        MessageActivity messages = messages(mainView(), 1);
        MessageData notice = (MessageData) ((ListView) messages.findViewById(R.id.list)).getAdapter().getItem(0);
        // The rendered text combines the sender's name with the file event.
        assertEquals("李老师上传了第12讲板书.png", notice.getRenderContent());

        // Entry 0 opens the reply dialog; opening it also marks the notice as read on the backend,
        // with unread set to 0.
        choose(messages, 0, 0);
        waitFor(() -> backend.store().find("cloudUpdates", "id", "1").getIntValue("unread") == 0);
        Dialog reply = ShadowDialog.getLatestDialog();
        EditText text = reply.findViewById(R.id.dialog_edit);
        // The reply starts with "//@", the sender, a colon, the notice's text and a space, so
        // whatever is typed is appended after the quote.
        assertEquals("//@李老师:第12讲的板书已上传 ", text.getText().toString());
        text.append("好的");
        reply.findViewById(R.id.alert_dialog_ok).performClick();
        waitFor(() -> "发送成功".equals(lastToast()));
        // The sent reply is the second record in cloudChats. Because the notice had a file, the
        // reply has type file, and its metadata carries the file's fullpath.
        JSONObject sent = backend.store().list("cloudChats").getJSONObject(1);
        assertEquals("//@李老师:第12讲的板书已上传 好的", sent.getString("content"));
        assertEquals("file", sent.getString("type"));
        assertEquals("教案/第12讲板书.png", JSONObject.parseObject(sent.getString("metadata")).getString("fullpath"));

        // The notice's file, found where it lies now: its menu shows it in the main view, its row opens it.
        choose(messages, 0, 1);
        Intent where = nextActivity(messages);
        assertEquals(MainViewActivity.class.getName(), where.getComponent().getClassName());
        assertEquals("教案/第12讲板书.png", where.getStringExtra("fullpath"));
        ListView list = messages.findViewById(R.id.list);
        // The row's file area opens the image viewer for that same path.
        list.getAdapter().getView(0, null, list).findViewById(R.id.message_item_file_view_ll).performClick();
        Intent gallery = nextActivity(messages);
        assertEquals(GalleryUrlActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("教案/第12讲板书.png", gallery.getStringExtra("fullpath"));
    }

    /** A notice about no file is answered too: the answer quotes its sender, as a text. */
    @Test
    public void replyToANoticeWithoutAFile() {
        // Removing metadata in the store before the screen opens turns the notice into one with no
        // file. The quote then holds only the sender, and the reply is sent as text.
        backend.store().find("cloudUpdates", "id", "1").remove("metadata");
        MessageActivity messages = messages(mainView(), 1);
        choose(messages, 0, 0);
        Dialog reply = ShadowDialog.getLatestDialog();
        EditText text = reply.findViewById(R.id.dialog_edit);
        assertEquals("//@李老师: ", text.getText().toString());
        text.append("好的");
        reply.findViewById(R.id.alert_dialog_ok).performClick();
        waitFor(() -> "发送成功".equals(lastToast()));
        JSONObject sent = backend.store().list("cloudChats").getJSONObject(1);
        assertEquals("//@李老师: 好的", sent.getString("content"));
        assertEquals("text", sent.getString("type"));
    }

    /** An invitation reaches the invitee's app at once (notice socket), a second one sent in the same second too;
     *  accepting one joins the library. */
    @Test
    public void acceptAnInvitation() throws Exception {
        // Opens the main view as a second user, who receives the invitations.
        MainViewActivity main = mainView("zhang@school.test");
        // The invitations are posted only once the socket is connected, because the push count is
        // expected to rise with each one.
        waitFor(() -> NotifyWSManager.getInstance().isConnected());
        post("/1/team/invite", "token", token(USER), "org_id", "1", "emails", "1003|4|1");
        // Each post must raise the push count by one, so the second invitation, sent within the
        // same second, is counted separately and not merged with the first.
        waitFor(() -> Config.getPushMessageCount(main) == 1);
        post("/1/team/invite", "token", token(USER), "org_id", "1", "emails", "1003|4|1");
        waitFor(() -> Config.getPushMessageCount(main) == 2);

        MessageActivity messages = messages(main, 2);
        // Entry 0 on the first notice accepts that invitation: member 1003 joins the library's
        // members with member_type "4", and cloudInvites is left with one record.
        choose(messages, 0, 0);
        waitFor(() -> "发送成功".equals(lastToast()));
        assertTrue(backend.store().find("cloudMounts", "org_id", "1").getJSONArray("members").contains(1003));
        assertEquals("4", backend.store().find("cloudRoles", "member_id", "1003").getString("member_type"));
        assertEquals(1, backend.store().list("cloudInvites").size());
    }
}
