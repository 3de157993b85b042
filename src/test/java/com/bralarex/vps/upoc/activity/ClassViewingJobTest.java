/*
 * Tests the class pages that rank students by resources read and videos watched, the per-item
 * grids of who viewed them, and the once-a-day praise and reminder actions. Each step builds the
 * next screen by hand from the intent the previous screen started, waits for its asynchronous
 * data, then checks either the screen or the rows written to the shared fake backend. The static
 * helpers unwrap pull-to-refresh lists, locate the first row of a given bean type among mixed
 * header rows, and flatten a viewer grid into one comparable string.
 */
package com.bralarex.vps.upoc.activity;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.upoc.bean.MyStudent;
import com.bralarex.vps.upoc.bean.MyStudentInfo;
import com.bralarex.vps.upoc.bean.ReSourceAllList;
import com.bralarex.vps.upoc.bean.StudentResource;
import com.bralarex.vps.upoc.bean.TextBean;
import com.bralarex.vps.upoc.bean.VideoBean4Me;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Who watched a class's resources and videos, from the class's home page. */
public class ClassViewingJobTest extends ClassHomeJobTest {

    static ListView list(Activity screen, int id) {
        // The id names the pull-to-refresh wrapper, and the actual rows live in the inner ListView
        // it returns.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The position of the list's first row of that type; -1 when none. */
    static int first(ListView list, Class<?> type) {
        // The adapter null check lets waitFor poll before the screen attaches an adapter; in that
        // case the method returns -1 instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The grid's group titles and students, in order. */
    static String students(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object cell = grid.getAdapter().getItem(i);
            // Null cells are skipped. TextBean cells contribute their student's name and any other
            // cell contributes its toString, so a title, a student, a title and a student become
            // four words.
            if (cell != null) {
                // The separator is written only once something is already in the builder, so the
                // result never starts with a space.
                sb.append(sb.length() > 0 ? " " : "").append(cell instanceof TextBean ? ((TextBean) cell).getStudentBean().getStudentName() : cell);
            }
        }
        return sb.toString();
    }

    @Test
    public void resourcesRankingAStudentsResourcesAndWhoViewedThem() {
        RankStudentActivity rank = Robolectric.buildActivity(RankStudentActivity.class, openFromClassHome(R.id.file_layout)).setup().get();
        ListView students = list(rank, R.id.listview);
        // The list mixes header rows with student rows, so the test waits for the first MyStudent
        // row rather than for any row at all.
        waitFor(() -> first(students, MyStudent.class) >= 0);
        int at = first(students, MyStudent.class);
        MyStudent first = (MyStudent) students.getAdapter().getItem(at);
        // The first-ranked student must show one resource read out of one available.
        assertEquals("张小明 1/1", first.getStudentName() + " " + first.getResReadCount() + "/" + first.getResCount());
        // Position at + 1 is the row after the first student. Its layout_content child carries the
        // click listener, on a view the adapter builds fresh for this click.
        students.getAdapter().getView(at + 1, null, students).findViewById(R.id.layout_content).performClick();
        RankStudentInfoActivity info = Robolectric.buildActivity(RankStudentInfoActivity.class, shadowOf(rank).getNextStartedActivity()).setup().get();
        ListView files = info.findViewById(R.id.listview);
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() > 0);
        StudentResource.StudentResourceItem file = null;
        // Keeps the first non-null resource it meets, so rows whose getResource returns null are
        // passed over. Every item is cast to MyStudentInfo.
        for (int i = 0; i < files.getAdapter().getCount(); i++) { // the group titles carry no resource
            file = file != null ? file : ((MyStudentInfo) files.getAdapter().getItem(i)).getResource();
        }
        assertEquals("第12讲板书 0", file.getFileName() + " " + file.getIsView()); // 李小红 hasn't opened it

        // The "more" entry on the ranking screen leads to the class's full resource list.
        rank.findViewById(R.id.layout_more_res).performClick();
        ClassResourcesActivity resources = Robolectric.buildActivity(ClassResourcesActivity.class, shadowOf(rank).getNextStartedActivity()).setup().get();
        ListView rows = list(resources, R.id.lv_re_subsrciption);
        waitFor(() -> first(rows, ReSourceAllList.ResourceItem.class) >= 0);
        int row = first(rows, ReSourceAllList.ResourceItem.class);
        ReSourceAllList.ResourceItem item = (ReSourceAllList.ResourceItem) rows.getAdapter().getItem(row);
        // The same resource that the second student has not opened is shown with one view in
        // total.
        assertEquals("第12讲板书 1", item.getResourceName() + " " + item.getViewedCount());
        // Tapping a row's view-count area opens the grid of students who have and have not viewed
        // that resource.
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.view_count_fram).performClick();
        StudentBindingActivity viewers = Robolectric.buildActivity(StudentBindingActivity.class, shadowOf(resources).getNextStartedActivity()).setup().get();
        GridView grid = viewers.findViewById(R.id.asset_grid);
        waitFor(() -> grid.getAdapter() != null);
        // The grid lists the not-viewed group first and the viewed group second, each title
        // carrying its count.
        assertEquals("未查看(1) 李小红 已查看(1) 张小明", students(grid));
    }

    @Test
    public void videosRankingAndWhoWatchedAClassVideo() {
        // Same route as the resource test, through the video entry, so the ranking shows video
        // counts instead of resource counts.
        RankStudentActivity rank = Robolectric.buildActivity(RankStudentActivity.class, openFromClassHome(R.id.video_check_layout)).setup().get();
        ListView students = list(rank, R.id.listview);
        waitFor(() -> first(students, MyStudent.class) >= 0);
        int at = first(students, MyStudent.class);
        MyStudent first = (MyStudent) students.getAdapter().getItem(at);
        // The top student has watched one of one class videos.
        assertEquals("张小明 1/1", first.getStudentName() + " " + first.getVideoViewCount() + "/" + first.getVideoCount());

        rank.findViewById(R.id.layout_more_res).performClick();
        ClassVideoActivity videos = Robolectric.buildActivity(ClassVideoActivity.class, shadowOf(rank).getNextStartedActivity()).setup().get();
        ListView rows = list(videos, R.id.lv_re_subsrciption);
        waitFor(() -> first(rows, VideoBean4Me.class) >= 0);
        int row = first(rows, VideoBean4Me.class);
        assertEquals("第12讲微课", ((VideoBean4Me) rows.getAdapter().getItem(row)).getVideoName());
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.view_count_fram).performClick();
        StudentBindingActivity viewers = Robolectric.buildActivity(StudentBindingActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        GridView grid = viewers.findViewById(R.id.asset_grid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("未查看(1) 李小红 已查看(1) 张小明", students(grid));
    }

    @Test
    public void videosRankingPraisedAndRemindedOnceADay() {
        RankStudentActivity rank = Robolectric.buildActivity(RankStudentActivity.class, openFromClassHome(R.id.video_check_layout)).setup().get();
        waitFor(() -> first(list(rank, R.id.listview), MyStudent.class) >= 0);
        // Praise and remind are clicked one at a time. Each waits for its success toast, so its
        // backend row exists before the next action or the assertions.
        rank.findViewById(R.id.layout_zan).performClick();
        waitFor(() -> "点赞成功".equals(lastToast()));
        rank.findViewById(R.id.layout_remind).performClick();
        waitFor(() -> "提醒成功".equals(lastToast()));
        // The praise row holds the class code, file type 2 and both students' numbers,
        // comma-separated.
        assertEquals("SX2601 2 SX260101,SX260102", note("classPraises"));
        assertEquals("SX2601 2 SX260102", note("classReminders")); // 张小明 has watched the video
        // A second praise on the same day is refused with a toast, and the store still holds a
        // single praise row.
        rank.findViewById(R.id.layout_zan).performClick();
        waitFor(() -> "每天最多操作一次哦~".equals(lastToast()));
        assertEquals(1, backend.store().list("classPraises").size());
    }

    private String note(String name) {
        // Fails unless the action wrote exactly one row, which catches both a skipped call and a
        // duplicate.
        assertEquals(1, backend.store().list(name).size());
        JSONObject row = backend.store().list(name).getJSONObject(0);
        // Joins three fields with spaces, for example "SX2601 2 SX260102" for a reminder sent to
        // one student.
        return row.getString("classCode") + " " + row.getString("fileType") + " " + row.getString("studentNumbers");
    }
}
