/*
 * Keeps the progress bars of list rows in step with the upload records in the transfer database by
 * polling once every PERIOD on the main looper. A row gets a task from createTimerTask; sync
 * starts or restarts that task and stop cancels it, and both do nothing for a row that has no task
 * yet. The shared pause flag lets the tasks keep rescheduling while skipping their work. When a
 * row's upload is finished, its task stops itself, marks the matching adapter items as synced and
 * refreshes the adapter.
 */
package com.velvovik.cloud.file;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.velvovik.cloud.R;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.UploadingItemData;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.UIConstant;

import java.util.HashMap;

/**
 * Keeps the progress bars of uploading rows up to date: every second, each row being synced
 * reads its latest upload (named by the bar's UploadingItemData tag) from the transfer list. Once
 * that upload is finished, the row's file counts as synced.
 */
public class ProgressSyncManager {
    /**
     * Polling interval in milliseconds between two updates of the same row.
     */
    private static final int PERIOD = 1000;

    private final BaseAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One runnable per row view, keyed by the view itself, so sync and stop for a row act on the
     * runnable created for it.
     */
    private final HashMap<View, Runnable> mTasks = new HashMap<View, Runnable>();
    private boolean mPauseAllWork;

    public ProgressSyncManager(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    /** Prepares the periodic update of a row view. */
    public void createTimerTask(final View rowView) {
        mTasks.put(rowView, new Runnable() {
            @Override
            public void run() {
                // Reposting first keeps the cycle alive even while paused; only removeCallbacks in
                // sync or stop ends it.
                mHandler.postDelayed(this, PERIOD);
                if (!mPauseAllWork) {
                    update(rowView);
                }
            }
        });
    }

    public void sync(View rowView) {
        Runnable task = mTasks.get(rowView);
        if (task != null) {
            // Removing before posting keeps at most one pending copy of the task, so repeated sync
            // calls do not start parallel loops for one row.
            mHandler.removeCallbacks(task);
            mHandler.post(task);
        }
    }

    public void stop(View rowView) {
        Runnable task = mTasks.get(rowView);
        if (task != null) {
            mHandler.removeCallbacks(task);
        }
    }

    /** While paused (e.g. a fling), the bars are left as they are. */
    public void setPauseAllWork(boolean pause) {
        mPauseAllWork = pause;
    }

    private void update(View rowView) {
        // The bar is looked for in the row first and then in its parent, for rows that do not
        // contain it themselves.
        View found = rowView.findViewById(R.id.file_item_progress_pb);
        if (found == null && rowView.getParent() instanceof View) {
            found = ((View) rowView.getParent()).findViewById(R.id.file_item_progress_pb);
        }
        ProgressBar bar = (ProgressBar) found;
        // A row without a tagged bar is skipped but keeps polling.
        if (bar == null || !(bar.getTag() instanceof UploadingItemData)) {
            return;
        }
        UploadingItemData item = (UploadingItemData) bar.getTag();
        Cursor cursor = NetManager.getUploadItemCursor(rowView.getContext(), item.getFullpath(), item.getMountId());
        try {
            // No upload record yet: nothing to show, and the next tick tries again.
            if (!cursor.moveToFirst()) {
                return;
            }
            if (cursor.getInt(cursor.getColumnIndex(DatabaseColumns.NetColumns.STATUS)) != UIConstant.STATUS_FINISHED) {
                long total = cursor.getLong(cursor.getColumnIndex(DatabaseColumns.NetColumns.TOTAL));
                long current = cursor.getLong(cursor.getColumnIndex(DatabaseColumns.NetColumns.CURRENT));
                // The bar is indeterminate until both counts are positive; for example current 512
                // and total 2048 give 512*100/2048 = 25 percent, computed in long, with the total
                // > 0 test avoiding division by zero.
                bar.setIndeterminate(total <= 0 || current <= 0);
                bar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
                return;
            }
        } finally {
            cursor.close();
        }
        // Reached only for a finished upload, so the task stops polling this row.
        stop(rowView);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Object object = mAdapter.getItem(i);
            // Every item with the same mount id and full path is marked SYNCED, duplicates
            // included.
            if (object instanceof FileData && ((FileData) object).getMountId() == item.getMountId()
                    && item.getFullpath().equals(((FileData) object).getFullpath())) {
                ((FileData) object).setState(DatabaseColumns.SyncStatus.SYNCED.ordinal());
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
