/*
 * Checks the work tab, which is the fragment in the main screen's contentLayout. It covers the
 * tab's two class rows, the ClassBean handed to the class detail screen, and the invite and
 * quick-report texts that screen shares. share taps a labelled grid cell, picks the first item of
 * the share board and returns the text that was sent. The test splits that text into lines to
 * compare its links against Constant.BASE_URL.
 */
package com.bralarex.vps.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.JobTest;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.activity.WorkClassDetailActivity;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.http.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The work tab's teaching classes and a class's detail page. */
public class WorkJobTest extends JobTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the grid cell with the label; the share board that follows is answered with 微信; returns the text shared. */
    private String share(WorkClassDetailActivity detail, String label) {
        // The dialog record is reset first so the wait below only sees the board raised by this
        // tap, not one left over from an earlier share.
        ShadowAlertDialog.reset();
        GridView grid = detail.findViewById(R.id.classContent_gridView);
        // Cells are matched by their label rather than their position. Only laid-out children are
        // searched, so the cell must already be in the grid's child views.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(text(grid.getChildAt(i), R.id.photobtnName))) {
                grid.getChildAt(i).findViewById(R.id.photoLayout).performClick();
            }
        }
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle());
        shadowOf(board).clickOnItem(0);
        return nextActivity(detail).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void workTabListsTheTeachersClassesAndOpensTheirDetail() {
        TabHostActivity main = mainScreen();
        WorkFragment work = (WorkFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        ListView list = work.getView().findViewById(R.id.lv);
        // Rows fill in over several loads, so the wait covers the row count, the second row's
        // count and the first row's student names before anything is read.
        waitFor(() -> list.getCount() == 2 && !text(list.getAdapter().getView(1, null, list), R.id.continue_num_tv).equals("0")
                && text(list.getAdapter().getView(0, null, list), R.id.student_name_tv).startsWith("张"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("初一数学提高班", text(row, R.id.class_name_tv));
        assertEquals("海淀校区301", text(row, R.id.location_tv));
        // Each student name is followed by a space, which is why the text ends with one.
        assertEquals("张小明 李小红 ", text(row, R.id.student_name_tv));
        assertEquals("2", text(row, R.id.continue_num_tv));
        assertEquals("/2", text(row, R.id.total_num_tv));
        assertEquals("1", text(list.getAdapter().getView(1, null, list), R.id.continue_num_tv));

        list.performItemClick(row, 0, 0);
        Intent next = nextActivity(main);
        ClassBean bean = next.getParcelableExtra("classBean");
        assertEquals(WorkClassDetailActivity.class.getName(), next.getComponent().getClassName());
        // The bean passed to the detail screen carries the homework and video sign-in percentages,
        // both 50 for this class.
        assertEquals(50, bean.getHomeworkPercent());
        assertEquals(50, bean.getClassVideoSigninPercentum());

        WorkClassDetailActivity detail = Robolectric.buildActivity(WorkClassDetailActivity.class, next).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.praise_count_tv).equals("2"));
        assertEquals("SX2601", text(detail.getWindow().getDecorView(), R.id.class_code_tv));
        // Line index 2 of the invite text is the parent registration link. The quick-report text
        // is split only at its first newline, so the message line and the link after it are
        // compared as one string.
        assertEquals(Constant.BASE_URL + "h5/parent_register?schoolId=1&classCode=SX2601&userId=1001",
                share(detail, "邀请家长").split("\n")[2]);
        assertEquals("王老师老师的初一数学提高班名额紧张，赶快报名吧\n" + Constant.BASE_URL + "h5/quick_report?schoolId=1&classCodes=SX2601",
                share(detail, "快速报班").split("\n", 2)[1]);
    }
}
