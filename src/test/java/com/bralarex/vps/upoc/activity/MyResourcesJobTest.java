/*
 * Tests the teacher's own resource list reached from the Me tab: opening folders and playing
 * audio, an empty folder, replying to and deleting comments, collecting, sending to classes and
 * withdrawing, and searching. The helpers locate rows by resource name among the pull-to-refresh
 * list's items, then click either the row or a child view of it. openResources waits for a known
 * folder to appear, so every test starts from loaded data. Tests that need other data change the
 * shared backend store before opening screens, then assert both the UI and the stored rows.
 */
package com.bralarex.vps.upoc.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.bralarex.vps.upoc.bean.ReSourceAllList;
import com.bralarex.vps.upoc.fragment.HaveClassFragment;
import com.bralarex.vps.upoc.fragment.base.LazyFragment;
import com.bralarex.vps.upoc.service.IMusicPlayerService;
import com.bralarex.vps.upoc.service.MusicPlayerService;
import com.bralarex.vps.yunpan.MeTabJobTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My teaching resources, from 我 → 我的资料. */
public class MyResourcesJobTest extends MeTabJobTest {

    static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.lv_re_subsrciption)).getRefreshableView();
    }

    /** Clicks the view of the row of the resource of that name (0: the row). */
    static void click(Activity screen, String name, int viewId) {
        ListView list = list(screen);
        // Scans adapter items rather than laid-out children, so any row can be reached. The row
        // view is built fresh through getView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReSourceAllList.ResourceItem && ((ReSourceAllList.ResourceItem) item).getResourceName().equals(name)) {
                android.view.View row = list.getAdapter().getView(i, null, list);
                (viewId == 0 ? row : row.findViewById(viewId)).performClick();
                return;
            }
        }
        // A missing name fails the test at once, instead of letting a later wait time out.
        throw new AssertionError(name + " not listed");
    }

    static boolean shows(Activity screen, String name) {
        ListView list = list(screen);
        // Unlike click, this tolerates a null adapter and answers false, so waitFor can poll it
        // while the list is still loading.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReSourceAllList.ResourceItem && ((ReSourceAllList.ResourceItem) item).getResourceName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    protected MyDataActivity openResources() {
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class, openFromMeTab(R.id.my_file_layout)).setup().get();
        // Waiting for a known folder name confirms that the first page has loaded before any test
        // acts on it.
        waitFor(() -> shows(data, "期末复习"));
        return data;
    }

    @Test
    public void opensAFolderAndPlaysItsAudio() {
        MyDataActivity data = openResources();
        assertTrue(shows(data, "第12讲板书"));
        click(data, "期末复习", 0);
        // Clicking a folder reloads the same list with that folder's contents, and the audio item
        // then appears in it.
        waitFor(() -> shows(data, "课文朗读"));

        click(data, "课文朗读", 0);
        // The row click starts the material screen, and its "url" extra is the audio's address.
        Intent open = shadowOf(data).getNextStartedActivity();
        String url = open.getStringExtra("url");
        // Registers a 60-second length for exactly that address, so the shadow media player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The service is created directly and registered as the answer to binding the AIDL action
        // in the app's package, so the material screen's bindService reaches this instance. player
        // is a proxy over the same binder, used only for checking.
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        IMusicPlayerService player = IMusicPlayerService.Stub.asInterface(service.onBind(null));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.bralarex.vps.upoc.service.IMusicPlayerService").setPackage("com.bralarex.vps"),
                new ComponentName(service, MusicPlayerService.class), service.onBind(null));
        MaterialActivity material = Robolectric.buildActivity(MaterialActivity.class, open).setup().get();
        // isPlaying is a remote call that declares a checked exception, so the lambda rethrows it
        // as an assertion failure.
        waitFor(() -> {
            try {
                return player.isPlaying();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("课文朗读", ((TextView) material.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void opensAnEmptyFolder() {
        // Adds a resource row for user 1001 that no other row lists as its folder. Opening it must
        // therefore show nothing.
        backend.store().add("resources", new JSONObject().fluentPut("resId", "3604").fluentPut("userId", "1001")
                .fluentPut("resourceName", "新建文件夹").fluentPut("resourceType", "").fluentPut("mediaType", "5")
                .fluentPut("resourcePath", "").fluentPut("resourceSize", "0").fluentPut("folderId", "")
                .fluentPut("createdDate", "2026-12-16").fluentPut("createdTime", "2026-12-16 09:00").fluentPut("classCodes", new JSONArray()));
        MyDataActivity data = openResources();
        click(data, "新建文件夹", 0);
        // The list has left the top level once the known folder disappears. Only then is the
        // no-data layout checked.
        waitFor(() -> !shows(data, "期末复习"));
        assertEquals(android.view.View.VISIBLE, data.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void repliesToACommentAndDeletesTheReply() throws InterruptedException {
        MyDataActivity data = openResources();
        click(data, "第12讲板书", R.id.comments_txt_fram);
        CommentsListActivity comments = Robolectric.buildActivity(CommentsListActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.ptr_comment)).getRefreshableView();
        // Three comment rows are expected before anything is posted.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        EditText input = comments.findViewById(R.id.et_comment);
        // Sending with an empty input is refused with a toast.
        comments.findViewById(R.id.iv_send).performClick();
        waitFor(() -> "内容不能为空！".equals(lastToast()));

        list.performItemClick(null, 1, 0); // 张小明's comment: reply to it
        // The hint confirms that the screen is now replying to that comment rather than posting a
        // new one.
        assertEquals("回复张小明:", input.getHint().toString());
        input.setText("谢谢你的反馈");
        Thread.sleep(2000); // the send button ignores a second tap within 2 s
        comments.findViewById(R.id.iv_send).performClick();
        // The reply shows up as one more row.
        waitFor(() -> list.getAdapter().getCount() == 4);
        JSONObject reply = backend.store().find("comments", "comment", "谢谢你的反馈");
        // The stored reply points at the parent comment and carries the logged-in user's id.
        assertEquals(3801, reply.getIntValue("parentId"));
        assertEquals("1001", reply.getString("userId"));

        list.performItemClick(null, 1, 0); // the newest first: the teacher's own reply, offered for deleting
        // The first item of the dialog that the own-reply click opens deletes it. The list drops
        // back to three rows and the stored row is gone.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertNull(backend.store().find("comments", "comment", "谢谢你的反馈"));
    }

    @Test
    public void collectsAResourceAndTakesItBack() {
        MyDataActivity data = openResources();
        click(data, "第12讲板书", 0);
        MaterialActivity material = Robolectric.buildActivity(MaterialActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();
        TextView word = material.findViewById(R.id.tv_res_collect);
        // The first click collects the file. The label turns into a count of 1 and a fileStores
        // row is written with the user and the source.
        material.findViewById(R.id.ll_res_collect).performClick();
        waitFor(() -> "1".equals(word.getText().toString()));
        JSONObject stored = backend.store().find("fileStores", "fileId", "3601");
        assertEquals("1001", stored.getString("userId"));
        assertEquals("class", stored.getString("sourceAttr"));

        // The second click on the same control takes the collection back. The label returns to the
        // word and the stored row is removed.
        material.findViewById(R.id.ll_res_collect).performClick();
        waitFor(() -> "收藏".equals(word.getText().toString()));
        assertNull(backend.store().find("fileStores", "fileId", "3601"));
    }

    /** The list of the page's fragment (the send screens' pages share their layout). */
    static ListView page(FragmentActivity screen, Class<?> fragment) {
        // Returns null until a fragment of that type has created a view containing the list, so
        // callers poll it with waitFor. Each matching fragment is cast to LazyFragment.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && ((LazyFragment) f).findViewById(R.id.course_datalist) != null) {
                return ((PullToRefreshListView) ((LazyFragment) f).findViewById(R.id.course_datalist)).getRefreshableView();
            }
        }
        return null;
    }

    @Test
    public void sendsAResourceToAClassAndWithdrawsIt() {
        for (JSONObject c : backend.store().where("classes", "userId", "1001")) {
            c.put("endTime", "2099-12-31"); // both classes running whatever the day
        }
        MyDataActivity data = openResources();
        click(data, "第12讲板书", R.id.send_to);
        DataSendActivity send = Robolectric.buildActivity(DataSendActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();
        TextView sent = send.findViewById(R.id.send_class_count);
        // The resource starts out sent to one class, and the running-classes page lists three
        // rows.
        waitFor(() -> "1".equals(sent.getText().toString()) && page(send, HaveClassFragment.class) != null
                && page(send, HaveClassFragment.class).getAdapter().getCount() == 3);
        ListView running = page(send, HaveClassFragment.class);
        assertEquals("YY2602", ((GetResShareClassList.GetResShareClassItem) running.getAdapter().getItem(1)).getClassCode());
        // Selecting row 1's content, then pressing send, adds that class. The count becomes 2 and
        // classCodes holds both codes in order.
        running.getAdapter().getView(1, null, running).findViewById(R.id.content_fram).performClick();
        send.findViewById(R.id.send_btn).performClick();
        waitFor(() -> "2".equals(sent.getText().toString()));
        assertEquals("[\"SX2601\",\"YY2602\"]", backend.store().find("resources", "resId", "3601").getString("classCodes"));

        send.findViewById(R.id.people_layout).performClick();
        HaveSentToActivity have = Robolectric.buildActivity(HaveSentToActivity.class, shadowOf(send).getNextStartedActivity()).setup().get();
        ListView classes = ((PullToRefreshListView) have.findViewById(R.id.course_datalist)).getRefreshableView();
        // The sent-to screen lists four rows before withdrawing and three after.
        assertEquals(4, classes.getAdapter().getCount());
        // The title's right button is pressed before a row is selected and recalled.
        have.findViewById(R.id.title_right).performClick();
        classes.getAdapter().getView(2, null, classes).findViewById(R.id.video_havesend_include_content).performClick();
        have.findViewById(R.id.recall_btn).performClick();
        waitFor(() -> classes.getAdapter().getCount() == 3);
        // After recall, only the first class remains in the resource's classCodes.
        assertEquals("[\"SX2601\"]", backend.store().find("resources", "resId", "3601").getString("classCodes"));
    }

    @Test
    public void searchesByName() {
        MyDataActivity data = openResources();
        data.findViewById(R.id.rl_search).performClick();
        // A one-element array lets the lambda store the started intent while it polls for it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(data).getNextStartedActivity()) != null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next[0]).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("朗读");
        // Enter submits the query. The search screen's result intent is then delivered back to the
        // list screen by hand.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(data).receiveResult(next[0], Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The filtered list shows the matching item and no longer shows the folder, and the search
        // bar echoes the query.
        waitFor(() -> shows(data, "课文朗读") && !shows(data, "期末复习"));
        assertEquals("朗读", ((TextView) data.findViewById(R.id.tv_search)).getText().toString());
    }
}
