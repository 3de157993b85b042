/*
 * Takes a teacher through a class's homework: the list screen, the submission ranking reached by
 * tapping a row, the excellent answers, reminders to students who have not handed in, the JDXK
 * accuracy ranking, and deleting a homework by long press. Each test logs in, opens
 * HomeworkListActivity for a class code and waits until group 0 holds the expected number of
 * homework rows. row then finds one homework by its title prefix and ranking follows it. Results
 * are checked both on screen and in the backend store.
 */
package com.bralarex.vps.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class's homework, who handed it in, the excellent answers, reminders, the JDXK ranking, deleting one. */
public class HomeworkReviewJobTest extends HomeworkJobTest {

    /**
     * The wait checks the group count before it reads children of group 0, because the adapter can
     * be empty before the rows load; count must match exactly.
     */
    private HomeworkListActivity list(String classCode, int count) {
        login();
        HomeworkListActivity list = open(HomeworkListActivity.class, intent(HomeworkListActivity.class).putExtra("classBean", classBean(classCode)));
        ExpandableListView lv = list.findViewById(R.id.explistview);
        waitFor(() -> lv.getExpandableListAdapter().getGroupCount() > 0 && lv.getExpandableListAdapter().getChildrenCount(0) == count);
        return list;
    }

    /** The row of the homework in the list. */
    private static View row(HomeworkListActivity list, String name) {
        ExpandableListView lv = list.findViewById(R.id.explistview);
        for (int i = 0; i < lv.getExpandableListAdapter().getChildrenCount(0); i++) {
            // Each child view is built fresh from the adapter instead of taken from the on-screen
            // list, so the row does not have to be laid out; the part that reacts to clicks is its
            // id_front view.
            View row = lv.getExpandableListAdapter().getChildView(0, i, false, null, lv);
            // Matching is by prefix, so the first row whose childto text starts with name is
            // returned.
            if (((TextView) row.findViewById(R.id.childto)).getText().toString().startsWith(name)) {
                return row.findViewById(R.id.id_front);
            }
        }
        // When no row matches, the test fails with the title it searched for as the message.
        throw new AssertionError(name);
    }

    private SubmitRankActivity ranking(HomeworkListActivity list, String name, int submitted) {
        row(list, name).performClick();
        // Waits until the click has queued a started activity, so that follow has an intent to
        // open.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        SubmitRankActivity rank = follow(list);
        ExpandableListView lv = rank.findViewById(R.id.submitrank_elv);
        // Group 0 holds the students who have not handed in and group 1 those who have; submitted
        // must equal the size of group 1.
        waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 2 && lv.getExpandableListAdapter().getChildrenCount(1) == submitted);
        return rank;
    }

    private static String name(ExpandableListView lv, int group, int child, int id) {
        return ((TextView) lv.getExpandableListAdapter().getChildView(group, child, false, null, lv).findViewById(id)).getText().toString();
    }

    private static void remind(android.app.Activity screen) {
        screen.findViewById(R.id.right_text_rv).performClick();
        // The reminder goes through a popup: the title bar's right button opens it, and the
        // ablumLayout entry in the latest popup window sends the reminder.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ablumLayout).performClick();
    }

    @Test
    public void handedInAnswersAndTheExcellentOnesAreShownAndAHomeworkIsDeleted() {
        HomeworkListActivity list = list("SX2601", 3);
        // This homework of SX2601 has two submissions, read from group 1 in order.
        SubmitRankActivity rank = ranking(list, "第12讲 课后练习", 2);
        ExpandableListView lv = rank.findViewById(R.id.submitrank_elv);
        assertEquals("张小明", name(lv, 1, 0, R.id.ranksdname_tv));
        assertEquals("李小红", name(lv, 1, 1, R.id.ranksdname_tv));
        remind(rank);
        // Everyone has handed in, so the reminder is refused with this toast.
        assertEquals("没有未交练习的学生，无法催练习", lastToast());

        rank.findViewById(R.id.share_homework).performClick();
        ExcellentActivity excellent = follow(rank);
        ListView answers = excellent.findViewById(R.id.lv_excellent);
        waitFor(() -> answers.getAdapter().getCount() > 0);
        // While answers are listed, the tv_message view stays GONE.
        assertEquals(View.GONE, excellent.findViewById(R.id.tv_message).getVisibility());
        assertEquals("初一数学提高班", ((TextView) excellent.findViewById(R.id.tv_class_name)).getText().toString());

        // The long press goes to the list screen that is still alive under the ranking and
        // excellent screens; its dialog's delete_tv entry removes homework 2401 from the list (3
        // rows become 2) and from the store.
        row(list, "第12讲 课后练习").performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).performClick();
        waitFor(() -> ((ExpandableListView) list.findViewById(R.id.explistview)).getExpandableListAdapter().getChildrenCount(0) == 2);
        assertNull(backend.store().find("homework", "homeworkId", "2401"));
    }

    @Test
    public void studentsWhoHaveNotHandedInAreReminded() {
        HomeworkListActivity list = list("YY2602", 1);
        SubmitRankActivity rank = ranking(list, "第8讲 单词听写", 1);
        ExpandableListView lv = rank.findViewById(R.id.submitrank_elv);
        // The one homework of YY2602 has one submission in group 1, and group 0 lists the student
        // who has not handed it in.
        assertEquals("赵小刚", name(lv, 0, 0, R.id.unsdname_tv));
        remind(rank);
        waitFor(() -> "已提醒".equals(lastToast()));
        // The stored reminder carries both the homework id and the student's number, so this
        // single lookup checks both.
        assertEquals("YY260201", backend.store().find("homeworkReminders", "homeworkId", "2403").getString("studentNumber"));

        // The group is expanded first because getFlatListPosition only counts children of expanded
        // groups; the click then opens HomeworkNoSubActivity for that student.
        lv.expandGroup(0);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        lv.performItemClick(a.getChildView(0, 0, false, null, lv), lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        HomeworkNoSubActivity notYet = follow(rank);
        TextView desc = notYet.findViewById(R.id.problemDescription);
        waitFor(() -> desc.getText().toString().contains("听写第8讲单词"));
        // Clearing the earlier reminders lets the next wait prove that this screen's reminder was
        // stored, and not the one sent from the ranking.
        backend.store().list("homeworkReminders").clear();
        remind(notYet);
        waitFor(() -> !backend.store().list("homeworkReminders").isEmpty());
        assertEquals("已提醒", lastToast());
    }

    @Test
    public void jdxkPracticeRanksTheAnswersByAccuracy() {
        HomeworkListActivity list = list("SX2601", 3);
        // This row opens JDXKCheckHWActivity instead of the submission ranking.
        row(list, "12月14日练习").performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        JDXKCheckHWActivity check = follow(list);
        TextView course = check.findViewById(R.id.tv_jdxk_name);
        waitFor(() -> "一元一次方程专项练习".equals(course.getText().toString()));
        // The first fragment is the accuracy ranking; its list holds one answer, placed first.
        Fragment byAccuracy = check.getSupportFragmentManager().getFragments().get(0);
        ListView ranks = byAccuracy.getView().findViewById(R.id.lv_rate);
        assertEquals(1, ranks.getAdapter().getCount());
        View first = ranks.getAdapter().getView(0, null, ranks);
        assertEquals("第1名", ((TextView) first.findViewById(R.id.tv_submit_rank)).getText().toString());
        assertTrue(first.findViewById(R.id.tv_studentName).toString(), ((TextView) first.findViewById(R.id.tv_studentName)).getText().toString().equals("张小明"));
    }
}
