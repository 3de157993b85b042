/*
 * Lists transfer records from NetManager cursors through one shared adapter, and opens a tapped
 * item's file when its status is finished. onCreate inflates the layout, and setupView loads the
 * download cursor first. Each show method sets its own empty-list message, registers its cursor as
 * a managed cursor, and either creates the adapter or swaps the new cursor into it. Finished
 * uploads open from their stored path or URI. Other finished items open by hash and name through
 * Util.openLocalFile, and failures appear as a toast.
 */
package com.velvovik.library.activitys;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.R;
import com.velvovik.library.adapter.TransManagerAdapter;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.exception.FileOperationException;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

public class TransManagerActivity extends BaseActionBarActivity implements
        AdapterView.OnItemClickListener {
    static final String LOG_TAG = TransManagerActivity.class.getSimpleName();
    private TransManagerAdapter mDownloadAdapter;
    private ListView mListView;
    private Menu mMenu;

    public static final int INTENT_TYPE_INVALID = -1;
    public static final int INTENT_TYPE_DOWNLOAD = 0;
    public static final int INTENT_TYPE_UPLOAD = 1;

    public static final String EXTRA_INTENT_TYPE = "intentType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_manager);
        setupView();
    }

    private void setupView() {
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        showDownload();
    }

    private void showDownload() {

        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.tip_dwonload_empty);
        // The empty view appears whenever the current cursor has no rows.
        mListView.setEmptyView(emptyView);

        Cursor c = NetManager.getDownloadCursor(this);
        // The activity manages the cursor across its lifecycle, until stopManagingCursor releases
        // it.
        startManagingCursor(c);
        if (mDownloadAdapter == null) {
            mDownloadAdapter = new TransManagerAdapter(this,
                    R.layout.download_item, c);
            mListView.setAdapter(mDownloadAdapter);
        } else {
            // The previous cursor is released from management before changeCursor swaps in the new
            // one, so only the current cursor stays tracked.
            stopManagingCursor(mDownloadAdapter.getCursor());
            mDownloadAdapter.changeCursor(c);
        }
    }

    private void showUpload() {
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.tip_upload_empty);
        mListView.setEmptyView(emptyView);

        Cursor c = NetManager.getUploadCursor(this);
        // Same cursor handover as showDownload, using the upload cursor.
        startManagingCursor(c);
        if (mDownloadAdapter == null) {
            mDownloadAdapter = new TransManagerAdapter(this,
                    R.layout.download_item, c);
            mListView.setAdapter(mDownloadAdapter);
        } else {
            stopManagingCursor(mDownloadAdapter.getCursor());
            mDownloadAdapter.changeCursor(c);
        }
    }

    private void showComplete() {
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.tip_compelete_empty);
        mListView.setEmptyView(emptyView);

        Cursor c = NetManager.getCompleteCursor(this);
        // Same cursor handover as showDownload, using the completed-items cursor.
        startManagingCursor(c);
        if (mDownloadAdapter == null) {
            mDownloadAdapter = new TransManagerAdapter(this,
                    R.layout.download_item, c);
            mListView.setAdapter(mDownloadAdapter);
        } else {
            stopManagingCursor(mDownloadAdapter.getCursor());
            mDownloadAdapter.changeCursor(c);
        }
    }

    /**
     * Asks for confirmation; only the positive button deletes all completed items through
     * NetManager.
     */
    private void clearAll() {
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.tip_clear_all));
        creater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                NetManager.deleteCompleteItemAll(TransManagerActivity.this);
            }
        });

        Dialog dialog = creater.create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The cursor is read from the adapter at click time, so it is whichever cursor the last
        // show method set.
        TransManagerAdapter adapter = (TransManagerAdapter) parent.getAdapter();
        Cursor cursor = adapter.getCursor();
        // If the position is outside the cursor's rows, moveToPosition returns false and the click
        // does nothing.
        if (cursor.moveToPosition(position)) {
            openCurrentDownload(cursor);
        }
    }

    private void openCurrentDownload(Cursor c) {
        // Only rows whose column 5 equals STATUS_FINISHED are opened; clicks on any other row are
        // ignored.
        int status = c.getInt(5);
        if (status == UIConstant.STATUS_FINISHED) {
            if (c.getInt(13) == UIConstant.TYPE_UPLOAD) {
                String filepath = c.getString(1);
                Uri uri = Uri.parse(filepath);
                // A value with no scheme is treated as a plain path. For example, "/x/a.jpg"
                // becomes a file URI if the file exists, and if it is missing nothing opens. A
                // value with a scheme is used as is.
                if (uri.getScheme() == null) {
                    File file = new File(filepath);
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                    } else {
                        return;
                    }
                }
                String mimeType = c.getString(4);
                Util.openFile(this, uri, mimeType);
            } else {
                // Non-upload rows are opened by the hash in column 7 and the name in column 6.
                String filehash = c.getString(7);
                String filename = c.getString(6);

                try {
                    Util.openLocalFile(this, filehash, filename, 0L);
                } catch (FileOperationException e) {
                    // A FileOperationException is shown to the user as a toast instead of
                    // propagating.
                    UtilDialog.showNormalToast(e.getErrorDescription());
                }
            }
        }
    }

}
