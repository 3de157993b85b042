/*
 * Tests the notice tab by hosting it directly. openTab logs in, builds a bare BaseActivity, adds
 * the fragment into android.R.id.content and waits for eight notices. The list has header views,
 * so rows are read from the wrapped adapter, where position 0 is the first notice. One test
 * deletes the first notice and marks all notices read. The other renders row 1 into row 0's
 * recycled view and checks that its delete removes the notice now shown, not notice 3201.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** On the older main screens: their notice tab (AllNoticeFragment2), which nothing starts, on the stand-in's notices. */
public class AllNoticeFragment2Test extends JobTest {

    /** The tab, logged in, in a plain host, once it lists the stand-in's 8 notices. */
    private AllNoticeFragment2 openTab() {
        login();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AllNoticeFragment2 tab = new AllNoticeFragment2();
        // commitNow rather than commit, so that getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.lv_notice);
        // Unwrapping skips the header views, so indices count notices only.
        ListAdapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> notices.getCount() == 8);
        return tab;
    }

    @Test
    public void theNoticeTabListsDeletesAndReadsAll() {
        AllNoticeFragment2 tab = openTab();
        ListView list = tab.getView().findViewById(R.id.lv_notice);
        ListAdapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // getView with a null convertView builds a fresh row for notice 0.
        View first = notices.getView(0, null, list);
        assertEquals("张小明提交了作业《第12讲 课后练习》", ((TextView) first.findViewById(R.id.tv_notice_content)).getText().toString());

        first.findViewById(R.id.delete).performClick();
        waitFor(() -> notices.getCount() == 7);
        // Notice 3201 is the first one shown; after its delete it is gone from the store.
        assertNull(backend.store().find("notices", "messageId", "3201"));

        tab.getView().findViewById(R.id.read_all_btn).performClick();
        // Read-all counts as done once no stored notice has isRead "0".
        waitFor(() -> backend.store().where("notices", "isRead", "0").isEmpty());
    }

    @Test
    public void aRecycledNoticeRowDeletesTheNoticeItShows() {
        AllNoticeFragment2 tab = openTab();
        ListView list = tab.getView().findViewById(R.id.lv_notice);
        ListAdapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Passing row 0's view as convertView makes the adapter rebind it for position 1, as a
        // scrolling list would.
        View row = notices.getView(1, notices.getView(0, null, list), list);
        String shown = ((TextView) row.findViewById(R.id.tv_notice_content)).getText().toString();

        row.findViewById(R.id.delete).performClick();
        waitFor(() -> notices.getCount() == 7);
        // Notice 3201 belongs to row 0, so it must survive this delete.
        assertNotNull(backend.store().find("notices", "messageId", "3201"));
        // None of the seven remaining rows may show the deleted text.
        for (int i = 0; i < notices.getCount(); i++) {
            assertFalse(shown.equals(((TextView) notices.getView(i, null, list).findViewById(R.id.tv_notice_content)).getText().toString()));
        }
    }
}
