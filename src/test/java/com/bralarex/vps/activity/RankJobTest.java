/*
 * Drives the ranking tab of two main screens from start to finish. Each test logs in, starts the
 * screen, taps its bottom-bar or nav-bar entry, then uses rank to reach the RankFragment's view.
 * It waits for the title text before asserting on the header, the list and the update label. The
 * first test also taps the school selector, picks the second ranking on the SelectRankDataActivity
 * that follows and hands the result back to the main screen. The same tab view then shows the
 * other ranking's rate.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.fragment.RankFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The continuation ranking tab of the older main screens, and another ranking picked. */
public class RankJobTest extends ClassJobTest {

    /**
     * Scans every fragment the support manager holds and keeps the view of the last RankFragment
     * found. The one-element array lets the lambda write the result. The wait ends only once a
     * view exists, because the fragment may be attached and inflated some time after the tab
     * click.
     */
    private View rank(FragmentActivity main) {
        View[] tab = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                tab[0] = f instanceof RankFragment ? f.getView() : tab[0];
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rankTabRanksTheTeachersAndSwitchesRanking() {
        login();
        Main2Activity main = start(Main2Activity.class, new Bundle());
        main.findViewById(R.id.ll_bottom3).performClick();
        View tab = rank(main);
        waitFor(() -> "续班排行(海淀学校校区)".equals(text(tab, R.id.title_content)));
        assertEquals("第1名", text(tab, R.id.head_runk_number));
        assertEquals("续班率: 75%", text(tab, R.id.head_continuation_rate));
        // The adapter reports one row more than the ranked teachers, so one is subtracted before
        // comparing: a count of 5 passes as 4 teachers.
        assertEquals(4, ((ListView) tab.findViewById(R.id.lv_rank)).getAdapter().getCount() - 1);
        assertTrue(text(tab, R.id.update_view_tv).startsWith("秋季续春季"));

        tab.findViewById(R.id.select_school).performClick();
        SelectRankDataActivity select = follow(main);
        ListView rankings = select.findViewById(R.id.lv);
        waitFor(() -> rows(rankings) == 2);
        // Position 1 is the second of the two rows waited for above, so a ranking other than the
        // default is picked.
        rankings.performItemClick(null, 1, 0);
        giveBack(main, select);
        // Waiting on the update label, rather than asserting at once, gives the switched ranking
        // time to load before its rate is checked.
        waitFor(() -> text(tab, R.id.update_view_tv).startsWith("春季续暑期"));
        assertEquals("续班率: 50%", text(tab, R.id.head_continuation_rate));
    }

    @Test
    public void navBarMainScreenHostsTheSameRanking() {
        login();
        TabMainActivity main = start(TabMainActivity.class, new Bundle());
        main.findViewById(R.id.nav_item_find).performClick();
        View tab = rank(main);
        waitFor(() -> "续班排行(海淀学校校区)".equals(text(tab, R.id.title_content)));
        assertEquals("第1名", text(tab, R.id.head_runk_number));
    }
}
