/*
 * Shows a cloud-disk file. onCreate reads the FileData and the read flag from the intent and
 * refuses files that may not be previewed or whose hash or name is not a bare name. Otherwise it
 * either shows the cached copy or downloads it first. download asks HttpEngine for an address on a
 * worker thread and hands the result to the UI thread; the async download then drives the progress
 * bar and ends in show or fail. show puts a txt file's text on screen and passes any other file to
 * a local app, closing this screen.
 */
package com.bralarex.vps.yunpan;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import java.io.File;

/**
 * 文档预览：把云盘文件下载到缓存（已缓存则直接用），txt 显示文本，
 * 其他文档在有读取权限（"file_read"）时交给本机应用打开。
 */
public class PreviewActivity extends BaseActivity {

    private FileData mFileData;
    private boolean mCanRead;
    private String mExt;
    private String mPath;
    private ProgressBar mProgressPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_preview);
        mFileData = getIntent().getParcelableExtra("filedata");
        // A missing extra counts as readable, so only an explicit false limits preview to txt
        // files.
        mCanRead = getIntent().getBooleanExtra("file_read", true);
        new CommonTitleBar(this).setMidTitle(mFileData.getFilename()).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                });
        mProgressPb = (ProgressBar) findViewById(R.id.preview_progress_pb);
        mExt = UtilFile.getExtension(mFileData.getFilename());
        // The hash and the name become parts of the cache path, so only bare names pass.
        if (!mCanRead && !"txt".equals(mExt)
                || !isSingleName(mFileData.getFilehash()) || !isSingleName(mFileData.getFilename())) {
            alert(getString(R.string.unsupported_to_preview));
            finish();
            return;
        }
        mPath = SDUtil.getCacheFilePath(mFileData.getFilehash(), mFileData.getFilename());
        // Both the cache path and the expected size go to the check; when it fails, the file is
        // downloaded to that same path.
        if (SDUtil.isCacheFileExit(mPath, mFileData.getFilesize())) {
            show();
        } else {
            download();
        }
    }

    private static boolean isSingleName(String name) {
        // Null passes. A name with a separator such as "a/b" fails because getName returns "b",
        // and "." and ".." are refused outright because getName keeps them unchanged.
        return name == null || !".".equals(name) && !"..".equals(name) && new File(name).getName().equals(name);
    }

    /** The file's address is asked for off the main thread; the engine then downloads it. */
    private void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call waits on the network, hence the worker thread; its answer is handled
                // back on the UI thread.
                final String[] urls = HttpEngine.getInstance().getDownloadFileUrlByPath(
                        mFileData.getMountId(), mFileData.getFullpath(), mFileData.getHid());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null is read as a network failure and an empty array as a file no longer
                        // on the disk; only the first address is used.
                        if (urls == null || urls.length == 0) {
                            fail(urls == null ? R.string.net_work : R.string.file_deleted);
                            return;
                        }
                        HttpEngine.getInstance().downloadFileAsync(urls[0], mPath, new HttpEngine.DownloadListener() {
                            @Override
                            public void onFileDownload(boolean success, int errorId) {
                                if (success) {
                                    show();
                                } else {
                                    fail(R.string.net_work);
                                }
                            }

                            @Override
                            public void onProgress(int process) {
                                mProgressPb.setProgress(process);
                            }
                        }, mFileData.getFilesize());
                    }
                });
            }
        }).start();
    }

    /**
     * Every failure shows its message and closes the screen.
     */
    private void fail(int messageId) {
        alert(getString(messageId));
        finish();
    }

    private void show() {
        // The download can end after the user has left; a finishing activity then leaves its views
        // alone.
        if (isFinishing()) {
            return;
        }
        mProgressPb.setVisibility(View.GONE);
        if ("txt".equals(mExt)) {
            ((TextView) findViewById(R.id.preview_text_tv)).setText(UtilFile.readFileData(mPath, "UTF-8"));
            return;
        }
        // Other types leave this screen once the file is handed to a local app; a txt file returns
        // above and stays open.
        Util.openLocalFile(this, mPath, mFileData.getFilesize());
        finish();
    }
}
