/*
 * onCreate reads the target library, folder and file kind from the intent; a background task then
 * walks Config.SDCARD_PATH recursively into mFileList, sorts it and gives it to a multiple-choice
 * list. Checking rows updates the title count and the enabled state of the upload item. upload
 * maps checked positions back to mFileList entries, registers each with
 * FileDataBaseManager.preUploadFile on another task, then refreshes FileFragment and closes.
 * isDestroyed lets both the walk and its completion stop once the screen is gone.
 */
package com.velvovik.cloud.activitys;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.LocalFileListAdapter;
import com.velvovik.cloud.fragmentitem.FileFragment;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.LocalFileData;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the device's files of one kind ("uploadType" 1 images, 2 videos, 3 audio, 4 documents,
 * 5 other files), newest first, and uploads those picked to folder "path" of library "mount_id".
 */
public class FileUploadActivity extends BaseActionBarActivity {

    /**
     * Filled only by the background walk before the adapter exists; list positions index it
     * directly, and upload relies on that.
     */
    private final ArrayList<LocalFileData> mFileList = new ArrayList<>();
    private ListView mLV;
    private int mMountId;
    private String mUploadPath;
    /**
     * Any value other than 1–4, including the default 5 when the extra is absent, selects the
     * catch-all kind.
     */
    private int mUploadType;
    /**
     * Set in onDestroy; checked for every file during the walk and before views are touched in
     * onPostExecute.
     */
    private boolean isDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_file_upload);
        setTitle(R.string.upload);
        // mount_id defaults to 0 and path to null when the extras are absent.
        mMountId = getIntent().getIntExtra("mount_id", 0);
        mUploadPath = getIntent().getStringExtra("path");
        mUploadType = getIntent().getIntExtra("uploadType", 5);

        mLV = (ListView) findViewById(R.id.file_upload_list);
        // Multiple choice lets the list keep track of checked positions itself, and upload reads
        // them back.
        mLV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Instrumentation hook that reports the click before the screen handles it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The title shows a running count, e.g. three checked rows append "(3)";
                // invalidating the menu reruns onPrepareOptionsMenu.
                setTitle(getString(R.string.upload) + "(" + mLV.getCheckedItemCount() + ")");
                supportInvalidateOptionsMenu();
            }
        });

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Walks the whole storage tree off the main thread while the progress bar shows.
                listFiles(new File(Config.SDCARD_PATH));
                Collections.sort(mFileList, new Comparator<LocalFileData>() {
                    @Override
                    public int compare(LocalFileData d1, LocalFileData d2) {
                        // Arguments are swapped to sort by last-modified time, newest first.
                        return Long.compare(d2.getFiledate(), d1.getFiledate());
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The activity may already be gone, and its views must not be touched then.
                if (isDestroyed) {
                    return;
                }
                findViewById(R.id.file_upload_loading_pb).setVisibility(View.GONE);
                mLV.setEmptyView(findViewById(R.id.file_upload_empty_tv));
                // The adapter is set only once the list is complete, so the empty view appears
                // only when nothing matched.
                mLV.setAdapter(new LocalFileListAdapter(FileUploadActivity.this, mFileList, mLV, null));
            }
        }.execute();
    }

    /**
     * Hidden files and folders are skipped.
     */
    private void listFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable paths or non-directories; such branches are
        // skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checked for each entry, so leaving the screen cuts a long walk short; entries
            // already collected stay.
            if (isDestroyed) {
                return;
            }
            // Dot-prefixed names are skipped, so hidden folders are never entered.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                listFiles(file);
            } else if (isOfUploadType(file.getName())) {
                mFileList.add(new LocalFileData(file.getName(), file.length(), file.getPath(), false, file.lastModified()));
            }
        }
    }

    private boolean isOfUploadType(String filename) {
        String ext = UtilFile.getExtension(filename);
        // All four tests are computed up front because kind 5 needs every one of them.
        boolean image = UtilFile.isImageFile(filename);
        boolean video = Arrays.asList(UtilFile.VIDEO).contains(ext);
        boolean audio = Arrays.asList(UtilFile.MUSIC).contains(ext);
        boolean document = UtilFile.isPreviewFile(filename);
        switch (mUploadType) {
            case 1:
                return image;
            case 2:
                return video;
            case 3:
                return audio;
            case 4:
                return document;
            default:
                // A file counts as "other" only when it fits none of the four kinds.
                return !image && !video && !audio && !document;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST is the item's id, matched again in onPrepareOptionsMenu and
        // onOptionsItemSelected.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.upload)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Upload is offered only while at least one file is picked.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(Menu.FIRST).setEnabled(mLV.getCheckedItemCount() > 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            // Instrumentation hooks wrap the upload call; true marks the item as handled.
            VdsAgent.onOptionsItemSelected(this, item);
            upload();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void upload() {
        final ArrayList<Uri> uris = new ArrayList<>();
        // The array can keep positions that were unchecked again with a value of false, so each
        // value is tested.
        SparseBooleanArray checked = mLV.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                // keyAt gives a list position, which matches an mFileList index because the
                // adapter was built from that list.
                uris.add(Uri.fromFile(new File(mFileList.get(checked.keyAt(i)).getFullpath())));
            }
        }
        // The loading dialog stays up until onPostExecute dismisses it.
        UtilDialog.showDialogLoading(this, getString(R.string.tip_is_preparing_for_uploading), false);
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int count = 0;
                for (Uri uri : uris) {
                    // Each file is registered separately, and only those preUploadFile accepts are
                    // counted, so the toast reports successes rather than picks.
                    if (FileDataBaseManager.getInstance().preUploadFile(FileUploadActivity.this, uri, mMountId,
                            mUploadPath, false, 0L, false)) {
                        count++;
                    }
                }
                return count;
            }

            @Override
            protected void onPostExecute(Integer count) {
                UtilDialog.dismissLoadingDialog(FileUploadActivity.this);
                // Called once, after the whole batch is registered, not once per file.
                FileDataBaseManager.getInstance().addUploadingFiles();
                UtilDialog.showNormalToast(String.format(getString(R.string.tip_upload_selected_file_list), count));
                // Refreshes the page FileFragment currently shows, reached through its static
                // instance, before this screen closes.
                FileFragment.getInstance().refreshCurrentPage();
                finish();
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // Set before super so that tasks still running see it.
        isDestroyed = true;
        super.onDestroy();
    }
}
