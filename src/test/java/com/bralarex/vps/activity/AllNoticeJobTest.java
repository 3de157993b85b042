/*
 * Drives the notice inbox against the notices BackendServer stores. After logging in it opens
 * AllNoticeActivity with no extras and waits for the expected row count. It then taps rows and
 * buttons and checks both the screen and the stored notices. Rows are always built through the
 * adapter the list wraps, with no convert view, so every tap goes through listeners bound for that
 * position. The last test passes a used view on purpose to cover row recycling.
 */
package com.bralarex.vps.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.SubmitRankBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notice inbox the timetable's bell opens (AllNoticeActivity), on the stand-in's notices. */
public class AllNoticeJobTest extends JobTest {

    /**
     * Set by openInbox, which every test calls first.
     */
    private AllNoticeActivity inbox;
    private ListView list;

    /** Logs in and opens the inbox as the bell does (no extras); waits for the stand-in's list. */
    private void openInbox(int rows) {
        login();
        inbox = Robolectric.buildActivity(AllNoticeActivity.class).setup().get();
        list = inbox.findViewById(R.id.lv_notice);
        // The inbox fills asynchronously; a wrong expected count ends in waitFor's timeout
        // assertion.
        waitFor(() -> adapter().getCount() == rows);
    }

    private ListAdapter adapter() {
        // ListView wraps its adapter in HeaderViewListAdapter when header or footer views are
        // added; the wrapped adapter counts only notices.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        return adapter().getView(position, null, list);
    }

    /** Taps the row; returns what the inbox started. */
    private Intent open(int position) {
        row(position).findViewById(R.id.item_rl).performClick();
        // Returns null when the tap started no screen, as for the pending application in the type
        // test.
        return shadowOf(inbox).getNextStartedActivity();
    }

    private JSONObject notice(String id) {
        // Looks the notice up by messageId in the server's store; the result is null once the
        // notice has been deleted.
        return backend.store().find("notices", "messageId", id);
    }

    @Test
    public void listsTheNoticesNewestFirstAndOpensAHomeworkNoticeAsRead() {
        openInbox(8);
        View first = row(0);
        assertEquals("张小明提交了作业《第12讲 课后练习》", ((TextView) first.findViewById(R.id.tv_notice_content)).getText().toString());
        assertEquals("12-15", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_little_reddot).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_date).getVisibility());

        Intent next = open(0);
        assertEquals(HomeworkDetailActivity.class.getName(), next.getComponent().getClassName());
        // The homework notice passes a SubmitRankBean as a Serializable extra; only its homework
        // id and student number are checked.
        SubmitRankBean student = (SubmitRankBean) next.getSerializableExtra("submitRankBean");
        assertEquals("2401", student.getHomeworkId());
        assertEquals("SX260101", student.getStudentNumber());
        assertEquals("1", next.getStringExtra("only"));
        // The read flag changes on the server, so the test waits for the stored isRead of 3201 to
        // become "1". Only then is a fresh row built to check that the red dot is gone.
        waitFor(() -> "1".equals(notice("3201").getString("isRead")));
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_little_reddot).getVisibility());
    }

    @Test
    public void eachTypeOpensItsScreenWithItsExtras() {
        openInbox(8);
        // Rows 1 to 7 each map a notice type to a screen and its extras, with row 4 left for last;
        // each open consumes the intent it started.
        Intent next = open(1);
        assertEquals(MokeCheckInDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3302", next.getStringExtra("taskId"));
        assertEquals("1", next.getStringExtra("orderNum"));
        next = open(2);
        assertEquals(CheckInDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3301", next.getStringExtra("taskId"));
        assertEquals("2026-12-14", next.getStringExtra("date"));
        next = open(3);
        assertEquals(TaskClassListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3301", next.getStringExtra("taskId"));
        next = open(5);
        assertEquals(RetireActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3101", next.getStringExtra("applyId"));
        next = open(6);
        assertEquals(TaskCollectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3441", next.getStringExtra("taskId"));
        assertEquals("SX2601", next.getStringExtra("classCode"));
        assertEquals("1", next.getStringExtra("teskTemplateType"));
        next = open(7);
        assertEquals(MemberGroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3501", next.getStringExtra("groupId"));

        // a pending video-view application asks for approval instead of opening a screen
        assertNull(open(4));
        // This is the latest dialog of any kind; its content view holds apply_content and the
        // save_back_tv button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("初一数学提高班张小明申请增加视频【第12讲微课】的观看次数",
                ((TextView) dialog.findViewById(R.id.apply_content)).getText().toString());
        // Tapping save_back_tv is expected to set the stored operStatus of notice 3208 to "1".
        dialog.findViewById(R.id.save_back_tv).performClick();
        waitFor(() -> "1".equals(notice("3208").getString("operStatus")));
    }

    @Test
    public void deletesOneOrTheSelectedNoticesAndReadsAll() {
        openInbox(8);
        // Deleting row 0 removes notice 3201 from the server, which find confirms by returning
        // null.
        row(0).findViewById(R.id.delete).performClick();
        waitFor(() -> adapter().getCount() == 7);
        assertNull(notice("3201"));

        inbox.findViewById(R.id.read_all_btn).performClick();
        // Marking everything read is detected through the hidemainred broadcast, and the stored
        // isRead flags are checked only after it.
        waitFor(() -> shadowOf(inbox.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "hidemainred".equals(i.getAction())));
        assertEquals("1", notice("3203").getString("isRead"));

        // checkbox_btn enters selection mode; deleting with nothing selected only shows a toast.
        inbox.findViewById(R.id.checkbox_btn).performClick();
        inbox.findViewById(R.id.ll_delete).performClick();
        assertEquals("还没有选择要删除的内容", lastToast());
        // Select-all covers the seven notices left after the single delete above.
        inbox.findViewById(R.id.check_all_tv).performClick();
        assertEquals("已选择7条消息", ((TextView) inbox.findViewById(R.id.check_msg_tv)).getText().toString());
        inbox.findViewById(R.id.ll_delete).performClick();
        waitFor(() -> adapter().getCount() == 0);
        // An empty result from where on userId 1001 means none of that user's notices remain on
        // the server.
        assertTrue(backend.store().where("notices", "userId", "1001").isEmpty());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.empty_image).getVisibility());

        // With the list now empty, entering selection mode is refused with a toast.
        inbox.findViewById(R.id.checkbox_btn).performClick();
        assertEquals("没有要删除的内容", lastToast());
    }

    @Test
    public void aRecycledRowDeletesTheNoticeItShows() {
        openInbox(8);
        // the list hands row 0's view back for row 1, as it does while scrolling
        View recycled = adapter().getView(1, row(0), list);
        String shown = ((TextView) recycled.findViewById(R.id.tv_notice_content)).getText().toString();
        recycled.findViewById(R.id.delete).performClick();
        waitFor(() -> adapter().getCount() == 7);
        // The deleted notice is looked up by the content the recycled row showed, so the check
        // holds whichever notice that is; 3201, row 0's notice, must still exist.
        assertNull(backend.store().find("notices", "content", shown));
        assertNotNull(notice("3201"));
    }
}
