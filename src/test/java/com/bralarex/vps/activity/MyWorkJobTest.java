/*
 * Robolectric job tests of the Me tab's posts list and of the draft box of posts and scores that
 * could not be sent. Drafts are made by sending with the network taken down through offline and
 * putting it back right after. They are resent by the draft box's title button, or by calling
 * MyReceiver with a connectivity broadcast, and the mock backend's store shows what arrived.
 * Screens are started and followed with the helpers of ClassJobTest.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.view.View;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.receiver.MyReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** My posts from the Me tab (who sees one, withdraw it) and the draft box of posts that could not be sent. */
public class MyWorkJobTest extends ClassJobTest {

    @Test
    public void myPostsShowWhoSeesThemAndWithdrawOne() {
        login();
        MyWorkActivity mine = start(MyWorkActivity.class, new Bundle());
        ListView list = mine.findViewById(R.id.lv);
        waitFor(() -> rows(list) == 1);
        // The row's student count opens the list of who sees the post, two students here.
        clickInRow(list, 0, R.id.tv_stuNum);
        MyworkStuActivity who = follow(mine);
        assertEquals(2, rows(who.findViewById(R.id.lv)));

        clickInRow(list, 0, R.id.allDelete);
        // Withdrawing asks first; confirm presses the dialog's positive button, and post 2601
        // leaves both the list and the backend.
        confirm();
        waitFor(() -> rows(list) == 0);
        assertNull(backend.store().find("posts", "statusId", "2601"));
    }

    /** Writes a class status; the network drops before it is sent, so it goes to the draft box. */
    private void draftAPost(String text) {
        login();
        Bundle extras = classExtras();
        extras.putString("from", "root");
        PublishActivity publish = start(PublishActivity.class, extras);
        BeanDao<StudentBean> roster = new BeanDao<>(publish, StudentBean.class);
        // Waits until both students of the class are in the local database before the network goes
        // down.
        waitFor(() -> roster.getAllStudent().size() == 2);
        offline(true);
        ((EditText) publish.findViewById(R.id.content_et)).setText(text);
        titleRight(publish);
        waitFor(publish::isFinishing);
        // The network comes back at once; the draft stays in the local table, one row of it.
        offline(false);
        assertEquals(1, new BeanDao<MyworkDBBean>(RuntimeEnvironment.getApplication(), MyworkDBBean.class).queryMywork().size());
    }

    @Test
    public void draftBoxResendsAPostThatCouldNotBeSent() {
        draftAPost("断网时写的状态");
        MyWorkActivity mine = start(MyWorkActivity.class, new Bundle());
        View warn = mine.findViewById(R.id.warn_layout);
        // The warning bar is shown while a draft is waiting.
        assertEquals(View.VISIBLE, warn.getVisibility());
        warn.performClick();
        MyWorkNonetActivity drafts = follow(mine);
        ListView list = drafts.findViewById(R.id.lv);
        assertEquals(1, rows(list));

        // Sends every draft; success is shown by a toast and the list empties.
        titleRight(drafts);
        waitFor(() -> "发送成功".equals(lastToast()));
        assertNotNull(backend.store().find("posts", "content", "断网时写的状态"));
        assertEquals(0, rows(list));
    }

    /** Score drafts of two classes (the English one for the 入门测 picked on the test screen); one tap sends each under its class. */
    @Test
    public void draftBoxResendsTheScoresOfEachClassUnderItsClass() {
        login();
        SelectClassesActivity select = start(SelectClassesActivity.class, new Bundle());
        // The class list is waited for with both classes before any score is entered.
        waitFor(() -> rows(select.findViewById(R.id.list_class)) == 2);
        scoreOffline(start(EntryTestActivity.class, classExtras()), 0, 1);
        ClassBean english = mathClass();
        // A second class built from the maths one, changing only its id and code.
        english.setClassId("2102");
        english.setClassCode("YY2602");
        Bundle extras = classExtras();
        extras.putParcelable("classBean", english);
        EntryTestActivity entry = start(EntryTestActivity.class, extras);
        entry.findViewById(R.id.title_mid_text_tv).performClick();
        CustomTestActivity tests = follow(entry);
        ListView types = tests.findViewById(R.id.test_list_lv);
        // The list has a header, so the rows are counted on the wrapped adapter: two test types.
        waitFor(() -> ((HeaderViewListAdapter) types.getAdapter()).getWrappedAdapter().getCount() == 2);
        types.performItemClick(null, 0, 0);
        tests.onBackPressed();
        // Picking the first type and going back gives a result, handed to the score screen.
        giveBack(entry, tests);
        scoreOffline(entry, 0, 1);

        MyWorkNonetActivity drafts = start(MyWorkNonetActivity.class, new Bundle());
        ListView list = drafts.findViewById(R.id.lv);
        // One draft for each class.
        assertEquals(2, rows(list));
        titleRight(drafts);
        waitFor(() -> rows(list) == 0);
        for (String student : new String[]{"SX260101", "YY260201"}) {
            // The first six characters of a student number are his class code, for example
            // SX260101 gives SX2601, so each score of 90 must have been sent under its own class.
            assertEquals(student.substring(0, 6), backend.store().where("scores", "studentNumber", student).stream()
                    .filter(s -> "90".equals(s.getString("score"))).findFirst().get().getString("classCode"));
        }
    }

    @Test
    public void networkComingBackResendsTheDrafts() {
        draftAPost("网络恢复后补发");
        // The receiver is called directly with the connectivity broadcast, once the network is
        // back, and that alone resends the draft.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> backend.store().find("posts", "content", "网络恢复后补发") != null);
        waitFor(() -> "发送成功".equals(lastToast()));
    }
}
