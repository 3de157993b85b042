/*
 * Drives the cloud drive screens end to end against the test backend. openDrive() logs in and
 * opens the drive from the 我 tab, while files() and click() find and tap rows by file name. Each
 * test follows the intent every screen starts with nextActivity() and builds the next screen from
 * it. Assertions read both the UI (titles, toasts, visibility) and backend.store(), which tests
 * also change partway through so that a token expires or a file vanishes.
 * sendScreenWithAClassChosen() is shared by the send tests and leaves the send screen ready but
 * not yet sent.
 */
package com.bralarex.vps.yunpan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.MakeHomeworkActivity;
import com.bralarex.vps.activity.YunpanDownloadActivity;
import com.bralarex.vps.yunpan.preview.PreviewPdfActivity;
import com.velvovik.library.data.FileData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.vudroid.core.DocumentView;

import java.io.File;
import java.nio.file.Files;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud drive, from the 我 tab. */
public class CloudDriveJobTest extends MeTabJobTest {

    /** Logs in, opens 我 → 云盘 (the cloud login) and returns the drive's first screen, its library listed. */
    private YunpanActivity openDrive() {
        YunpanActivity drive = Robolectric.buildActivity(YunpanActivity.class, openFromMeTab(R.id.yunpan_layout)).setup().get();
        // The list fills asynchronously from the backend, so the drive is returned only once at
        // least one row shows.
        waitFor(() -> files(drive).getAdapter().getCount() > 0);
        return drive;
    }

    static ListView files(Activity drive) {
        return drive.findViewById(R.id.lv_yunpan_fileList);
    }

    /** Clicks the view of the row showing the file of that name. */
    static void click(Activity drive, String name, int viewId) {
        ListView list = files(drive);
        // Rows are matched on FileData.getFilename() exactly, and the first row with that name
        // wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FileData) list.getAdapter().getItem(i)).getFilename().equals(name)) {
                // A fresh row view from the adapter carries the listeners the adapter binds, so
                // the click works without the list laying out its children.
                list.getAdapter().getView(i, null, list).findViewById(viewId).performClick();
                return;
            }
        }
        // Fails the test with the file name instead of silently clicking nothing.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void browsesALibraryAndPreviewsItsFiles() {
        YunpanActivity drive = openDrive();
        // The drive's first screen is titled with the library's name.
        assertEquals("教研资料库", ((TextView) drive.findViewById(R.id.tv_title_onefile)).getText().toString());
        click(drive, "教案", R.id.file_item_rl);
        // Opening a folder starts another YunpanActivity for it; the 教案 folder holds three files,
        // which is what the wait counts.
        YunpanActivity folder = Robolectric.buildActivity(YunpanActivity.class, nextActivity(drive)).setup().get();
        waitFor(() -> files(folder).getAdapter().getCount() == 3);

        click(folder, "第12讲讲义.txt", R.id.file_item_rl);
        PreviewActivity text = Robolectric.buildActivity(PreviewActivity.class, nextActivity(folder)).setup().get();
        // The text preview loads the file body asynchronously, so the wait is on its opening
        // words.
        waitFor(() -> ((TextView) text.findViewById(R.id.preview_text_tv)).getText().toString().startsWith("第12讲：一元一次方程"));

        click(folder, "第12讲板书.png", R.id.file_item_rl);
        Intent image = nextActivity(folder);
        // Only the target class is checked; the image screen just has to build without failing.
        assertEquals(ImagePreviewActivity.class.getName(), image.getComponent().getClassName());
        Robolectric.buildActivity(ImagePreviewActivity.class, image).setup().get();

        click(folder, "课堂录音.mp3", R.id.file_item_rl);
        PreviewOtherActivity other = Robolectric.buildActivity(PreviewOtherActivity.class, nextActivity(folder)).setup().get();
        // For a type with no built-in preview, the screen shows its choice of ways to open the
        // file once the file is ready.
        waitFor(() -> other.findViewById(R.id.ll_yunpan_open_type).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sendsAFileToAClass() {
        SendClassesActivity send = sendScreenWithAClassChosen();

        // The title bar's right button sends. The screen closes itself on success, and only then
        // are the toast and the stored post checked.
        send.findViewById(R.id.tv_title_rigth).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", lastToast());
        JSONObject post = backend.store().find("posts", "content", "请预习讲义");
        assertEquals("SX2601", post.getString("classCode"));
        JSONObject file = post.getJSONArray("yunpanData").getJSONObject(0);
        assertEquals("教案/第12讲讲义.txt", file.getString("fullPath"));
        // The post carries the file's drive path, its download path on the server and a share
        // link.
        assertTrue(file.getString("downloadPath").endsWith("upload/cloud/2.txt"));
        assertTrue(file.getString("url").contains("/1/link?code="));

        // a class page shows the post's file in the web preview, as ClassStatusListActivity opens it
        String[] path = post.getString("fileId").split("\\|");
        // Index 1 holds the link path and index 0 the file name.
        Intent web = new Intent(send, YunPanWebViewActivity.class).putExtra("linkPath", path[1]).putExtra("filename", path[0]);
        YunPanWebViewActivity page = Robolectric.buildActivity(YunPanWebViewActivity.class, web).setup().get();
        // The web view must load the same URL that the post stored.
        assertEquals(file.getString("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** 第12讲讲义.txt's send screen, from the drive's 教案 folder, with a note and the first class chosen. */
    private SendClassesActivity sendScreenWithAClassChosen() {
        YunpanActivity drive = openDrive();
        click(drive, "教案", R.id.file_item_rl);
        YunpanActivity folder = Robolectric.buildActivity(YunpanActivity.class, nextActivity(drive)).setup().get();
        waitFor(() -> files(folder).getAdapter().getCount() == 3);
        // The row's drop-down control leads to the send screen, unlike the row itself, which opens
        // a preview.
        click(folder, "第12讲讲义.txt", R.id.file_item_drop_down_control_discuss);
        SendClassesActivity send = Robolectric.buildActivity(SendClassesActivity.class, nextActivity(folder)).setup().get();
        ((EditText) send.findViewById(R.id.edit)).setText("请预习讲义");
        // Choosing classes opens a picker for a result, and that result is handed back by hand
        // further down because the two activities are built separately.
        send.findViewById(R.id.select_classes).performClick();
        Intent pick = nextActivity(send);
        SelectClassesActivity classes = Robolectric.buildActivity(SelectClassesActivity.class, pick).setup().get();
        StickyListHeadersListView list = classes.findViewById(R.id.list_class);
        // Two classes are seeded; clicking the first row chooses it.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).performClick();
        classes.findViewById(R.id.tv_title_rigth).performClick();
        // Delivers the picker's result to the send screen as onActivityResult with RESULT_OK,
        // matched to the request by the same intent.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        return send;
    }

    /** A file gone before the send: its link fails, the error shows and nothing is posted. */
    @Test
    public void reportsAFileGoneBeforeItIsSent() {
        SendClassesActivity send = sendScreenWithAClassChosen();

        // Removing the file after the send screen is ready makes the link fetch at send time fail.
        backend.store().remove("cloudFiles", "fullpath", "教案/第12讲讲义.txt");
        send.findViewById(R.id.tv_title_rigth).performClick();
        waitFor(() -> "文件不存在".equals(lastToast()));
        // No post is stored once the link has failed.
        assertNull(backend.store().find("posts", "content", "请预习讲义"));
    }

    /** The PDF viewer and the download screen, which nothing opens: opened with the extras they read. */
    @Test
    public void pdfViewerAndDownloadScreenOpen() throws Exception {
        login();
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.pdf");
        // A minimal header and end marker, enough for the viewer to build its document view.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        PreviewPdfActivity viewer = Robolectric.buildActivity(PreviewPdfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewPdfActivity.class).putExtra("filepath", pdf.getPath())).setup().get();
        // The viewer puts its DocumentView first in the cover layout.
        assertTrue(((ViewGroup) viewer.findViewById(R.id.ll_conver_view)).getChildAt(0) instanceof DocumentView);
        // Built with no intent, because this screen reads no extras.
        YunpanDownloadActivity download = Robolectric.buildActivity(YunpanDownloadActivity.class).setup().get();
        assertEquals(View.VISIBLE, download.findViewById(R.id.tv_download).getVisibility());
    }

    /** The homework editor's "cloud file" step: pick a file on the drive, it shows in the editor. */
    @Test
    public void attachesACloudFileToAHomework() {
        login();
        // The editor reads dateString, which is left empty here.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MakeHomeworkActivity.class).putExtra("dateString", "");
        ActivityController<MakeHomeworkActivity> editor = Robolectric.buildActivity(MakeHomeworkActivity.class, start).setup();
        editor.get().findViewById(R.id.tv_select_yunpan).performClick();
        YunpanActivity drive = Robolectric.buildActivity(YunpanActivity.class, nextActivity(editor.get())).setup().get();
        waitFor(() -> files(drive).getAdapter().getCount() > 0);
        click(drive, "教案", R.id.file_item_rl);
        YunpanActivity folder = Robolectric.buildActivity(YunpanActivity.class, nextActivity(drive)).setup().get();
        waitFor(() -> files(folder).getAdapter().getCount() == 3);
        // Ticks the row's checkbox instead of opening the file; tv_done then returns the selection
        // and finishes the folder screen.
        click(folder, "第12讲板书.png", R.id.checkbox);
        folder.findViewById(R.id.tv_done).performClick();
        assertTrue(folder.isFinishing());

        // The pause and resume let the editor refresh its name view with the chosen file.
        editor.pause().resume();
        assertEquals("第12讲板书.png", ((TextView) editor.get().findViewById(R.id.tv_yun_name)).getText().toString());
        // The editor then fetches the file's address; its reply must not reach the next test.
        waitFor(() -> ReflectionHelpers.getField(editor.get(), "urlData") != null);
    }

    /** The drive renews an expired token with its refresh token; a file gone meanwhile can't be sent. */
    @Test
    public void renewsAnExpiredTokenAndReportsAVanishedFile() {
        YunpanActivity drive = openDrive();
        JSONObject token = backend.store().list("cloudTokens").getJSONObject(0);
        String refresh = token.getString("refresh_token");
        // Only the access token is spoiled; the refresh token stays valid, so the next request has
        // to renew.
        token.put("access_token", "expired");
        click(drive, "教案", R.id.file_item_rl);
        YunpanActivity folder = Robolectric.buildActivity(YunpanActivity.class, nextActivity(drive)).setup().get();
        waitFor(() -> files(folder).getAdapter().getCount() == 3);
        // Renewal issues a new refresh token, so a changed value shows that the drive renewed
        // instead of failing.
        assertNotEquals(refresh, backend.store().list("cloudTokens").getJSONObject(0).getString("refresh_token"));

        backend.store().remove("cloudFiles", "fullpath", "教案/课堂录音.mp3");
        // The file is gone from the store but still listed; sending asks for its link first, and
        // that request brings up the error.
        click(folder, "课堂录音.mp3", R.id.file_item_drop_down_control_discuss);
        waitFor(() -> "文件不存在".equals(lastToast()));
    }
}
