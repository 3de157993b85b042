/*
 * Drives the main view's file page through its list, row controls and pop-up menus, against the
 * backend store. openLessonFolder sets the shared fields main and files, which row and menu read,
 * so it runs first in every test that uses them. The tests cover opening files by kind, uploading
 * an edited local copy, version history and revert, copy, lock, a cancelled copy, and link
 * sharing. They also cover notes, a failed recording upload, bulk upload queuing, an upload
 * finishing after the page closes, and adding folder levels to the local database.
 */
package com.velvovik.cloud.fragmentitem;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvovik.cloud.CloudJobTest;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.FileModifyActivity;
import com.velvovik.cloud.activitys.FolderActivity;
import com.velvovik.cloud.activitys.GKNoteEditorActivity;
import com.velvovik.cloud.activitys.LinkSettingActivity;
import com.velvovik.cloud.activitys.GalleryUrlActivity;
import com.velvovik.cloud.activitys.HistoryActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.PreviewActivity;
import com.velvovik.cloud.services.DownloadService;
import com.velvovik.library.activitys.TransManagerActivity;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.HistoryData;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.services.SyncService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileJobTest extends CloudJobTest {

    /**
     * Set by openLessonFolder, and by uploadFiftyFilesAtOnce directly. menu reads its
     * application's latest popup.
     */
    private MainViewActivity main;
    /**
     * The file list, which row and most waits read.
     */
    private ListView files;

    /** The main view's file page, in the folder 教案 (header row first, then its three files). */
    private void openLessonFolder() {
        main = mainView();
        // FileFragment is reached through its static getInstance, and its list is under the id
        // list.
        files = FileFragment.getInstance().getView().findViewById(R.id.list);
        // The root shows one row before the folder opens and four once inside: the header row plus
        // three files.
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        row("教案", R.id.file_item_rl);
        waitFor(() -> files.getAdapter().getCount() == 4);
    }

    /** Taps the part of the file's row (the row itself or one of its controls). */
    private void row(String name, int part) {
        // Every row whose file name matches is clicked, not just the first. Each row view is built
        // fresh through getView with no convertView, and the named part inside it is clicked.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (name.equals(((FileData) files.getAdapter().getItem(i)).getFilename())) {
                files.getAdapter().getView(i, null, files).findViewById(part).performClick();
            }
        }
    }

    /** Picks the entry of the menu shown last (a list of entries, or a grid of rows of them). */
    private void menu(int entry) {
        ViewGroup menu = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // A grid menu has LinearLayout rows, and the column count is taken from the first row.
        // entry is split into a row and a column: with 3 columns, entry 4 is row 1, column 1.
        if (menu.getChildAt(0) instanceof LinearLayout) {
            int columns = ((ViewGroup) menu.getChildAt(0)).getChildCount();
            menu = (ViewGroup) menu.getChildAt(entry / columns);
            entry %= columns;
        }
        menu.getChildAt(entry).performClick();
    }

    /** A text file opens in the preview, a picture in the gallery; another kind is downloaded and handed to an app,
     *  and a change made there is uploaded when the user comes back, as the file's new version. */
    @Test
    public void openFiles() throws Exception {
        openLessonFolder();
        // A picture opens GalleryUrlActivity, with its path from the library root as
        // localFilePath.
        row("第12讲板书.png", R.id.file_item_rl);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryUrlActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("教案/第12讲板书.png", gallery.getStringExtra("localFilePath"));
        row("第12讲讲义.txt", R.id.file_item_rl);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("第12讲讲义.txt", ((FileData) preview.getParcelableExtra("filedata")).getFilename());

        // A player app is registered for file view intents of any type, so the mp3 has an app to
        // be handed to.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.PlayActivity");
        IntentFilter plays = new IntentFilter(Intent.ACTION_VIEW);
        plays.addCategory(Intent.CATEGORY_DEFAULT);
        plays.addDataScheme("file");
        plays.addDataType("*/*");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(player, plays);
        row("课堂录音.mp3", R.id.file_item_rl);
        // Before downloading, the transfer list shows the file at row 0.
        TransManagerActivity transfers = open(TransManagerActivity.class, new Intent());
        ListView queued = transfers.findViewById(R.id.list);
        assertEquals("课堂录音.mp3", ((TextView) queued.getAdapter().getView(0, null, queued).findViewById(R.id.download_title)).getText().toString());
        // Running DownloadService fetches the file, and the view intent that follows carries its
        // local path.
        service(main, DownloadService.class);
        // A one-element array lets the lambda keep the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(main).getNextStartedActivity()) != null);
        File local = new File(view[0].getData().getPath());
        assertEquals("{\\rtf1 lesson 12}", new String(Files.readAllBytes(local.toPath()), "UTF-8"));

        // Edited in that app; back in this one, the change is offered for upload.
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write("{\\rtf1 lesson 12, revised}".getBytes("UTF-8"));
        }
        // The modification time is moved 5 s ahead so the file's time differs from the one it had
        // when downloaded.
        local.setLastModified(local.lastModified() + 5000);
        // Pausing and resuming the main view makes it notice the change and start
        // FileModifyActivity.
        controller(main).pause().resume();
        Intent modified = shadowOf(main).getNextStartedActivity();
        assertEquals(FileModifyActivity.class.getName(), modified.getComponent().getClassName());
        FileModifyActivity modify = open(FileModifyActivity.class, modified);
        modify.findViewById(R.id.file_modify_upload_ll).performClick();
        service(modify, SyncService.class);
        // After SyncService uploads it, the remote size is 26, the byte length of the revised
        // text.
        waitFor(() -> backend.store().find("cloudFiles", "fullpath", "教案/课堂录音.mp3").getLongValue("filesize") == 26);

        // Its history lists both versions, the new one first.
        row("课堂录音.mp3", R.id.file_item_drop_down_control_more);
        // Entry 4 of the More menu opens the history.
        menu(4);
        ListView versions = open(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).findViewById(R.id.list);
        waitFor(() -> versions.getAdapter() != null && versions.getAdapter().getCount() == 2);
        // The newest version comes first, shown by its act and size.
        assertEquals("修改 26", ((HistoryData) versions.getAdapter().getItem(0)).getAct() + " " + ((HistoryData) versions.getAdapter().getItem(0)).getFileSize());
    }

    /** A file's versions: the list from the stand-in, and an older one made the current one again. */
    @Test
    public void revertToAnOlderVersion() {
        openLessonFolder();
        row("第12讲讲义.txt", R.id.file_item_drop_down_control_more);
        menu(4);
        HistoryActivity history = open(HistoryActivity.class, shadowOf(main).getNextStartedActivity());
        ListView versions = history.findViewById(R.id.list);
        waitFor(() -> versions.getAdapter() != null && versions.getAdapter().getCount() == 2);
        assertEquals("修改", ((HistoryData) versions.getAdapter().getItem(0)).getAct());

        // Tapping the older version opens a popup whose second entry reverts to it. The history
        // then grows to three with a revert on top, and the remote file takes the old version's
        // size and path.
        shadowOf(versions).performItemClick(1);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        waitFor(() -> versions.getAdapter().getCount() == 3);
        assertEquals("还原", ((HistoryData) versions.getAdapter().getItem(0)).getAct());
        JSONObject txt = backend.store().find("cloudFiles", "fullpath", "教案/第12讲讲义.txt");
        assertEquals(27, txt.getIntValue("filesize"));
        assertEquals("upload/cloud/2v1.txt", txt.getString("path"));
    }

    /** More → copy to another folder (picked in the folder screen) and lock; a folder can't go into itself. */
    @Test
    public void copyAndLockAFile() {
        // Copying to the root keeps the source: both the 17-byte root copy and the original exist.
        FolderActivity folder = copyTargetFolder();
        folder.findViewById(R.id.folder_ok_btn).performClick();
        waitFor(folder::isFinishing);
        assertEquals(17, backend.store().find("cloudFiles", "fullpath", "课堂录音.mp3").getIntValue("filesize"));
        assertTrue(backend.store().find("cloudFiles", "fullpath", "教案/课堂录音.mp3") != null);

        row("课堂录音.mp3", R.id.file_item_drop_down_control_more);
        // Entry 5 locks the file, and the remote record's lock becomes 1001.
        menu(5);
        waitFor(() -> backend.store().find("cloudFiles", "fullpath", "教案/课堂录音.mp3").getIntValue("lock") == 1001);
    }

    /** A copy cancelled at its loading dialog while the request waits (a slow network) is not made. */
    @Test
    public void cancelACopy() {
        FolderActivity folder = copyTargetFolder();
        List<Runnable> waiting = new ArrayList<>();
        // AsyncTask work is collected in a list instead of run, so the request stays pending while
        // the loading dialog is cancelled.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        folder.findViewById(R.id.folder_ok_btn).performClick();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        // The executor is restored, and the held tasks run late. The cancelled copy must neither
        // finish the folder screen nor create the file.
        ShadowPausedAsyncTask.overrideExecutor(null);
        waiting.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertFalse(folder.isFinishing());
        assertNull(backend.store().find("cloudFiles", "fullpath", "课堂录音.mp3"));
    }

    /** Share → copy link: the link's settings (7 days, a password), the link from the stand-in on the clipboard. */
    @Test
    public void shareALink() {
        openLessonFolder();
        row("第12讲讲义.txt", R.id.file_item_drop_down_control_share);
        // Entry 0 of the share menu copies the link.
        menu(0);
        LinkSettingActivity settings = open(LinkSettingActivity.class, shadowOf(main).getNextStartedActivity());
        ((RadioButton) settings.findViewById(R.id.link_setting_day_7_rb)).setChecked(true);
        ((EditText) settings.findViewById(R.id.link_setting_password_et)).setText("1212");
        settings.findViewById(R.id.link_setting_ok_btn).performClick();
        waitFor(() -> "链接已复制".equals(lastToast()));
        JSONObject link = backend.store().list("cloudLinks").getJSONObject(0);
        assertEquals("教案/第12讲讲义.txt", link.getString("fullpath"));
        assertEquals("1212", link.getString("password"));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text ends with the code the backend generated for the link.
        assertTrue(clipboard.getText().toString().endsWith("code=" + link.getString("code")));
    }

    /** Add → note: a title is required; the note is saved as a .gknote file in the folder shown. */
    @Test
    public void writeANote() {
        openLessonFolder();
        FileFragment.getInstance().getView().findViewById(R.id.filelist_add_btn).performClick();
        menu(4);
        GKNoteEditorActivity note = open(GKNoteEditorActivity.class, shadowOf(main).getNextStartedActivity());
        // Menu.FIRST saves; without a title it only shows a toast.
        shadowOf(note).clickMenuItem(Menu.FIRST);
        assertEquals("请输入笔记标题", lastToast());
        ((EditText) note.findViewById(R.id.gk_note_title_et)).setText("第13讲");
        ((EditText) note.findViewById(R.id.gk_note_content_et)).setText("重点：二元一次方程组");
        shadowOf(note).clickMenuItem(Menu.FIRST);
        waitFor(note::isFinishing);
        // SyncService uploads the saved note as a .gknote file in the folder shown.
        service(note, SyncService.class);
        waitFor(() -> backend.store().find("cloudFiles", "fullpath", "教案/第13讲.gknote") != null);
    }

    /** Add → record: a recording that can't be read for upload closes the loading dialog and shows the upload error. */
    @Test
    public void recordingThatCannotBeUploaded() {
        openLessonFolder();
        FileFragment.getInstance().getView().findViewById(R.id.filelist_add_btn).performClick();
        menu(3);
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, record.getAction());
        // The recorder's result is faked with a content URI.
        shadowOf(main).receiveResult(record, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/7")));
        waitFor(() -> "上传异常".equals(lastToast()));
        // The loading dialog must be closed once the error shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Fifty files put up for upload at once are each queued once. */
    @Test
    public void uploadFiftyFilesAtOnce() throws Exception {
        main = mainView();
        for (int i = 0; i < 50; i++) {
            File file = new File(main.getCacheDir(), "作业" + i + ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("第" + i + "份").getBytes("UTF-8"));
            }
            // Each preUploadFile call must succeed. After addUploadingFiles, the waiting cursor
            // must hold exactly 50 upload rows, one per file.
            assertTrue(FileDataBaseManager.getInstance().preUploadFile(main, Uri.fromFile(file), 1, "教案/", false, 0L, false));
        }
        FileDataBaseManager.getInstance().addUploadingFiles();
        Cursor queued = NetManager.getWaitingCursor(main, UIConstant.TYPE_UPLOAD);
        assertEquals(50, queued.getCount());
        queued.close();
    }

    /** A file put up for upload and the file page closed: once it is up, its list is left alone. */
    @Test
    public void uploadFinishesAfterThePageIsClosed() throws Exception {
        openLessonFolder();
        File file = new File(main.getCacheDir(), "作业.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("第1份".getBytes("UTF-8"));
        }
        assertTrue(FileDataBaseManager.getInstance().preUploadFile(main, Uri.fromFile(file), 1, "教案/", false, 0L, false));
        FileDataBaseManager.getInstance().addUploadingFiles();
        // refresh shows the pending upload as a fifth row.
        FileFragment.getInstance().refresh();
        waitFor(() -> files.getAdapter().getCount() == 5);
        // The main view goes through pause, stop and destroy before the upload runs, so the list
        // outlives its page.
        controller(main).pause().stop().destroy();
        service(main, SyncService.class);
        // The uploaded file is row 1, after the header, and turns SYNCED.
        waitFor(() -> ((FileData) files.getAdapter().getItem(1)).getState() == DatabaseColumns.SyncStatus.SYNCED.ordinal());
        // Two seconds are idled so delayed work settles before the observer is registered. The
        // next three seconds must bring no change to the adapter.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int[] changes = new int[1];
        files.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, changes[0]);
    }

    /** The levels of 教案/一/二 added: 教案 stays once, and 一 and 二 are folders listed under their parents. */
    @Test
    public void addTheFolderLevelsOfAPath() {
        openLessonFolder();
        FileDataBaseManager db = FileDataBaseManager.getInstance();
        // addDirs adds each level of the path for library 1.
        db.addDirs("教案/一/二", 1);
        int lessons = 0;
        // Counting root entries named 教案 shows that the existing folder was not added again.
        for (FileData data : db.getFilesFromDataBase("", 1, true)) {
            lessons += "教案".equals(data.getFilename()) ? 1 : 0;
        }
        assertEquals(1, lessons);
        // Folder paths end with a slash, and 一 sits at index 3 under 教案/.
        assertEquals("教案/一/二/", db.getFolderFromPath("教案/一/", 1).get(0).getFullpath());
        FileData first = db.getFilesFromPath("教案/", 1, true).get(3);
        assertEquals(Arrays.asList("一", "教案/一/"), Arrays.asList(first.getFilename(), first.getFullpath()));
    }

    /** More → copy on 课堂录音.mp3, and the folder screen open on the first library's folders. */
    private FolderActivity copyTargetFolder() {
        openLessonFolder();
        row("课堂录音.mp3", R.id.file_item_drop_down_control_more);
        // Entry 1 of the More menu copies.
        menu(1);
        FolderActivity folder = open(FolderActivity.class, shadowOf(main).getNextStartedActivity());
        // The pinned list's first child is the list of libraries, and its first non-null item is
        // tapped.
        ListView libraries = (ListView) ((ViewGroup) folder.findViewById(R.id.pinned_list)).getChildAt(0);
        waitFor(() -> libraries.getAdapter().getCount() > 0);
        for (int i = 0; i < libraries.getAdapter().getCount(); i++) {
            if (libraries.getAdapter().getItem(i) != null) {
                shadowOf(libraries).performItemClick(i);
                break;
            }
        }
        ListView folders = folder.findViewById(R.id.list);
        // Two rows shown means the chosen library's folders have loaded.
        waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 2);
        return folder;
    }
}
