/*
 * Tests video check-ins from a class's home page: the class's completion rate, the per-student
 * list with its reminder, a student's record, reviewing it with voice, photo and text, returning
 * it with a reason, and saving its photo. RecyclerViews create children only when measured and
 * laid out, so row forces a phone-sized layout on every call before searching children by text.
 * record walks from the lesson list to the detail screen to one student's record and waits for its
 * note, and most tests start there. Dialog buttons are found by their label anywhere in the latest
 * dialog's view tree.
 */
package com.bralarex.vps.upoc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.bralarex.vps.R;
import com.bralarex.vps.activity.PreviewImageActivity;
import com.bralarex.vps.utils.FileDirUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video check-ins, from the class's home page: progress, a student's record, review, return. */
public class VideoCheckInJobTest extends ClassHomeJobTest {

    /** The list's row showing the text, laid out as on a phone; null when none. */
    static View row(RecyclerView list, String text) {
        // Without an exact measure and layout pass the RecyclerView has no child views, and
        // getChildCount would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children laid out within the 1080 by 1920 area are searched, so a row beyond it
            // yields null.
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // A TextView matches only on its full text. Other views are searched through their
        // children recursively, and a plain View answers false.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the check-ins of the class video, then 张小明's record. */
    private VideoPunchShowActivity record() {
        VideoPunchAllListActivity all = Robolectric.buildActivity(VideoPunchAllListActivity.class, openFromClassHome(R.id.video_open_layout)).setup().get();
        RecyclerView lessons = all.findViewById(R.id.swipe_target);
        waitFor(() -> row(lessons, "第12讲微课") != null);
        row(lessons, "第12讲微课").performClick();
        VideoPunchDetailActivity detail = Robolectric.buildActivity(VideoPunchDetailActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        RecyclerView students = detail.findViewById(R.id.recycleView);
        waitFor(() -> row(students, "张小明") != null);
        row(students, "张小明").findViewById(R.id.ll_all).performClick();
        VideoPunchShowActivity show = Robolectric.buildActivity(VideoPunchShowActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The record's note appearing shows that its data has loaded before any test clicks on it.
        waitFor(() -> "我看完了微课。".equals(((TextView) show.findViewById(R.id.pubch_tv_note)).getText().toString()));
        return show;
    }

    /** Clicks the button of the latest dialog that reads the text. */
    static void press(String text) {
        // Throws a NullPointerException when no view in the dialog reads the text.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
    }

    static View find(View view, String text) {
        // Searches depth-first in child order and returns the first match. Buttons are TextViews,
        // so they match by their label.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The review's item of the content type. */
    private static JSONObject item(JSONArray contents, int type) {
        // Throws NoSuchElementException when no item has that content type.
        return contents.toJavaList(JSONObject.class).stream().filter(c -> c.getIntValue("contentType") == type).findFirst().get();
    }

    @Test
    public void reviewsARecordWithTextAPhotoAndAVoiceRecording() throws Exception {
        // Every media source reports a length of two seconds, so any audio the screens prepare can
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        VideoPunchShowActivity show = record();
        show.findViewById(R.id.punch_iv_play1).performClick(); // the student's voice: fetched from the school library, played
        // Playing first downloads the recording to external storage under a name ending in the
        // record's id.
        waitFor(() -> new File(Environment.getExternalStorageDirectory(), "UPOC/AudioPunchs3721.spx").exists());

        show.findViewById(R.id.punch_btn_comment).performClick();
        Intent open = shadowOf(show).getNextStartedActivity();
        VideoPunchCommentActivity comment = Robolectric.buildActivity(VideoPunchCommentActivity.class, open).setup().get();
        comment.findViewById(R.id.title_right_btn).performClick();
        // Submitting with no content is refused with this toast.
        assertEquals("请输入评论内容，或者选择图片上传语音", lastToast());

        comment.findViewById(R.id.punch_iv_audio).performClick();
        Intent recording = shadowOf(comment).getNextStartedActivity();
        VideoPunchRecordActivity recorder = Robolectric.buildActivity(VideoPunchRecordActivity.class, recording).setup().get();
        // Starts recording, waits for the prompt text, stops with a click on the diffuse view,
        // then sends. Result code 201 is then handed back to the comment screen by hand.
        recorder.findViewById(R.id.punch_record_lay_contral).performClick();
        waitFor(() -> ((TextView) recorder.findViewById(R.id.punch_tx_prompt)).getText().length() > 0);
        recorder.findViewById(R.id.punch_view_record_diffuseView).performClick();
        recorder.findViewById(R.id.punch_tx_record_send).performClick();
        shadowOf(comment).receiveResult(recording, 201, shadowOf(recorder).getResultIntent());

        // A real 40 by 30 PNG is written, so the picked path points at readable image data.
        File photo = new File(comment.getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        comment.findViewById(R.id.punch_iv_picture).performClick();
        // Idling the main looper lets the picture chooser dialog show before its button is
        // searched for.
        ShadowLooper.idleMainLooper();
        press("从手机相册选择");
        // The picker's result is delivered by hand, with the photo's path under SELECTED_PHOTOS.
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(photo.getPath()))));
        ((EditText) comment.findViewById(R.id.punch_et_note)).setText("读得很流利");
        comment.findViewById(R.id.title_right_btn).performClick();
        press("提交");
        // The comment screen finishes only after the review has been submitted.
        waitFor(comment::isFinishing);
        JSONArray contents = backend.store().find("videoCheckIns", "classVideoSigninId", "3721").getJSONArray("contents");
        // The reviewed record's status becomes 3.
        assertEquals(3, backend.store().find("videoCheckIns", "classVideoSigninId", "3721").getIntValue("signinStatus"));
        // The stored items are told apart by contentType. The test reads 6 as the voice entry, 4
        // as the text and, below, 5 as the photo.
        JSONObject voice = item(contents, 6), text = item(contents, 4);
        assertNotNull(backend.store().find("cloudFiles", "fullpath", voice.getString("contentText"))); // uploaded to the school library
        assertEquals("读得很流利", text.getString("contentText"));
        // The photo entry must be an address that opens and returns some bytes.
        assertTrue(new URL(item(contents, 5).getString("contentText")).openStream().readAllBytes().length > 0); // the photo's address
    }

    @Test
    public void returnsARecordWithItsReason() {
        VideoPunchShowActivity show = record();
        show.findViewById(R.id.punch_btn_retreat).performClick();
        VideoPunchReturnActivity back = Robolectric.buildActivity(VideoPunchReturnActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
        // Sending without a reason is refused with a toast.
        back.findViewById(R.id.punch_return_tv_send).performClick();
        assertEquals("还没有填写退回理由哦", lastToast());
        ((EditText) back.findViewById(R.id.punch_return_et_content)).setText("请重新朗读一遍");
        back.findViewById(R.id.punch_return_tv_send).performClick();
        waitFor(() -> "提交成功".equals(lastToast()));
        JSONObject record = backend.store().find("videoCheckIns", "classVideoSigninId", "3721");
        // Returning sets status 2 and stores the reason under the record's "check" object.
        assertEquals(2, record.getIntValue("signinStatus"));
        assertEquals("请重新朗读一遍", record.getJSONObject("check").getString("checkContent"));
    }

    /** The record's photo in the image viewer, saved to the phone. */
    @Test
    public void savesTheRecordsPhoto() {
        VideoPunchShowActivity show = record();
        RecyclerView photos = show.findViewById(R.id.pubch_rlv_picture);
        // Called only for its layout side effect, so the photo list has a child to click. The
        // result is ignored.
        row(photos, "");
        photos.getChildAt(0).performClick();
        PreviewImageActivity viewer = Robolectric.buildActivity(PreviewImageActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
        viewer.findViewById(R.id.right_text_rv).performClick();
        // The saved file in the download folder is named after id 3601, and the toast must quote
        // its full path.
        File saved = new File(new FileDirUtil().getDownloadDir() + "3601.png");
        waitFor(() -> saved.exists() && ("图片成功保存至路径" + saved).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void classProgressStudentsAndReminder() {
        VideoPunchAllListActivity all = Robolectric.buildActivity(VideoPunchAllListActivity.class, openFromClassHome(R.id.video_open_layout)).setup().get();
        RecyclerView lessons = all.findViewById(R.id.swipe_target);
        waitFor(() -> row(lessons, "第12讲微课") != null);
        // A rate of 50% matches one of the two students having checked in.
        assertEquals("50%", ((TextView) all.findViewById(R.id.punch_current_tv_rate)).getText().toString());
        row(lessons, "第12讲微课").performClick();
        VideoPunchDetailActivity detail = Robolectric.buildActivity(VideoPunchDetailActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        RecyclerView students = detail.findViewById(R.id.recycleView);
        // The section headers count one student checked in and one not.
        waitFor(() -> row(students, "已打卡(1人)") != null && row(students, "未打卡(1人)") != null);
        row(students, "李小红").findViewById(R.id.ll_all).performClick();
        // Tapping a student who has not checked in only shows a toast and opens nothing.
        assertEquals("该学员暂未打卡", lastToast());
        row(students, "未打卡(1人)").findViewById(R.id.tv_remind).performClick();
        waitFor(() -> "已提醒".equals(lastToast()));
        // The reminder row records the unchecked student's number against class video 3711.
        assertEquals("SX260102", backend.store().find("videoReminders", "classVideoId", "3711").getString("studentNumber"));
        row(students, "张小明").findViewById(R.id.ll_all).performClick();
        // A checked-in student's row does start a screen.
        assertNotNull(shadowOf(detail).getNextStartedActivity());
    }
}
