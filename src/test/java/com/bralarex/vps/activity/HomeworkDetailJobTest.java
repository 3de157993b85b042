/*
 * Covers correcting one student's answer on the homework detail screen, reached from the
 * submission ranking of a homework. answer() opens the ranking, clicks the first child of the
 * second group and follows into the detail, waiting until the header shows the student's
 * description. replies(), header() and stored() then read the reply list on screen and the
 * teacherReply array the backend keeps for an answer id. The tests reply by text, picture and
 * voice, mark a picture excellent, annotate it and hand results back through two screens, reject
 * the answer, and forward and delete a reply.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.utils.FileDirUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.hzw.graffiti.GraffitiActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Correcting one student's answer: replies by text, picture and voice, an annotated picture, excellent, reject, forward. */
public class HomeworkDetailJobTest extends HomeworkJobTest {

    /** From the ranking of homework 2401, the answer of 张小明. */
    private HomeworkDetailActivity answer() {
        login();
        // The ranking screen gets the homework as a bean parsed from a JSON literal. Fields not in
        // the literal keep their defaults.
        HomeworkListBean homework = JSON.parseObject("{homeworkId:'2401',classCode:'SX2601',schoolId:'1',name:'第12讲 课后练习',homeworkType:'0'}", HomeworkListBean.class);
        SubmitRankActivity rank = open(SubmitRankActivity.class, intent(SubmitRankActivity.class).putExtra("homeworklistbean", homework));
        ExpandableListView elv = rank.findViewById(R.id.submitrank_elv);
        // Waits for both groups and for two children in group 1, so the child clicked next exists.
        waitFor(() -> elv.getExpandableListAdapter().getGroupCount() == 2 && elv.getExpandableListAdapter().getChildrenCount(1) == 2);
        // performItemClick takes a flat list position, so the packed position of child (1, 0) is
        // converted with getFlatListPosition.
        elv.performItemClick(elv.getExpandableListAdapter().getChildView(1, 0, false, null, elv), elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        HomeworkDetailActivity detail = follow(rank);
        waitFor(() -> header(detail) != null && "老师，我做完了。".equals(((TextView) header(detail).findViewById(R.id.answerDescription)).getText().toString()));
        return detail;
    }

    private static ListView replies(HomeworkDetailActivity detail) {
        // The reply list lives in the first fragment's view. Until that view exists the helper
        // returns null, so waitFor conditions can keep polling.
        View page = detail.getSupportFragmentManager().getFragments().get(0).getView();
        return page == null ? null : page.findViewById(R.id.lv_voice);
    }

    private static View header(HomeworkDetailActivity detail) {
        ListView lv = replies(detail);
        // Position 0 of the reply list is the answer header, and replies follow from position 1.
        return lv == null ? null : lv.getAdapter().getView(0, null, lv);
    }

    private JSONArray stored(String answerId) {
        // Reads the backend's teacherReply array of the answer with that id.
        return backend.store().find("homeworkAnswers", "homeworkAnswerId", answerId).getJSONArray("teacherReply");
    }

    private static File png(Activity screen) throws Exception {
        // The file the picker result points at is a 40×30 PNG in the screen's cache dir.
        File photo = new File(screen.getCacheDir(), "reply.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    private static void touch(View v, int action) {
        // Down time and event time are the same, so each call dispatches a single event at (10,
        // 10).
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void repliesByTextPictureAndVoiceReachTheStudent() throws Exception {
        HomeworkDetailActivity detail = answer();
        ((EditText) detail.findViewById(R.id.detail_edit)).setText("第3题再订正一下");
        // With text in the box, this button sends it as a text reply. A list count of 2 means the
        // header plus the new reply.
        detail.findViewById(R.id.detail_photo).performClick();
        waitFor(() -> stored("2501").size() == 1 && replies(detail).getAdapter().getCount() == 2);
        assertEquals("第3题再订正一下", stored("2501").getJSONObject(0).getString("content"));

        // With the box now empty, the same button opens the bottom panel instead of sending.
        detail.findViewById(R.id.detail_photo).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.homeworkDetail_bottom_other).getVisibility());
        detail.findViewById(R.id.detail_photobtn).performClick();
        List<String> picked = List.of(png(detail).getPath());
        // Answers the picker request read from the started intents with one photo path.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(picked)));
        waitFor(() -> stored("2501").size() == 2);
        // The picture reply's content is a key the backend store holds a file for.
        assertNotNull(backend.store().file(stored("2501").getJSONObject(1).getString("content")));

        detail.findViewById(R.id.detail_voice).performClick();
        View talk = detail.findViewById(R.id.detail_voiceBtn);
        touch(talk, MotionEvent.ACTION_DOWN);
        touch(talk, MotionEvent.ACTION_UP);
        // Pressing and releasing at once is too short a recording, so nothing is sent.
        assertEquals("录制时间太短！", lastToast());
        touch(talk, MotionEvent.ACTION_DOWN);
        // Reads the file name the screen chose from its voiceName field and writes the recording
        // there while the button is held.
        try (FileOutputStream amr = new FileOutputStream(new FileDirUtil().getSoundsDir() + ReflectionHelpers.getField(detail, "voiceName"))) {
            // Writes the AMR magic and then 150 blocks of 32 bytes, 4800 bytes in all, so the file
            // has content.
            amr.write("#!AMR\n".getBytes());
            for (int i = 0; i < 150; i++) {
                amr.write(0x3C);
                amr.write(new byte[31]);
            }
        }
        touch(talk, MotionEvent.ACTION_UP);
        waitFor(() -> stored("2501").size() == 3);
        // The third reply is typed VOICE, and its content names an .amr file.
        assertEquals("VOICE", stored("2501").getJSONObject(2).getString("type"));
        assertTrue(stored("2501").getJSONObject(2).getString("content").endsWith(".amr"));
    }

    @Test
    public void answerPictureIsMarkedExcellentAnnotatedAndTheAnswerRejected() throws Exception {
        HomeworkDetailActivity detail = answer();
        GridView photos = header(detail).findViewById(R.id.gv_answer_images);
        // Tapping the first answer image opens the preview editor.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        PreviewImageEditActivity preview = follow(detail);
        preview.findViewById(R.id.iv_good).performClick();
        waitFor(() -> "设置成功".equals(lastToast()));
        // The first media of the answer is now flagged excellent on the backend.
        assertEquals("1", backend.store().find("homeworkAnswers", "homeworkAnswerId", "2501").getJSONArray("medias").getJSONObject(0).getString("isExcellentHomework"));

        preview.findViewById(R.id.tv_modify).performClick();
        GraffitiActivity graffiti = follow(preview);
        // Reaches the graffiti screen's bar by child position: the content root, its first child,
        // then that child's second child.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) graffiti.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Repeats the click on the bar's third view inside the wait, since the screen may not
        // finish on the first click.
        waitFor(() -> {
            bar.getChildAt(2).performClick();
            return graffiti.isFinishing();
        });
        // Results go back inner screen first, graffiti to preview and then preview to detail,
        // after which the annotated picture is stored as a reply.
        giveBack(preview, graffiti);
        giveBack(detail, preview);
        waitFor(() -> stored("2501").size() == 1);
        assertEquals("PICTURE", stored("2501").getJSONObject(0).getString("type"));

        // The title action rejects the answer, so the screen finishes and isReject is stored as
        // "2".
        detail.findViewById(R.id.right_text_rv).performClick();
        waitFor(detail::isFinishing);
        assertEquals("2", backend.store().find("homeworkAnswers", "homeworkAnswerId", "2501").getString("isReject"));
    }

    @Test
    public void replyIsForwardedToAnotherStudentAndWithdrawn() {
        HomeworkDetailActivity detail = answer();
        ((EditText) detail.findViewById(R.id.detail_edit)).setText("书写要工整");
        detail.findViewById(R.id.detail_photo).performClick();
        ListView lv = replies(detail);
        waitFor(() -> lv.getAdapter().getCount() == 2 && stored("2501").size() == 1);

        // Long-pressing the reply's content, at position 1 after the header, shows the action
        // dialog.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ownerTxt_content).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_transimite).performClick();
        TransmiReplyActivity forward = follow(detail);
        ListView students = forward.findViewById(R.id.lv_student);
        waitFor(() -> students.getAdapter().getCount() == 1);
        // Selects the only listed student before sending.
        students.performItemClick(students.getAdapter().getView(0, null, students), 0, 0);
        forward.findViewById(R.id.right_text_rv).performClick();
        waitFor(forward::isFinishing);
        assertEquals("转发成功", lastToast());
        // The forward copies the reply into the teacherReply of answer 2502.
        JSONObject copy = stored("2502").getJSONObject(0);
        assertEquals("书写要工整", copy.getString("content"));

        // The adapter rebuilds the row, and the same reply is long-pressed again for the delete
        // action.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ownerTxt_content).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_delete).performClick();
        // The delete empties the backend replies and leaves only the header row on screen.
        waitFor(() -> stored("2501").isEmpty() && lv.getAdapter().getCount() == 1);
    }
}
