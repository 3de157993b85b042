/*
 * Feeds push messages to the app's receiver as the MiPush library delivers them: an
 * arrived-message broadcast carrying a MiPushMessage. The test then checks the effects, which are
 * stored notices in the local database, the msgNum counter in preferences, the showmainred
 * broadcast, the timetable tab's badge and the stored user's group-admin flag. arrive builds and
 * sends the message, then idles the main looper so the receiver has run before any assertion.
 */
package com.bralarex.vps.mipush;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.utils.SharePrefUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push: a notification the push service hands VpsMsgReceiver, as it arrives on the device. */
public class VpsMsgReceiverTest extends JobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void arrive(String type, String param, String text) {
        MiPushMessage message = new MiPushMessage();
        // The content is JSON with a type and a param, and param is inserted raw, so callers pass
        // a JSON object literal. The description is what later appears as the stored notice's
        // content.
        message.setContent("{\"type\":\"" + type + "\",\"param\":" + param + "}");
        message.setDescription(text);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        // Idling the main looper delivers the broadcast and runs anything it posted, so state has
        // settled by the time arrive returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns the most recent broadcast the app sent, which may be the one arrive itself sent;
        // it throws if the list is empty.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void aNoticeIsStoredUnreadCountedAndAnnounced() {
        login();
        // The counter is read first so the check is relative and does not depend on notices stored
        // before this test.
        int count = SharePrefUtil.getInt("msgNum");
        // A type 8 message is stored under its messageId as unread and counted once. It is then
        // announced with a showmainred broadcast carrying the stored bean.
        arrive("8", "{\"messageId\":\"3209\",\"pushTime\":\"2026-12-16 20:00:00\",\"homeworkId\":\"2401\",\"studentNumber\":\"SX260102\"}", "李小红提交了作业");
        PushMessageBean stored = (PushMessageBean) new BeanDao(app, PushMessageBean.class).queryForId("3209");
        assertEquals("8", stored.getType());
        assertEquals("0", stored.getIsRead());
        assertEquals("李小红提交了作业", stored.getContent());
        assertEquals(count + 1, SharePrefUtil.getInt("msgNum"));
        Intent red = lastBroadcast();
        assertEquals("showmainred", red.getAction());
        assertEquals("3209", ((PushMessageBean) red.getSerializableExtra("pushmessage")).getMessageId());
    }

    @Test
    public void aNoticeRaisesTheTimetablesUnreadCount() {
        TextView badge = tab(mainScreen(), 1).getView().findViewById(R.id.tv_new_msg);
        // The badge only shows once the unread count has loaded; a single arrival then raises it
        // by exactly one.
        waitFor(badge::isShown);
        int unread = Integer.parseInt(badge.getText().toString());
        arrive("8", "{\"messageId\":\"3209\",\"homeworkId\":\"2401\",\"studentNumber\":\"SX260102\"}", "李小红提交了作业");
        assertEquals(String.valueOf(unread + 1), badge.getText().toString());
    }

    @Test
    public void groupAdminNoticesChangeTheUsersFlagAndClassNoticesAreNotKept() {
        login();
        int count = SharePrefUtil.getInt("msgNum");
        BeanDao<UserBean> users = new BeanDao<>(app, UserBean.class);
        // Types 13 and 14 copy param isAdmin into the stored user's isGroupAdmin, first to 0 and
        // then back to 1.
        arrive("13", "{\"isAdmin\":\"0\"}", "你已不是群主");
        assertEquals("0", users.queryUser().getIsGroupAdmin());
        arrive("14", "{\"isAdmin\":\"1\"}", "你已成为群主");
        assertEquals("1", users.queryUser().getIsGroupAdmin());

        // Type 10 is not stored and sends no broadcast of its own, so the last broadcast is still
        // the arrival itself. msgNum still rose once for each of the three messages.
        arrive("10", "{\"messageId\":\"3210\",\"groupId\":\"3501\"}", "你已被加入群");
        assertNull(new BeanDao(app, PushMessageBean.class).queryForId("3210"));
        assertEquals(PushMessageReceiver.ACTION_MESSAGE_ARRIVED, lastBroadcast().getAction());
        assertEquals(count + 3, SharePrefUtil.getInt("msgNum"));
    }
}
