/*
 * Exercises the class student list and its older variant against the test backend. students()
 * writes the class-code preference and opens the list. menu() reaches the title bar's popup, which
 * leads to adding a student, the test history and score sharing. The list carries a header row, so
 * ListView positions run one ahead of students: position 1 is the first student and position 3 the
 * third.
 */
package com.bralarex.vps.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A class's students with their latest scores; students added and deleted, other tests, the score sheet shared. */
public class StudentsListJobTest extends ClassJobTest {

    private StudentsListActivity students() {
        login();
        // Written before start so the preference is in place when the screen first loads.
        SharePrefUtil.setStr("studentListClassCode", "SX2601");
        StudentsListActivity list = start(StudentsListActivity.class, classExtras());
        waitFor(() -> count(list) == 2);
        return list;
    }

    private static int count(StudentsListActivity list) {
        ListView lv = list.findViewById(R.id.lv);
        // The ListView's adapter wraps the real one to add the header. The wrapped adapter's count
        // is the number of students alone.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void menu(StudentsListActivity list, int item) {
        list.findViewById(R.id.right_icon_rv).performClick();
        // The menu is a popup window outside the activity's views, so its item is reached through
        // the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void rosterShowsTheLatestTestAndOpensAStudent() {
        StudentsListActivity list = students();
        // The header describes the newest test: its date, type and full mark.
        assertEquals("11月10日  入门测得分情况  (满分100分)", ((TextView) list.findViewById(R.id.entry_name_tv)).getText().toString());
        ListView lv = list.findViewById(R.id.lv);
        TextView first = lv.getAdapter().getView(1, null, lv).findViewById(R.id.head_name);
        assertEquals("张小明", first.getText().toString());
        lv.performItemClick(null, 1, 0);
        StudyInfoActivity info = follow(list);
        assertEquals("SX260101", info.mStudentNum);
    }

    @Test
    public void addedStudentIsListedAndCanBeDeleted() {
        StudentsListActivity list = students();
        menu(list, R.id.add_student_layout);
        AddStudentActivity add = follow(list);
        titleRight(add);
        // An empty name is refused with a toast, and the screen stays open.
        assertEquals("姓名不可为空！", lastToast());
        ((EditText) add.findViewById(R.id.name_et)).setText("王小华");
        ((EditText) add.findViewById(R.id.studentNum_et)).setText("SX260101");
        titleRight(add);
        // A duplicate number is only rejected once the backend answers, hence the wait.
        waitFor(() -> "学号已存在".equals(lastToast()));
        ((EditText) add.findViewById(R.id.studentNum_et)).setText("sx260103");
        // The number is typed in lower case but stored upper-cased as SX260103. allPinyin is
        // derived from the name.
        titleRight(add);
        waitFor(add::isFinishing);
        giveBack(list, add);
        assertEquals("wangxiaohua", backend.store().find("students", "studentNumber", "SX260103").getString("allPinyin"));
        ListView lv = list.findViewById(R.id.lv);
        View[] added = new View[1];
        // The one-element array lets the lambda hand out the delete icon it found. Row 3 (the new
        // student, after the header) must show the icon as visible before it is clicked.
        waitFor(() -> count(list) == 3 && (added[0] = lv.getAdapter().getView(3, null, lv).findViewById(R.id.delete_iv)).getVisibility() == View.VISIBLE);
        added[0].performClick();
        confirm();
        waitFor(() -> count(list) == 2);
        assertNull(backend.store().find("students", "studentNumber", "SX260103"));
    }

    @Test
    public void otherTestsAreShownAndTheSheetShared() {
        // A later score, with another test type and a full mark of 80, becomes the newest. The
        // header therefore shows it instead of the seeded test.
        backend.store().add("scores", com.alibaba.fastjson.JSON.parseObject("{\"scoreId\":\"2813\",\"testType\":\"2\",\"testDate\":\"2026-12-01\","
                + "\"classCode\":\"SX2601\",\"studentNumber\":\"SX260102\",\"score\":\"78\",\"fullMark\":\"80\",\"absent\":\"0\"}"));
        StudentsListActivity list = students();
        assertEquals("12月1日  出门测得分情况  (满分80分)", ((TextView) list.findViewById(R.id.entry_name_tv)).getText().toString());
        menu(list, R.id.history_layout);
        TestHistoryActivity history = follow(list);
        ViewPager pages = history.findViewById(R.id.vp);
        waitFor(() -> pages.getAdapter().getCount() == 2);
        waitFor(() -> pages.getChildCount() == 2);
        ListView tests = null;
        // Page order is not relied on; the page whose first row has the seeded test's date is
        // searched for.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView lv = pages.getChildAt(i).findViewById(R.id.lv);
            if ("11月10日".equals(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.thi_date)).getText().toString())) {
                tests = lv;
            }
        }
        // Choosing that test and returning switches the header back to it.
        tests.performItemClick(null, 0, 0);
        giveBack(list, history);
        waitFor(() -> ((TextView) list.findViewById(R.id.entry_name_tv)).getText().toString().startsWith("11月10日"));

        menu(list, R.id.shareGrade);
        ShareScoreActivity2 share = follow(list);
        // The share list has one row per student in the class.
        assertEquals(2, ((ListView) share.findViewById(R.id.listView)).getAdapter().getCount());
        share.findViewById(R.id.shareTrue).performClick();
        ShareAllActivity2 all = follow(share);
        // The share title repeats the chosen test's header without the full-mark part.
        assertEquals("11月10日  入门测得分情况", ((TextView) all.findViewById(R.id.shareName)).getText().toString());
    }

    @Test
    public void olderStudentListShowsTheClassAndDeletesAnAddedStudent() {
        login();
        backend.store().add("students", com.alibaba.fastjson.JSON.parseObject("{\"studentId\":\"2305\",\"studentNumber\":\"SX260103\","
                + "\"studentName\":\"王小华\",\"classCode\":\"SX2601\",\"schoolId\":\"1\",\"isSystem\":\"N\"}"));
        NewStudentsListActivity list = start(NewStudentsListActivity.class, classExtras());
        ListView lv = list.findViewById(R.id.lv);
        // The seeded student is the third row, so deleting row 2 must remove exactly that record
        // from the backend.
        waitFor(() -> rows(lv) == 3);
        clickInRow(lv, 2, R.id.delete_iv);
        confirm();
        waitFor(() -> rows(lv) == 2);
        assertNull(backend.store().find("students", "studentNumber", "SX260103"));
    }
}
