/*
 * Tests the teacher's video list reached from the Me tab: playing a video and commenting on it,
 * sending it to a class, seeing who watched it, deleting it, and the send screen's grade filter.
 * row finds a video by name among the list's items and returns a freshly built row view, or null,
 * so it can be polled. openVideos waits until a known video is listed. The send tests reuse
 * MyResourcesJobTest.page to reach the running-classes page, and results are checked in the shared
 * backend store.
 */
package com.bralarex.vps.upoc.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.bralarex.vps.upoc.bean.StudentViewBean;
import com.bralarex.vps.upoc.bean.VideoBean4Me;
import com.bralarex.vps.upoc.fragment.VideoHaveClassF;
import com.bralarex.vps.yunpan.MeTabJobTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My videos, from 我 → 我的视频. */
public class MyVideosJobTest extends MeTabJobTest {

    static View row(Activity screen, String name) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_re_subsrciption)).getRefreshableView();
        // A null adapter yields null rather than an exception, so waitFor can poll before loading
        // finishes.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof VideoBean4Me && ((VideoBean4Me) item).getVideoName().equals(name)) {
                // The view is built fresh by the adapter, so clicks on its children reach the
                // listeners the adapter attached.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    private MyVideoActivity openVideos() {
        MyVideoActivity videos = Robolectric.buildActivity(MyVideoActivity.class, openFromMeTab(R.id.my_video_layout)).setup().get();
        waitFor(() -> row(videos, "第12讲微课") != null);
        return videos;
    }

    @Test
    public void playsAVideoAndCommentsOnIt() {
        MyVideoActivity videos = openVideos();
        row(videos, "第12讲微课").findViewById(R.id.layout).performClick();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        // Only the path's ending is compared, so the server part of the address does not matter.
        assertTrue(shadowOf((android.widget.VideoView) player.findViewById(R.id.playerSurfaceView)).getVideoURIString().endsWith("/upload/video/3701.mp4"));
        ((EditText) player.findViewById(R.id.et_comment_ll)).setText("这节课的重点是应用题");
        player.findViewById(R.id.iv_send_ll).performClick();
        waitFor(() -> backend.store().find("comments", "comment", "这节课的重点是应用题") != null);
        // A comment posted from the player is stored with sourceType "2".
        assertEquals("2", backend.store().find("comments", "comment", "这节课的重点是应用题").getString("sourceType"));
        ListView comments = ((PullToRefreshListView) player.findViewById(R.id.ptr_comment)).getRefreshableView();
        // The new comment brings the player's comment list to three rows.
        waitFor(() -> comments.getAdapter().getCount() == 3);
    }

    @Test
    public void sendsAVideoToAClassSeesWhoWatchedAndDeletesIt() {
        for (JSONObject c : backend.store().where("classes", "userId", "1001")) {
            c.put("endTime", "2099-12-31"); // both classes running whatever the day
        }
        MyVideoActivity videos = openVideos();
        row(videos, "第12讲微课").findViewById(R.id.send_to).performClick();
        VideoSendActivity send = Robolectric.buildActivity(VideoSendActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        // Waits until the running-classes fragment exists and lists three rows.
        waitFor(() -> MyResourcesJobTest.page(send, VideoHaveClassF.class) != null
                && MyResourcesJobTest.page(send, VideoHaveClassF.class).getAdapter().getCount() == 3);
        ListView running = MyResourcesJobTest.page(send, VideoHaveClassF.class);
        assertEquals("YY2602", ((GetResShareClassList.GetResShareClassItem) running.getAdapter().getItem(1)).getClassCode());
        running.getAdapter().getView(1, null, running).findViewById(R.id.video_send_include_content).performClick();
        send.findViewById(R.id.send_btn).performClick();
        // Sending writes exactly one classVideos row for the chosen class.
        waitFor(() -> backend.store().where("classVideos", "classCode", "YY2602").size() == 1);
        JSONObject sent = backend.store().find("classVideos", "classCode", "YY2602");
        assertEquals("3701", sent.getString("videoId"));
        assertEquals("2", sent.getString("limitViewCount")); // the class's

        // The view-count area opens a grid of the students who watched, and it holds one student.
        row(videos, "第12讲微课").findViewById(R.id.view_count_fram).performClick();
        AllClassStudentBDActivity watched = Robolectric.buildActivity(AllClassStudentBDActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        GridView grid = watched.findViewById(R.id.asset_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("张小明", ((StudentViewBean) grid.getAdapter().getItem(0)).getStudentName());

        row(videos, "第12讲微课").findViewById(R.id.myvideo_btn_delete).performClick();
        // Confirming with the dialog's positive button deletes the video and every classVideos row
        // that points at it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertNull(backend.store().find("videos", "videoId", "3701"));
        assertTrue(backend.store().where("classVideos", "videoId", "3701").isEmpty());
    }

    @Test
    public void opensTheSendScreensGradeFilter() {
        MyVideoActivity videos = openVideos();
        row(videos, "第12讲微课").findViewById(R.id.send_to).performClick();
        VideoSendActivity send = Robolectric.buildActivity(VideoSendActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        waitFor(() -> MyResourcesJobTest.page(send, VideoHaveClassF.class) != null);
        // The title's right button opens a popup whose grid offers the all option plus the one
        // grade the classes share.
        send.findViewById(R.id.title_right_btn).performClick();
        GridView grades = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gd_filter);
        assertEquals(2, grades.getAdapter().getCount()); // 全部 and the classes' 初一
        shadowOf(grades).performItemClick(1); // 初一 goes to the 已结课 page too, which is not built yet
        // Picking a grade must close the popup.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
