/*
 * Drives the task-collection screens of TaskCollectActivity against the backend store. openTask()
 * goes from the task tab's five-task list, through the first task's class list, to its detail
 * screen, and waits for its title. The other tests build the activity directly from taskId,
 * classCode, schoolId and teskTemplateType extras: with type 7 it has a SchoolCollectFragment
 * page, with type 3 a StudentCollectFragment page. The tests respond to a task, record a student's
 * reason with a photo, check students, open a student's school form in a web view, search the
 * task's people, and reload the student pages after the class's students are removed.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.fragment.RespondFragment;
import com.bralarex.vps.fragment.SchoolCollectFragment;
import com.bralarex.vps.fragment.StudentCollectFragment;
import com.bralarex.vps.fragment.TaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A school template task of a class: respond with text, students' completion and reasons; a school collection. */
public class TaskCollectJobTest extends TaskJobTest {

    /**
     * Reads the text of a TextView by id under any view, whether a list row or the window's decor
     * view.
     */
    private String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The task tab's first task (3441), its only class: the task details. */
    private TaskCollectActivity openTask() {
        TaskFragment tasks = (TaskFragment) taskTab(0);
        ListView list = tasks.getView().findViewById(R.id.task_lv);
        waitFor(() -> count(list) == 5);
        clickRow(list, 0);
        TaskClassListActivity classes = open(next(tasks.getActivity()));
        ListView classList = classes.findViewById(R.id.task_class_list);
        waitFor(() -> count(classList) == 1);
        clickRow(classList, 0);
        TaskCollectActivity collect = open(next(classes));
        // Waiting on the title means the task details have loaded before the caller goes on.
        waitFor(() -> "学生升学去向收集".equals(text(collect.getWindow().getDecorView(), R.id.tv_task_title)));
        return collect;
    }

    @Test
    public void respondToAClassTemplateTaskAndCheckItsStudents() throws Exception {
        TaskCollectActivity collect = openTask();

        // Typing in detail_edit and pressing detail_photo posts the text as a response: the
        // respond list then has two rows with the new one first, and the task's first class moves
        // to status "2".
        ListView responds = page(collect, RespondFragment.class).getView().findViewById(R.id.lv);
        ((EditText) collect.findViewById(R.id.detail_edit)).setText("已在班会上布置");
        collect.findViewById(R.id.detail_photo).performClick();
        waitFor(() -> count(responds) == 2);
        assertEquals("已在班会上布置", text(row(responds, 0), R.id.content));
        assertEquals("2", backend.store().find("tasks", "taskId", "3441").getJSONArray("classes").getJSONObject(0).getString("status"));

        ListView students = page(collect, StudentCollectFragment.class).getView().findViewById(R.id.lv);
        waitFor(() -> count(students) == 2);
        // Student row 1 is still "待完成"; clicking it opens the reason screen for that student,
        // SX260102.
        assertEquals("待完成", text(row(students, 1), R.id.tv_stustatus));
        clickRow(students, 1);
        UnfinishReasonActivity reason = open(next(collect));
        ((EditText) reason.findViewById(R.id.content_et)).setText("生病请假");
        // A real 40×30 PNG is written to the cache directory so the reason screen has a file it
        // can attach.
        File photo = new File(reason.getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView pics = reason.findViewById(R.id.pic_grid);
        // The first click on cell 0 starts the photo picker; receiveResult gives back the file
        // path under SELECTED_PHOTOS, and after that cell 0 opens PreviewImageActivity2 instead.
        clickRow(pics, 0);
        shadowOf(reason).receiveResult(next(reason), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(photo.getPath()))));
        clickRow(pics, 0);
        assertEquals(PreviewImageActivity2.class.getName(), open(next(reason)).getClass().getName());
        reason.findViewById(R.id.commit_tv).performClick();
        waitFor(reason::isFinishing);
        // The last studentCompletes record must hold the student, the typed reason and one media
        // item.
        JSONObject complete = backend.store().list("studentCompletes").getJSONObject(backend.store().list("studentCompletes").size() - 1);
        assertEquals("SX260102", complete.getString("studentNumber"));
        assertEquals("生病请假", complete.getString("reason"));
        assertEquals(1, complete.getJSONArray("medias").size());

        // The check list's confirm must set completeStatus "1" on the very record object read
        // above, so the check changes that stored record in place.
        page(collect, StudentCollectFragment.class).getView().findViewById(R.id.ll_stu_check).performClick();
        StudentCheckListActivity check = open(next(collect));
        ListView all = check.findViewById(R.id.lv);
        waitFor(() -> count(all) == 2);
        check.findViewById(R.id.left_text_rv).performClick();
        check.findViewById(R.id.tv_ok).performClick();
        waitFor(check::isFinishing);
        assertEquals("1", complete.getString("completeStatus"));
    }

    @Test
    public void schoolCollectionFormOfAStudentAndTheTasksPeople() throws Exception {
        login();
        // The controller is kept so the screen can be paused and resumed to reload its school
        // list.
        ActivityController<TaskCollectActivity> screen = Robolectric.buildActivity(TaskCollectActivity.class, new Intent().putExtra("taskId", "3442")
                .putExtra("classCode", "SX2601").putExtra("schoolId", "1").putExtra("teskTemplateType", "7")).setup();
        TaskCollectActivity collect = screen.get();
        ListView schools = page(collect, SchoolCollectFragment.class).getView().findViewById(R.id.lv);
        waitFor(() -> count(schools) == 2);
        assertEquals("海淀第一中学", text(row(schools, 0), R.id.tv_schoolName));
        // A student with no school gets its own row labelled "学校信息未获取".
        assertEquals("学校信息未获取", text(row(schools, 1), R.id.tv_schoolName));
        clickRow(schools, 1);
        Intent form = next(collect);
        // Clicking that row must open a web-view activity; the form URL it loads is fetched with
        // http(url, null) and must name the student 李小红.
        assertEquals(TencentWebViewActivity.class.getName(), form.getComponent().getClassName());
        String url = shadowOf((WebView) open(form).findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(http(url, null).contains("李小红"));
        // Posting publicSchoolId=11 to the same URL gives that student a school; after a reload,
        // one row lists both students.
        http(url, "publicSchoolId=11");
        screen.pause().resume();
        waitFor(() -> count(schools) == 1);
        assertEquals("张小明 李小红", text(row(schools, 0), R.id.tv_studentName));

        // rl_task_object opens the task's people list, which holds a single entry for this task.
        collect.findViewById(R.id.rl_task_object).performClick();
        TaskObjectActivity people = open(next(collect));
        ListView names = people.findViewById(R.id.task_object_list);
        waitFor(() -> count(names) == 1);
    }

    @Test
    public void clearingTheMemberSearchShowsAllMembersAgain() {
        TaskCollectActivity collect = openTask();
        // A second class, YY2602, is added to task 3441 in the store before the people list opens,
        // so the list shows two entries.
        backend.store().find("tasks", "taskId", "3441").getJSONArray("classes").add(new JSONObject().fluentPut("classCode", "YY2602"));
        collect.findViewById(R.id.rl_task_object).performClick();
        TaskObjectActivity people = open(next(collect));
        ListView names = people.findViewById(R.id.task_object_list);
        waitFor(() -> count(names) == 2);
        EditText search = people.findViewById(R.id.search_et);
        // Searching 英语 leaves one entry; clear_btn empties the field and brings both back, and a
        // second clear on an empty field must still keep both.
        search.setText("英语");
        waitFor(() -> count(names) == 1);
        people.findViewById(R.id.clear_btn).performClick();
        assertEquals("", search.getText().toString());
        waitFor(() -> count(names) == 2);
        people.findViewById(R.id.clear_btn).performClick();
        waitFor(() -> count(names) == 2);
    }

    @Test
    public void aClassWithNoStudentsLeftShowsNoRowsOnBothPages() {
        login();
        TaskCollectActivity collect = Robolectric.buildActivity(TaskCollectActivity.class, new Intent().putExtra("taskId", "3441")
                .putExtra("classCode", "SX2601").putExtra("schoolId", "1").putExtra("teskTemplateType", "3")).setup().get();
        // Paging to the student fragment creates both pages' views; fragments 0 and 1 are then the
        // collected list and the check list.
        page(collect, StudentCollectFragment.class);
        List<Fragment> pages = collect.getSupportFragmentManager().getFragments();
        ListView collected = pages.get(0).getView().findViewById(R.id.lv);
        ListView checked = pages.get(1).getView().findViewById(R.id.lv);
        waitFor(() -> count(collected) == 2 && count(checked) == 2);
        // With the class's students removed, results returned from the reason screen and from the
        // check screen must reload both lists down to zero rows.
        backend.store().remove("students", "classCode", "SX2601");
        clickRow(collected, 0);
        shadowOf(collect).receiveResult(next(collect), Activity.RESULT_OK, new Intent());
        pages.get(1).getView().findViewById(R.id.ll_stu_check).performClick();
        shadowOf(collect).receiveResult(next(collect), Activity.RESULT_OK, new Intent());
        waitFor(() -> count(collected) == 0 && count(checked) == 0);
        assertEquals(0, collected.getCount());
        assertEquals(0, checked.getCount());
    }
}
