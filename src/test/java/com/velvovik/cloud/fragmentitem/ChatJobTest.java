package com.velvovik.cloud.fragmentitem;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.websocket.ChatWSManager;
import com.velvovik.library.data.ChatMessageData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChatJobTest extends CloudJobTest {

    private static String text(ListView list, int i) {
        return ((ChatMessageData) list.getAdapter().getItem(i)).getContent();
    }

    /** The discussion page shows the library's messages from the chat server and sends the user's one there. */
    @Test
    public void discussInTheLibrary() throws Exception {
        MainViewActivity main = mainView();
        main.findViewById(R.id.main_view_tab_discuss).performClick();
        ListView list = main.findViewById(R.id.message_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("第12讲的板书已上传", text(list, 0));

        ((EditText) main.findViewById(R.id.chat_edit)).setText("收到，明天讲");
        main.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> backend.store().list("cloudChats").size() == 2);
        JSONObject sent = backend.store().list("cloudChats").getJSONObject(1);
        assertEquals("收到，明天讲", sent.getString("content"));
        assertEquals("1001", sent.getString("sender_id"));
        assertEquals("1", sent.getString("receiver"));
        assertEquals("收到，明天讲", text(list, 1));

        // Another member writes: the chat socket tells the app, which fetches the message.
        waitFor(() -> ChatWSManager.getInstance().isConnected());
        String token = token("li@school.test");
        org.json.JSONObject server = post("/1/account/servers", "token", token, "type", "chat").getJSONArray("list").getJSONObject(0);
        String host = "http://" + server.getString("host") + ":" + server.getInt("port");
        String chatToken = post(host + "/login", "token", token).getString("token");
        post(host + "/post-message", "token", chatToken, "receiver", "1", "type", "text", "content", "好的");
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("好的", text(list, 2));
    }
}
