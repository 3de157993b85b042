/*
 * Robolectric tests that drive the main view's discussion tab and its chat controls, and check
 * both the message list on screen and what the backend's "cloudChats" list stores. Each test opens
 * the main view and switches to the discuss tab. It then uses waitFor until asynchronous loading
 * has put the expected number of rows in the adapter, and only then reads them. The last test also
 * steps through child screens: it takes the started intent, opens that activity with open, and
 * returns its result to the main view with receiveResult.
 */
package com.velvovik.cloud.fragmentitem;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.FolderActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.RemindMemberListActivity;
import com.velvovik.cloud.websocket.ChatWSManager;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.GroupAndMemberData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ChatJobTest extends CloudJobTest {

    /**
     * The cast assumes the message list's adapter holds ChatMessageData items, so this returns the
     * content of row i.
     */
    private static String text(ListView list, int i) {
        return ((ChatMessageData) list.getAdapter().getItem(i)).getContent();
    }

    /** The discussion page shows the library's messages from the chat server and sends the user's one there. */
    @Test
    public void discussInTheLibrary() throws Exception {
        MainViewActivity main = mainView();
        main.findViewById(R.id.main_view_tab_discuss).performClick();
        ListView list = main.findViewById(R.id.message_list);
        // The adapter is set only after the first load, so the null check must come before
        // getCount; the backend starts with one message, so one row is expected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("第12讲的板书已上传", text(list, 0));

        ((EditText) main.findViewById(R.id.chat_edit)).setText("收到，明天讲");
        main.findViewById(R.id.chat_send_btn).performClick();
        // Sending appends to cloudChats, so the message the backend starts with stays at index 0
        // and the new one is read from index 1.
        waitFor(() -> backend.store().list("cloudChats").size() == 2);
        JSONObject sent = backend.store().list("cloudChats").getJSONObject(1);
        assertEquals("收到，明天讲", sent.getString("content"));
        assertEquals("1001", sent.getString("sender_id"));
        assertEquals("1", sent.getString("receiver"));
        assertEquals("收到，明天讲", text(list, 1));

        // Another member writes: the chat socket tells the app, which fetches the message.
        waitFor(() -> ChatWSManager.getInstance().isConnected());
        String token = token("li@school.test");
        // Follows the route a client takes: ask the account API for a server of type "chat", build
        // its http address from host and port, log in there with the member's account token for a
        // chat token, then post to receiver "1".
        org.json.JSONObject server = post("/1/account/servers", "token", token, "type", "chat").getJSONArray("list").getJSONObject(0);
        String host = "http://" + server.getString("host") + ":" + server.getInt("port");
        String chatToken = post(host + "/login", "token", token).getString("token");
        post(host + "/post-message", "token", chatToken, "receiver", "1", "type", "text", "content", "好的");
        // Three rows are expected: the message the backend starts with, the one sent above and the
        // other member's reply.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("好的", text(list, 2));
    }

    /** A message of a type the app does not show (a picture) does not lose the text written after it. */
    @Test
    public void textAfterAnUnshownMessageIsKept() {
        // Both records are added before the main view opens, so the first load already returns
        // them.
        backend.store().list("cloudChats").add(JSONObject.parseObject("{\"time\": 1765789260000, \"sender\": \"李老师\", \"sender_id\": 1002, \"receiver\": \"1\", \"type\": \"image\", \"content\": \"\", \"metadata\": \"\"}"));
        backend.store().list("cloudChats").add(JSONObject.parseObject("{\"time\": 1765789320000, \"sender\": \"李老师\", \"sender_id\": 1002, \"receiver\": \"1\", \"type\": \"text\", \"content\": \"讲义稍后发\", \"metadata\": \"\"}"));
        MainViewActivity main = mainView();
        main.findViewById(R.id.main_view_tab_discuss).performClick();
        ListView list = main.findViewById(R.id.message_list);
        // The store now holds three messages (the one it starts with plus these two), yet two rows
        // are expected, so the image is left out and the text that follows it takes row 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("讲义稍后发", text(list, 1));
    }

    /** @ picks members to remind (the library's members); + attaches a file picked in the folder screen. */
    @Test
    public void remindMembersAndAttachAFile() {
        MainViewActivity main = mainView();
        main.findViewById(R.id.main_view_tab_discuss).performClick();
        main.findViewById(R.id.chat_at_btn).performClick();
        // Robolectric records started activities but does not launch them, so the test takes the
        // intent and opens the member picker itself.
        Intent at = shadowOf(main).getNextStartedActivity();
        RemindMemberListActivity remind = open(RemindMemberListActivity.class, at);
        ListView members = remind.findViewById(R.id.list);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        // While no member is picked, the OK button is disabled.
        assertFalse(remind.findViewById(R.id.select_person_ok_btn).isEnabled());
        // The member is matched by name rather than by position, so the test does not depend on
        // the order of the two rows.
        for (int i = 0; i < 2; i++) {
            if ("李老师".equals(((GroupAndMemberData) members.getAdapter().getItem(i)).getName())) {
                shadowOf(members).performItemClick(i);
            }
        }
        remind.findViewById(R.id.select_person_ok_btn).performClick();
        // Hands the picker's result back to the main view as the system would; the edit box then
        // holds "@", the name and a trailing space.
        shadowOf(main).receiveResult(at, Activity.RESULT_OK, shadowOf(remind).getResultIntent());
        EditText edit = main.findViewById(R.id.chat_edit);
        assertEquals("@李老师 ", edit.getText().toString());

        main.findViewById(R.id.chat_add_btn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        FolderActivity folder = open(FolderActivity.class, pick);
        ListView files = folder.findViewById(R.id.list);
        // The folder screen first shows a single row. Clicking it opens that folder, and its
        // listing of four rows is the header row plus three files, as in FileJobTest.
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        // getView builds a new row view for position 0 and clicks it directly, which reaches the
        // listener on the row view rather than the ListView's item listener.
        files.getAdapter().getView(0, null, files).performClick();
        waitFor(() -> files.getAdapter().getCount() == 4);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("第12讲讲义.txt".equals(((FileData) files.getAdapter().getItem(i)).getFilename())) {
                files.getAdapter().getView(i, null, files).findViewById(R.id.file_item_rl).performClick();
            }
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
        // append keeps the mention already in the box, so the sent content is the mention followed
        // by this text.
        edit.append("请看讲义");
        main.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> backend.store().list("cloudChats").size() == 2);
        JSONObject sent = backend.store().list("cloudChats").getJSONObject(1);
        // Attaching a file makes the message's type "file". Its metadata is itself a JSON string,
        // so it is parsed again to read the picked file's fullpath.
        assertEquals("file", sent.getString("type"));
        assertEquals("@李老师 请看讲义", sent.getString("content"));
        assertEquals("教案/第12讲讲义.txt", JSONObject.parseObject(sent.getString("metadata")).getString("fullpath"));
    }
}
