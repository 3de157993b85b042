/*
 * Walks a teacher through withdrawal applications starting from the me tab of TabHostActivity.
 * Robolectric records each started Intent, and the test builds the next screen from it: the list,
 * then one application's detail. The test feeds results back with receiveResult so that the
 * earlier screens reload. Both screens share backend state: approving changes the stored record,
 * and the list's open and done pages and the me tab's red dot follow from that change. A second
 * test rebuilds the list after a configuration change and runs the same approval.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawal applications from the me tab: the list, one application, call the parent, approve. */
public class RetireJobTest extends JobTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherReadsCallsAndApprovesAnApplication() {
        TabHostActivity main = mainScreen();
        View me = tab(main, 4).getView();
        // The entry and its red dot must both show before the flow starts, because the final wait
        // checks that the dot goes away once the application has been read.
        waitFor(() -> me.findViewById(R.id.my_retire_layout).isShown() && me.findViewById(R.id.iv_red_dot).isShown());
        me.findViewById(R.id.my_retire_layout).performClick();
        Intent listIntent = nextActivity(main);
        // Screens are not started automatically here, so each one is built from the Intent the
        // previous screen recorded and then taken through setup to the resumed state.
        RetireListActivity list = Robolectric.buildActivity(RetireListActivity.class, listIntent).setup().get();
        // The list holds two fragments in order, each with its own lv_rate list: position 0 is the
        // open applications and position 1 is the done ones.
        ListView open = page(list, 0), done = page(list, 1);
        waitFor(() -> open.getCount() == 1);
        View row = open.getAdapter().getView(0, null, open);
        assertEquals("孙小丽", text(row, R.id.tv_name));
        assertEquals("2026-12-12 09:00:00 发起", text(row, R.id.tv_time));
        assertEquals(0, done.getCount());

        open.performItemClick(row, 0, 0);
        Intent detailIntent = nextActivity(list);
        RetireActivity detail = Robolectric.buildActivity(RetireActivity.class, detailIntent).setup().get();
        waitFor(() -> "孙小丽".equals(text(detail.getWindow().getDecorView(), R.id.tv_studentName)));
        assertEquals("初一英语班", text(detail.getWindow().getDecorView(), R.id.tv_classname));
        assertEquals("时间冲突", text(detail.getWindow().getDecorView(), R.id.et_season));

        // The cancel-side button dials the parent rather than cancelling anything, which the
        // started ACTION_DIAL intent with the parent's number shows.
        detail.findViewById(R.id.btn_retire_cancel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000004", dial.getDataString());

        detail.findViewById(R.id.btn_retire_ok).performClick();
        waitFor(detail::isFinishing);
        assertEquals("已同意该申请", lastToast());
        // Approval is recorded on the backend as applyStatus "1" on application 3101.
        assertEquals("1", backend.store().find("retires", "applyId", "3101").getString("applyStatus"));

        // Delivers the detail's RESULT_OK to the list by hand, because the test has to pass
        // results on itself. The open page then reloads and empties.
        shadowOf(list).receiveResult(detailIntent, Activity.RESULT_OK, null);
        waitFor(() -> open.getCount() == 0);
        ((ViewGroup) ((ViewGroup) list.findViewById(R.id.tab)).getChildAt(0)).getChildAt(1).performClick();
        ((SmartRefreshLayout) list.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.refresh_listview)).autoRefresh();
        // The second-tab click and the autoRefresh on that page's SmartRefreshLayout are what load
        // the done list. The wait covers that asynchronous load.
        waitFor(() -> done.getCount() == 1);
        assertTrue(text(done.getAdapter().getView(0, null, done), R.id.tv_time).endsWith(" 取消"));

        // back on the me tab the red dot is gone: the application has been read
        list.findViewById(R.id.left_back_rv).performClick();
        // Hands the list's own result code back to the main screen, and the me tab refreshes its
        // red dot from that result.
        shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), null);
        waitFor(() -> !me.findViewById(R.id.iv_red_dot).isShown());
    }

    @Test
    public void listRefreshesAfterTheScreenTurned() {
        TabHostActivity main = mainScreen();
        View me = tab(main, 4).getView();
        waitFor(() -> me.findViewById(R.id.my_retire_layout).isShown());
        me.findViewById(R.id.my_retire_layout).performClick();
        ActivityController<RetireListActivity> controller = Robolectric.buildActivity(RetireListActivity.class, nextActivity(main)).setup();
        waitFor(() -> page(controller.get(), 0).getCount() == 1);
        // recreate destroys and rebuilds the activity as a rotation would. The list must be looked
        // up again through page, because the earlier views belong to the destroyed instance.
        RetireListActivity list = controller.recreate().get();
        ListView open = page(list, 0);
        waitFor(() -> open.getCount() == 1);

        open.performItemClick(open.getAdapter().getView(0, null, open), 0, 0);
        Intent detailIntent = nextActivity(list);
        RetireActivity detail = Robolectric.buildActivity(RetireActivity.class, detailIntent).setup().get();
        waitFor(() -> "孙小丽".equals(text(detail.getWindow().getDecorView(), R.id.tv_studentName)));
        detail.findViewById(R.id.btn_retire_ok).performClick();
        waitFor(detail::isFinishing);
        shadowOf(list).receiveResult(detailIntent, Activity.RESULT_OK, null);
        waitFor(() -> open.getCount() == 0);
    }

    /**
     * Relies on the fragment order in the support manager and on both fragments already having
     * inflated views. Otherwise getView returns null and the lookup fails.
     */
    private static ListView page(RetireListActivity list, int position) {
        return list.getSupportFragmentManager().getFragments().get(position).getView().findViewById(R.id.lv_rate);
    }
}
