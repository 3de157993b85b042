/*
 * Opens BukaListActivity for class YY2602, waits for its six lessons, and taps rows through
 * freshly built views from the adapter. Replay and live rows open pages whose text is checked. SDK
 * and GK rows start intents that carry the room's action and extras. An expired row shows a toast
 * and starts nothing.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.http.Constant;
import com.widget.Interface.RoomUtils;

import org.junit.Test;

import tv.buka.roomSdk.BukaRoomSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live and recorded lessons of an online class (H5, SDK and GK rooms); an expired course doesn't open. */
public class BukaListJobTest extends HomeworkJobTest {

    private BukaListActivity lessons() {
        login();
        BukaListActivity list = open(BukaListActivity.class, intent(BukaListActivity.class).putExtra("classBean", classBean("YY2602")));
        ListView lv = list.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 6);
        return list;
    }

    private static void tap(BukaListActivity list, int position) {
        ListView lv = list.findViewById(R.id.lv);
        // A fresh row view is passed as the clicked view, and the position is also used as the id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void replayAndLiveLessonOpenTheirPages() throws Exception {
        BukaListActivity list = lessons();
        ListView lv = list.findViewById(R.id.lv);
        TextView state = lv.getAdapter().getView(1, null, lv).findViewById(R.id.statu_tv);
        assertEquals("回放", state.getText().toString());

        tap(list, 1);
        String replay = page(follow(list));
        assertTrue(replay, replay.contains("第8讲"));

        tap(list, 2);
        // The live screen is not started at once, so the test waits with peekNextStartedActivity,
        // which leaves the intent in place for follow to consume.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        LiveShowActivity live = follow(list);
        // The path is BASE_URL plus the room, nickname and login id as query parameters, compared
        // unencoded.
        assertEquals(Constant.BASE_URL + "h5/live.html?room=3902&nickname=王老师&login_id=T1001", live.receiveBundle.getString("path"));
        assertTrue(page(live).contains("第9讲"));
    }

    @Test
    public void sdkAndGkRoomsOpenTheRoomsOfTheirServices() {
        BukaListActivity list = lessons();
        tap(list, 4);
        Intent room = nextActivity(list);
        // SDK and GK rows start intents by action rather than by class, so the action and the room
        // extras are what the test checks.
        assertEquals(BukaRoomSDK.ROOM, room.getAction());
        assertEquals("3904", room.getStringExtra("room_id"));
        assertEquals("T1001", room.getStringExtra("login_id"));
        assertEquals("bk3904", room.getStringExtra("token"));

        tap(list, 5);
        Intent gk = nextActivity(list);
        assertEquals(RoomUtils.PLAYBACK, gk.getAction());
        assertEquals("3905", gk.getStringExtra("classId"));
        assertEquals("王老师", gk.getStringExtra("customer"));
    }

    @Test
    public void expiredCourseDoesNotOpen() {
        BukaListActivity list = lessons();
        tap(list, 3);
        assertEquals("该课程已于2026-11-01过期，无法查看", lastToast());
        // getNextStartedActivity returns null here, confirming that the expired row started no
        // screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
