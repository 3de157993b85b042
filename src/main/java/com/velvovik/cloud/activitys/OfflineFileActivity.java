/*
 * Shows every regular file found under the offline file folder, searched recursively, in a list;
 * tapping an image opens a gallery over all found images, and tapping anything else opens it with
 * the local file opener. onCreate shows a loading layout and starts a background task whose
 * listFiles fills the two shared lists on the worker thread while posting count updates to the
 * main-thread handler. When the walk ends, onPostExecute swaps in the list layout through bindView
 * unless the activity is finishing or destroyed. The isDestroyed flag, set in onDestroy, lets both
 * the walk and the post step stop early.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.LocalFileListAdapter;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.LocalFileData;
import com.velvovik.library.exception.FileOperationException;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;

public class OfflineFileActivity extends BaseActionBarActivity {
    /**
     * Message code the handler uses to refresh the running count of files found.
     */
    private static final int MSG_UPDATE_FIND_FILE_COUNT = 1;

    private ListView mLV;
    /**
     * Written on the main thread in onDestroy and polled by the background walk and by
     * onPostExecute, so closing the screen stops the scan.
     */
    private boolean isDestroyed;
    /**
     * Paths of every image file found, in walk order; the whole list goes to the gallery so it can
     * page through all offline images.
     */
    private ArrayList<String> mImageList;
    /**
     * One entry per regular file found; the adapter built in bindView is given this same list
     * instance.
     */
    private ArrayList<LocalFileData> mLocalFileDataList;
    private LocalFileListAdapter mLocalFileListAdapter;
    private ImageFetcher mImageFetcher;

    /**
     * Created during construction on the main thread, so its messages run there and may touch
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_FIND_FILE_COUNT:
                    // The label exists only in the loading layout; after bindView replaces the
                    // content view the lookup returns null and the update is skipped.
                    TextView tv = (TextView) findViewById(R.id.loading_view_progress_tv);
                    if (tv != null) {
                        tv.setVisibility(View.VISIBLE);
                        String format = getResources().getString(R.string.format_find_many_in_total);
                        // Reads the list size when the message runs, not when it was sent, so the
                        // label shows however many files had been added by then.
                        tv.setText(String.format(format, mLocalFileDataList.size()));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.offline_file);

        getSupportActionBar().show();

        // Both lists must exist before the task starts, since the worker appends to them.
        mLocalFileDataList = new ArrayList<LocalFileData>();
        mImageList = new ArrayList<String>();

        setContentView(R.layout.loading_view);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String path = Config.getOfflineFilePath();

                File fileDir = new File(path);
                listFiles(fileDir);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Skipped when the activity is gone, so no layout is set on a closing screen.
                if (isDestroyed || isFinishing()) {
                    return;
                }
                bindView();
            }
        }.execute();

        // Assigned after execute, yet bindView still sees it: onPostExecute is posted to the main
        // thread and cannot run until onCreate returns.
        mImageFetcher = getNewImageFetcher();
    }

    private void bindView() {
        // Replacing the layout removes the loading label, which ends the count updates shown on
        // screen.
        setContentView(R.layout.listview_layout_commen);
        mLV = (ListView) findViewById(R.id.list);
        TextView textView = (TextView) findViewById(R.id.empty);
        textView.setText(R.string.tip_no_cache_file);

        mLocalFileListAdapter = new LocalFileListAdapter(this, mLocalFileDataList, mLV,
                mImageFetcher);
        mLV.setAdapter(mLocalFileListAdapter);
        mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                LocalFileData data = (LocalFileData) parent.getItemAtPosition(position);
                // Images go to the gallery with the tapped path and the full image list; other
                // files go to Util.openLocalFile with path, name and size.
                if (UtilFile.isImageFile(data.getFilename())) {
                    Intent intent = new Intent(OfflineFileActivity.this, GalleryUrlActivity.class);
                    intent.putExtra("localFilePath", data.getFullpath());
                    intent.putExtra("pic_array_list", mImageList);
                    intent.putExtra("gallery_mode", 2);

                    startActivity(intent);
                } else {
                    try {
                        Util.openLocalFile(OfflineFileActivity.this, data.getFullpath(),
                                data.getFilename(), data.getFilesize());
                    } catch (FileOperationException e) {
                        // A failed open is reported as a toast with the exception's description
                        // instead of leaving the screen.
                        UtilDialog.showNormalToast(e.getErrorDescription());
                    }
                }
            }
        });
        mLV.setEmptyView(findViewById(R.id.empty_ll));
    }

    /**
     * Depth-first walk: regular files are appended in the order listFiles returns them and each
     * subdirectory is walked when met. Any exception ends that call silently, keeping whatever was
     * gathered. Example: a root holding a.jpg and sub/b.txt yields entries for a.jpg and b.txt and
     * one image path, a.jpg.
     */
    private void listFiles(File sdcard) {
        try {
            if (sdcard.isDirectory()) {
                File[] files = sdcard.listFiles();

                for (File f : files) {
                    // Checked per entry so a closed screen stops the scan quickly; an early return
                    // in a nested call ends only that level, but the parent hits the same check on
                    // its next entry.
                    if (isDestroyed || isFinishing()) {
                        return;
                    }
                    if (!f.isDirectory()) {
                        File file = new File(f.getAbsolutePath());
                        mLocalFileDataList.add(new LocalFileData(file.getName(), file.length(),
                                file.getPath(), file.isDirectory(), file.lastModified()));

                        String fileName = file.getName();
                        if (UtilFile.isImageFile(fileName)) {
                            mImageList.add(file.getPath());
                        }

                        // Removing before sending collapses pending updates, so the main queue
                        // holds at most one count message even when thousands of files are found.
                        mHandler.removeMessages(MSG_UPDATE_FIND_FILE_COUNT);
                        mHandler.sendEmptyMessage(MSG_UPDATE_FIND_FILE_COUNT);
                    } else {
                        listFiles(f);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the worker sees the flag as soon as possible.
        isDestroyed = true;

        super.onDestroy();
    }
}
