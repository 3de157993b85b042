/*
 * Searches text over pushed notices and over homework the phone already holds. search logs in and
 * opens the homework list so that a class's homework is loaded. It then delivers a push message
 * through the MiPush receiver broadcast and drains the main looper so that the notice is kept
 * before SearchActivity opens. Typing into the search field filters both lists at once. Result
 * rows open SubmitRankActivity or HomeworkDetailActivity with the matching bean, and the more
 * screens search again from a content extra.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching the notices and the homework kept on the phone. */
public class SearchJobTest extends HomeworkJobTest {

    /** The homework of a class listed once, and a notice pushed of an answer handed in. */
    private SearchActivity search() {
        login();
        HomeworkListActivity list = open(HomeworkListActivity.class, intent(HomeworkListActivity.class).putExtra("classBean", classBean("SX2601")));
        // The homework list must have at least one group, which shows the class's homework has
        // been loaded before searching.
        waitFor(() -> ((ExpandableListView) list.findViewById(R.id.explistview)).getExpandableListAdapter().getGroupCount() > 0);
        MiPushMessage push = new MiPushMessage();
        push.setDescription("张小明提交了练习《第12讲 课后练习》");
        // The JSON payload names type 7 and carries the student, class and homework fields that
        // the notice row later passes to the detail screen.
        push.setContent("{\"type\":\"7\",\"param\":{\"messageId\":\"3205\",\"studentName\":\"张小明\",\"studentNumber\":\"SX260101\",\"classCode\":\"SX2601\","
                + "\"homeworkId\":\"2401\",\"homeworkName\":\"第12讲 课后练习\",\"pushTime\":\"2026-12-15 21:30:00\"}}");
        // Limiting the broadcast to the app's own package sends it to the app's receiver for
        // arrived messages.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(PushMessageReceiver.KEY_MESSAGE, push));
        // Draining the looper runs the receiver now, so the notice exists before the search screen
        // opens.
        shadowOf(Looper.getMainLooper()).idle();
        return open(SearchActivity.class, intent(SearchActivity.class));
    }

    @Test
    public void textFindsTheNoticeAndTheHomeworkWhichOpenTheirScreens() {
        SearchActivity search = search();
        ((EditText) search.findViewById(R.id.searchClass)).setText("练习");
        ListView notices = search.findViewById(R.id.noticeListview);
        ListView homework = search.findViewById(R.id.homeworkListview);
        assertEquals(1, notices.getAdapter().getCount());
        assertEquals(3, homework.getAdapter().getCount());

        homework.performItemClick(homework.getAdapter().getView(0, null, homework), 0, 0);
        // The type witness picks SubmitRankActivity as the screen followed, and its received
        // bundle carries the homework bean of the first row.
        assertEquals("第12讲 课后练习", ((HomeworkListBean) this.<SubmitRankActivity>follow(search).receiveBundle.getSerializable("homeworklistbean")).getName());
        notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
        HomeworkDetailActivity answer = follow(search);
        // The notice row opens the answer of the student named in the push, identified by the
        // student number from the payload.
        assertEquals("SX260101", ((SubmitRankBean) answer.receiveBundle.getSerializable("submitRankBean")).getStudentNumber());

        SearchHomeworkActivity more = open(SearchHomeworkActivity.class, intent(SearchHomeworkActivity.class).putExtra("content", "练习"));
        ListView all = more.findViewById(R.id.lv);
        assertEquals(3, all.getAdapter().getCount());
        // The more-notices screen also matches on the student's name, not only on the homework
        // title.
        SearchNoticeActivity moreNotices = open(SearchNoticeActivity.class, intent(SearchNoticeActivity.class).putExtra("content", "张小明"));
        assertEquals(1, ((ListView) moreNotices.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void emptyOrUnknownTextFindsNothing() {
        SearchActivity search = search();
        EditText text = search.findViewById(R.id.searchClass);
        // The search key on an empty field is refused with a toast. Text that matches nothing
        // shows a different toast and hides the homework section.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容!", lastToast());
        text.setText("物理");
        assertEquals("暂无搜索内容", lastToast());
        assertEquals(View.GONE, search.findViewById(R.id.homeworkLayout).getVisibility());
    }
}
