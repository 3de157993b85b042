/*
 * Robolectric job tests of checking in to tasks, driven through the real screens against the mock
 * backend whose store the assertions read. One test checks in from the schedule with text, a photo
 * and a class; one comments on and rejects a check-in; two work on a mock session, checking in to
 * its next round and swapping the cloud file picked for it. Screens are opened from the intents
 * the previous screen started, using helpers inherited from TaskJobTest.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.TaskJobTest;
import com.bralarex.vps.fragment.ScheduleFragment;
import com.bralarex.vps.yunpan.YunpanActivity;
import com.velvovik.library.data.FileData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Check in to a task (text, a photo), view the day's check-ins, comment and reject; a mock session's round. */
public class CheckInJobTest extends TaskJobTest {

    /**
     * Reads the text of a TextView found by id within the given view; a view of another type under
     * that id fails with a ClassCastException.
     */
    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private JSONObject lastCheckIn() {
        // The newest entry of the backend's check-in list, so the assertions rely on a submit
        // appending at the end; on an empty list the index is -1 and the lookup fails.
        return backend.store().list("checkIns").getJSONObject(backend.store().list("checkIns").size() - 1);
    }

    @Test
    public void checkInWithTextAndAPhotoFromTheSchedule() throws Exception {
        ScheduleFragment page = (ScheduleFragment) taskTab(1);
        ListView tasks = page.getView().findViewById(R.id.lv_main);
        waitFor(() -> count(tasks) == 5);
        // The fourth task row (index 3) is the one this check-in goes to.
        clickRow(tasks, 3);
        CheckInDetailActivity detail = open(next(page.getActivity()));
        View checkIn = detail.findViewById(R.id.tv_check_in);
        waitFor(() -> checkIn.getVisibility() == View.VISIBLE);
        checkIn.performClick();
        Intent toCheckIn = next(detail);
        CheckInActivity form = open(toCheckIn);
        pause();
        form.findViewById(R.id.right_text_rv).performClick();
        // A first submit with no text is refused with a toast and the form stays open.
        assertEquals("请先填写打卡内容", lastToast());

        File photo = new File(form.getCacheDir(), "plan.png");
        // A real 40x30 PNG is written to the cache directory, so the path handed back as the
        // picked photo names an existing file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView pics = form.findViewById(R.id.pic_grid);
        clickRow(pics, 0);
        // The first grid cell starts the photo picker; its result is delivered by hand with the
        // path under "SELECTED_PHOTOS", as the picker would return it.
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(photo.getPath()))));
        ((EditText) form.findViewById(R.id.et_check_in_desc)).setText("教案已上传");
        pause();
        form.findViewById(R.id.right_text_rv).performClick();
        // With text and a photo but no class, the submit is refused again.
        assertEquals("请先选择一个班级", lastToast());
        form.findViewById(R.id.show_layout).performClick();
        Intent toClasses = next(form);
        SelectClassTaskActivity classes = open(toClasses);
        ListView classList = classes.findViewById(R.id.list_class);
        waitFor(() -> count(classList) == 2);
        // Ticks the first class and confirms; back then hands the class screen's result to the
        // form.
        row(classList, 0).findViewById(R.id.checkbox).performClick();
        classes.findViewById(R.id.right_text_rv).performClick();
        back(form, toClasses, classes);
        pause();
        form.findViewById(R.id.right_text_rv).performClick();
        waitFor(form::isFinishing);
        back(detail, toCheckIn, form);
        ListView records = detail.findViewById(R.id.lv);
        // Two records after the submit, the new one at index 1, and the check-in button is hidden
        // again.
        waitFor(() -> count(records) == 2);
        assertEquals("王老师(初一数学提高班)", text(row(records, 1), R.id.tv_teacher_name));
        assertEquals(View.GONE, checkIn.getVisibility());
        assertEquals("教案已上传", lastCheckIn().getString("content"));
        assertEquals(1, lastCheckIn().getJSONArray("photos").size());
        // The class codes sent are exactly the code of the class ticked.
        assertEquals(List.of("SX2601"), lastCheckIn().getJSONArray("classCodes"));
    }

    @Test
    public void creatorCommentsOnAndRejectsACheckIn() {
        login();
        // Opens the detail screen straight from its extras, in the group view, instead of going
        // through the schedule.
        CheckInDetailActivity detail = Robolectric.buildActivity(CheckInDetailActivity.class, new Intent()
                .putExtra("date", "2026-12-14").putExtra("taskId", "3303").putExtra("isFrom", "fromGroup")).setup().get();
        ListView records = detail.findViewById(R.id.lv);
        waitFor(() -> count(records) == 2);
        assertEquals("今天讲了一元一次方程。", text(row(records, 1), R.id.content));

        row(records, 1).findViewById(R.id.tv_comment).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        // Publishing an empty comment is refused with a toast; the second publish carries the
        // text.
        comment.findViewById(R.id.btn_publish_comment).performClick();
        assertEquals("评论不能为空", lastToast());
        ((EditText) comment.findViewById(R.id.input_comment)).setText("讲得清楚");
        comment.findViewById(R.id.btn_publish_comment).performClick();
        // The comment list of the row gets an adapter only once the published comment has come
        // back.
        waitFor(() -> ((ListView) row(records, 1).findViewById(R.id.lv_comment)).getAdapter() != null);

        row(records, 1).findViewById(R.id.tv_reject).performClick();
        AlertDialog reject = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reject.findViewById(R.id.et_reject_reason)).setText("内容太少");
        reject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reject button's label changes once the backend has accepted the rejection with its
        // reason.
        waitFor(() -> "已驳回".equals(text(row(records, 1), R.id.tv_reject)));
        JSONObject record = backend.store().find("checkIns", "taskRecordId", "3402");
        assertEquals("内容太少", record.getString("reason"));
        // The backend record keeps both the rejection reason and the comment published before it.
        assertEquals("讲得清楚", record.getJSONArray("comments").getJSONObject(0).getString("content"));
    }

    /** Logs in as a member of mock session 3311, picks its second round and taps 打卡; returns the form's intent. */
    private Intent checkInToTheNextMockRound() {
        nextActivity(login("li@school.test", PASSWORD));
        MokeCheckInDetailActivity detail = Robolectric.buildActivity(MokeCheckInDetailActivity.class,
                new Intent().putExtra("taskId", "3311")).setup().get();
        ListView records = detail.findViewById(R.id.lv);
        waitFor(() -> count(records) == 2);
        View checkIn = detail.findViewById(R.id.tv_check_in);
        // Before a round is chosen the check-in button is hidden.
        assertEquals(View.GONE, checkIn.getVisibility());

        RecyclerView rounds = detail.findViewById(R.id.my_recycler_view);
        assertEquals(2, rounds.getAdapter().getItemCount());
        // The round list is not laid out here, so a holder is created and bound by hand for
        // position 1 and its item view clicked.
        RecyclerView.ViewHolder second = rounds.getAdapter().createViewHolder(rounds, 0);
        rounds.getAdapter().bindViewHolder(second, 1);
        second.itemView.performClick();
        waitFor(() -> checkIn.getVisibility() == View.VISIBLE);
        checkIn.performClick();
        return next(detail);
    }

    /** On the form, picks the file of that name in the cloud drive's 教案 folder and comes back to the form. */
    private void pickCloudFile(ActivityController<CheckInMokeActivity> form, String name) {
        form.get().findViewById(R.id.tv_select_yunpan).performClick();
        // The first entry of the drive is opened as a folder, and that folder must list three
        // entries.
        YunpanActivity drive = Robolectric.buildActivity(YunpanActivity.class, nextActivity(form.get())).setup().get();
        ListView files = drive.findViewById(R.id.lv_yunpan_fileList);
        waitFor(() -> count(files) > 0);
        row(files, 0).findViewById(R.id.file_item_rl).performClick();
        YunpanActivity folder = Robolectric.buildActivity(YunpanActivity.class, nextActivity(drive)).setup().get();
        ListView inFolder = folder.findViewById(R.id.lv_yunpan_fileList);
        waitFor(() -> count(inFolder) == 3);
        for (int i = 0; i < count(inFolder); i++) {
            // Every entry with that file name is ticked, and none when the name does not match.
            if (((FileData) inFolder.getAdapter().getItem(i)).getFilename().equals(name)) {
                row(inFolder, i).findViewById(R.id.checkbox).performClick();
            }
        }
        folder.findViewById(R.id.tv_done).performClick();
        // The form is taken through pause and resume before the caller goes on.
        form.pause().resume();
    }

    @Test
    public void memberChecksInTheNextRoundOfAMockSession() {
        CheckInMokeActivity form = open(checkInToTheNextMockRound());
        ((EditText) form.findViewById(R.id.et_check_in_desc)).setText("第二次打卡");
        pause();
        form.findViewById(R.id.right_text_rv).performClick();
        waitFor(form::isFinishing);
        // The check-in is recorded as the second round, and with today's date from
        // LocalDate.now(), so the test needs the same clock as the app.
        assertEquals("2", lastCheckIn().getString("orderNum"));
        assertEquals("1", lastCheckIn().getString("taskOrder"));
        assertEquals(LocalDate.now().toString(), lastCheckIn().getString("date"));
    }

    /** A file removed and another picked: submitting before the new file's link is back sends nothing, not the old file's link. */
    @Test
    public void swapsTheCloudFileOfAMockCheckIn() {
        ActivityController<CheckInMokeActivity> form = Robolectric.buildActivity(CheckInMokeActivity.class, parcel(checkInToTheNextMockRound())).setup();
        pickCloudFile(form, "第12讲板书.png");
        // Waits until the first file's link has arrived before removing that file.
        waitFor(() -> ReflectionHelpers.getField(form.get(), "urlData") != null);
        form.get().findViewById(R.id.iv_delete).performClick();
        pickCloudFile(form, "课堂录音.mp3");
        pause();
        form.get().findViewById(R.id.right_text_rv).performClick();
        // Submitting before the second file's link has arrived shows the failure toast.
        assertEquals("获取云盘链接失败，请重试", lastToast());
        // The new file's address arrives; going back drops the file, so no later test starts with it.
        waitFor(() -> ReflectionHelpers.getField(form.get(), "urlData") != null);
        form.get().onBackPressed();
    }
}
