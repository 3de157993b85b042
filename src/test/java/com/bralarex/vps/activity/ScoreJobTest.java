/*
 * Drives score entry for a class through the UI and checks the backend's "scores" and "tests"
 * stores. scoreList() is the common start: it logs in, picks the first of two classes and waits
 * for that class's single score sheet. newTest() then opens RecordScoreActivity for a new test
 * with three students. score() drives the entry screen by grid positions, titleRight() and
 * confirm() send, and todaysScores() reads back today's records sorted by student number. The
 * tests cover sending, a saved draft, editing a sent sheet, custom test types, offline sending and
 * refused entries.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A test's scores recorded for a class: sent, kept as a local draft, edited after sending; custom test types. */
public class ScoreJobTest extends ClassJobTest {

    /**
     * Formatted once, with the JVM's default time zone; records are matched to it as an exact
     * yyyy-MM-dd string.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Plus menu → 录入成绩: the class list, then the class's score sheets. */
    private ScoreListActivity scoreList() {
        login();
        SelectClassesActivity select = start(SelectClassesActivity.class, new Bundle());
        ListView classes = select.findViewById(R.id.list_class);
        // The class list must show two rows before the first one is clicked; the screen that click
        // opens is taken as the score list.
        waitFor(() -> rows(classes) == 2);
        classes.getAdapter().getView(0, null, classes).performClick();
        ScoreListActivity list = follow(select);
        waitFor(() -> sheets(list) == 1);
        return list;
    }

    private static int sheets(ScoreListActivity list) {
        ListView lv = list.findViewById(R.id.lv);
        // The list's adapter wraps header views, so the sheet count is read from the wrapped
        // adapter, and header rows are not counted.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Picks a student in the name grid and types a score on the screen's keyboard. */
    private static void score(RecordScoreActivity record, int student, int... keys) {
        ((GridView) record.findViewById(R.id.name_grid)).performItemClick(null, student, 0);
        for (int key : keys) {
            ((GridView) record.findViewById(R.id.keyboard_grid)).performItemClick(null, key, 0);
        }
    }

    private RecordScoreActivity newTest(ScoreListActivity list) {
        list.findViewById(R.id.enter_score_tv).performClick();
        RecordScoreActivity record = follow(list);
        // Three name cells mean the class's students have loaded.
        waitFor(() -> ((GridView) record.findViewById(R.id.name_grid)).getAdapter().getCount() == 3);
        return record;
    }

    private List<JSONObject> todaysScores() {
        List<JSONObject> scores = backend.store().where("scores", "testDate", TODAY);
        // Sorting by studentNumber fixes which record is at index 0 and which at index 1, whatever
        // order the store returns.
        scores.sort((a, b) -> a.getString("studentNumber").compareTo(b.getString("studentNumber")));
        return scores;
    }

    @Test
    public void scoresOfANewTestAreSent() {
        ScoreListActivity list = scoreList();
        RecordScoreActivity record = newTest(list);
        score(record, 0, 8, 4);
        // Student 1 is selected with no keys and then marked absent through miss_exam_tv.
        score(record, 1);
        record.findViewById(R.id.miss_exam_tv).performClick();
        titleRight(record);
        confirm();
        waitFor(record::isFinishing);
        assertEquals("成绩已提交成功", lastToast());

        List<JSONObject> scores = todaysScores();
        // Index 0 is the lower student number and holds "95"; student 1 is recorded with absent
        // "1", and the new sheet gets testType "1".
        assertEquals("95", scores.get(0).getString("score"));
        assertEquals("1", scores.get(1).getString("absent"));
        assertEquals("1", scores.get(0).getString("testType"));
        // Once the entry screen is handed back, the list must reload and show two sheets.
        giveBack(list, record);
        waitFor(() -> sheets(list) == 2);
    }

    @Test
    public void draftIsKeptOnThePhoneAndSentLater() {
        ScoreListActivity list = scoreList();
        RecordScoreActivity record = newTest(list);
        score(record, 0, 7);
        // Back opens a dialog, and save_back_tv keeps the entry on the phone: the screen closes,
        // yet no score reaches the backend.
        record.findViewById(R.id.left_back_rv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_back_tv).performClick();
        assertTrue(record.isFinishing());
        assertTrue(todaysScores().isEmpty());
        giveBack(list, record);
        ListView lv = list.findViewById(R.id.lv);
        // Drafts appear in a nested list, head_lv, inside row 0 of the outer list, and exactly one
        // draft is expected there.
        ListView drafts = lv.getAdapter().getView(0, null, lv).findViewById(R.id.head_lv);
        waitFor(() -> rows(drafts) == 1);

        // Opening the draft and sending it posts the score kept earlier, "8".
        drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.root_layout).performClick();
        RecordScoreActivity saved = follow(list);
        titleRight(saved);
        confirm();
        waitFor(saved::isFinishing);
        assertEquals("8", todaysScores().get(0).getString("score"));
    }

    @Test
    public void sentScoresAreEdited() {
        ScoreListActivity list = scoreList();
        ((ListView) list.findViewById(R.id.lv)).performItemClick(null, 1, 0);
        RecordScoreActivity record = follow(list);
        GridView names = record.findViewById(R.id.name_grid);
        waitFor(() -> names.getAdapter().getCount() == 3);
        assertEquals("张小明", ((TextView) record.findViewById(R.id.full_name_tv)).getText().toString());
        // The edited record must keep its original test date, not today's.
        score(record, 1, 11, 11, 8, 10);
        titleRight(record);
        confirm();
        waitFor(record::isFinishing);
        JSONObject edited = backend.store().find("scores", "studentNumber", "SX260102");
        assertEquals("90", edited.getString("score"));
        assertEquals("2026-11-10", edited.getString("testDate"));
    }

    @Test
    public void teacherAddsAndDeletesHerOwnTestTypes() {
        ScoreListActivity list = scoreList();
        RecordScoreActivity record = newTest(list);
        // mid_title_rl opens the test type list, which starts with three types in its wrapped
        // adapter.
        record.findViewById(R.id.mid_title_rl).performClick();
        CustomTestActivity tests = follow(record);
        ListView types = tests.findViewById(R.id.test_list_lv);
        waitFor(() -> ((HeaderViewListAdapter) types.getAdapter()).getWrappedAdapter().getCount() == 3);

        // test_edit_tv toggles editing: the first press opens it, row 3 is given the name 周测, and
        // the second press saves that name to the backend's "tests".
        tests.findViewById(R.id.test_edit_tv).performClick();
        types.getAdapter().getView(3, null, types).performClick();
        ((EditText) types.getAdapter().getView(3, null, types).findViewById(R.id.test_name_et)).setText("周测");
        tests.findViewById(R.id.test_edit_tv).performClick();
        waitFor(() -> backend.store().find("tests", "examName", "周测") != null);

        tests.findViewById(R.id.test_edit_tv).performClick();
        // In edit mode, deleting row 2 removes 期中考试 while 周测 stays.
        types.getAdapter().getView(2, null, types).findViewById(R.id.item_delete_iv).performClick();
        waitFor(() -> backend.store().find("tests", "examName", "期中考试") == null);
        assertNotNull(backend.store().find("tests", "examName", "周测"));
    }

    @Test
    public void scoresSentOfflineWaitInTheDraftBox() {
        scoreList();
        // Entry through EntryTestActivity stores 92 for SX260101 at once; the draft box then holds
        // one item, and sending it changes the record to 90.
        scoreOffline(start(EntryTestActivity.class, classExtras()), 0);
        assertEquals("92", backend.store().find("scores", "studentNumber", "SX260101").getString("score"));

        MyWorkNonetActivity drafts = start(MyWorkNonetActivity.class, new Bundle());
        assertEquals(1, rows(drafts.findViewById(R.id.lv)));
        titleRight(drafts);
        waitFor(() -> "发送成功".equals(lastToast()));
        assertEquals("90", backend.store().find("scores", "studentNumber", "SX260101").getString("score"));
    }

    @Test
    public void entriesThatCannotBeSentAreRefused() {
        ScoreListActivity list = scoreList();
        RecordScoreActivity record = newTest(list);
        // Sending before any score is typed is refused with a toast.
        titleRight(record);
        assertEquals("您未录入任何成绩", lastToast());
        // Three presses of keyboard position 0 bring the full-mark toast, and the score field then
        // reads "11".
        score(record, 0, 0, 0, 0);
        assertEquals("分数不能大于满分", lastToast());
        assertEquals("11", ((TextView) record.findViewById(R.id.new_score_tv)).getText().toString());
        // With a student neither scored nor marked absent, sending stops at an alert dialog with
        // the missing-entries message.
        titleRight(record);
        assertEquals("还有部分学员未录入成绩或标记为缺考", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
