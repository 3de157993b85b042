/*
 * Previews a cloud file that has no inline viewer by showing its name, size and a type icon, then
 * opening it. It opens a local cache copy if one of the expected size exists, or otherwise
 * downloads the file on a worker thread into the cache and opens it once complete. The worker
 * posts progress, completion and error messages to mHandler, which updates the progress bar,
 * open-type view and failure view on the main thread. isStop, set by onDestroy, is read by the
 * download loop to stop writing. The download icon requests a share link and passes it on to
 * SendClassesActivity.
 */
package com.bralarex.vps.yunpan;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/***
 * 其他文件格式预览
 * 
 */
public class PreviewOtherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Optional URL from the intent; when it is non-null, downFile fetches it instead of the first
     * server-returned URL.
     */
    private String downloadUrl;

    private TextView mTV_fileName;
    private TextView mTv_fileSize;
    private ProgressBar mPB_progress;

    private ImageView mIv_imageView;

    private View mConvertErrorView;

    // 错误描述

    private TextView mTV_ErrorDescription;

    private Button mBtn_Retry;

    private FileData mFileData;

    // Action 分享

    private int mShareAction;

    /**
     * Held so the loading dialog can be given the running link request.
     */
    private AsyncTask mGetLinkTask;

    private ImageView iv_image_preview_close;

    private TextView tv_image_preview_title;

    /**
     * Set true by onDestroy or by a failed download; the download loop stops at its next buffer
     * once it sees it.
     */
    private boolean isStop;

    private View rl_open_file_fail;

    private View ll_yunpan_open_type;

    private TextView tv_yunpan_download_again;

    private boolean isGetPicFromYunPan;

    private boolean isFromCircleFriendActivity;

    private boolean isDirFromCircleFriend;

	/**
	 * When true, the activity finishes once the file is opened from the cache or a download
	 * completes.
	 */
	private boolean isFromPreviewAcitivty;

    /**
     * accessTokenType=110(预览下载)
     */
    private static final String LINK_AUTH_PREVIEW_DOWNLOAD = "110";
    /**
     * 类型为公开模式
     */
    private static final String LINK_PERMISSIONS_SCOPE_ALL = "0";
    /**
     * Codes for mHandler; MSG_UPDATE_PROGRESS carries a percentage in arg1.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_CONVERT_COMPLETE = 2;
    private static final int MSG_DOWNLOAD_ERROR = 3;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView();
        initializeView();
        initializeData();
    }

    /**
     * Intent extras are read before inflating, and initializeView depends on them, so this must
     * run first.
     */
    protected void setContentView() {
        Intent intent = getIntent();
        isGetPicFromYunPan = intent.getBooleanExtra("isGetPicFromYunPan", false);
        mFileData = (FileData) intent.getParcelableExtra("filedata");
	    isFromPreviewAcitivty = intent.getBooleanExtra("isFromPreviewAcitivty", false);
        downloadUrl = intent.getStringExtra("downloadUrl");
        isFromCircleFriendActivity = intent.getBooleanExtra("isFromCircleFriendActivity", false);
        isDirFromCircleFriend = intent.getBooleanExtra("isDirFromCircleFriend", false);
        setContentView(R.layout.activity_preview_other_file);
    }

    protected void initializeView() {
        // The title view lives inside the included header layout, so it is looked up through
        // R.id.include.
        tv_image_preview_title = (TextView) findViewById(R.id.include).findViewById(R.id.tv_image_preview_title);
        iv_image_preview_close = (ImageView) findViewById(R.id.iv_image_preview_close);
        iv_image_preview_close.setOnClickListener(this);

        mTV_fileName = (TextView) findViewById(R.id.preview_file_name_tv);
        mTv_fileSize = (TextView) findViewById(R.id.preview_file_size_tv);
        mIv_imageView = (ImageView) findViewById(R.id.preview_image_iv);
        mPB_progress = (ProgressBar) findViewById(R.id.preview_convert_progress_pb);
        mConvertErrorView = findViewById(R.id.preview_error_view);

        mTV_ErrorDescription = (TextView) findViewById(R.id.preview_error_description_tv);
        rl_open_file_fail = findViewById(R.id.rl_open_file_fail);
        ll_yunpan_open_type = findViewById(R.id.ll_yunpan_open_type);
        tv_yunpan_download_again = (TextView) findViewById(R.id.tv_yunpan_download_again);
        tv_yunpan_download_again.setOnClickListener(this);
        if(isFromCircleFriendActivity||isDirFromCircleFriend){
            findViewById(R.id.iv_image_preview_download).setVisibility(View.GONE);

        }

        // Without filedata the views keep their layout defaults, and initializeData starts
        // nothing.
        if (mFileData != null) {
            long filesize = mFileData.getFilesize();// 文件大小
            tv_image_preview_title.setText(mFileData.getFilename());
            mTV_fileName.setText(mFileData.getFilename());
            mTv_fileSize.setText(Util.formatFileSize(this, filesize));
            mIv_imageView.setImageResource(getBigExt());
        }

    }

    protected void initializeData() {
        if (mFileData != null) {
            openOtherFile(this,mFileData, 0);
        }
    }

    /**
     * Chooses an icon from the text after the last dot, lower-cased, checking the image, music and
     * video lists before the office and pdf types. For example, "Report.DOCX" gives "docx" and so
     * ic_doc_big, while "notes" or "file." give ic_other_big.
     */
    public int getBigExt() {

        String fileName = mFileData.getFilename();

        int dot = fileName.lastIndexOf(".");

        if (dot >= 0) {
            String type = fileName.substring(dot).toLowerCase().replace(".", "");
            if (type.length() > 0) {
                for (String img : UtilFile.IMG) {
                    if (type.equals(img)) {
                        return R.drawable.ic_img_big;
                    }
                }
                for (String music : UtilFile.MUSIC) {
                    if (type.equals(music)) {
                        return R.drawable.ic_music_big;
                    }
                }
                for (String video : UtilFile.VIDEO) {
                    if (type.equals(video)) {
                        return R.drawable.ic_video_big;
                    }
                }
                if (type.equals("ppt") || type.equals("pptx")) {
                    return R.drawable.ic_ppt_big;
                }
                if (type.equals("doc") || type.equals("docx")) {
                    return R.drawable.ic_doc_big;
                }
                if (type.equals("xls") || type.equals("xlsx")) {
                    return R.drawable.ic_xls_big;
                }
                if (type.equals("pdf")) {
                    return R.drawable.ic_pdf_big;
                }
            }
        }
        return R.drawable.ic_other_big;
    }

    /**
     * Built during field initialisation on the main thread, so messages posted by the download
     * thread run on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // The first progress message switches the bar from indeterminate to
                    // determinate.
                    mPB_progress.setIndeterminate(false);
                    mPB_progress.setProgress(msg.arg1);
                    break;
                case MSG_CONVERT_COMPLETE:
			// finish() does not return early, so the views below are still updated on the
			// finishing activity.
			if(isFromPreviewAcitivty){
				finish();
			}
                    mPB_progress.setVisibility(View.INVISIBLE);
                    ll_yunpan_open_type.setVisibility(View.VISIBLE);
                    break;
                case MSG_DOWNLOAD_ERROR:
                    // The progress bar is left as it was; only the failure view appears.
                    rl_open_file_fail.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    // handleTypeOpen: 0 opens the file, 1 sends it
    private void openOtherFile(final Context context, final FileData data,
                               final int handleTypeOpen) {
        // Clears a failure shown by an earlier attempt before retrying.
        if (rl_open_file_fail.getVisibility() == View.VISIBLE) {
            rl_open_file_fail.setVisibility(View.GONE);
        }
        // The hash and the name both form the cache path, so each must be a single path element;
        // otherwise the failure view is shown and nothing is read or written. Null passes this
        // check.
        if (!isSingleName(data.getFilehash()) || !isSingleName(data.getFilename())) {
            rl_open_file_fail.setVisibility(View.VISIBLE);
            return;
        }
        // Checked with the cache path and the expected file size; on a miss the file is
        // downloaded.
        if (SDUtil.isCacheFileExit(
                SDUtil.getCacheFilePath(data.getFilehash(), data.getFilename()),
                data.getFilesize())) {
            // In open mode the open-type view is revealed and the activity may finish before
            // opening; send mode only sends the file, and any other mode does nothing.
            if (handleTypeOpen == 0) {
                mPB_progress.setVisibility(View.INVISIBLE);
                ll_yunpan_open_type.setVisibility(View.VISIBLE);
			if(isFromPreviewAcitivty){
				finish();
			}
                Util.openLocalFile(context, SDUtil.getCacheFilePath(
                        data.getFilehash(), data.getFilename()),
                        data.getFilesize());
            } else if (handleTypeOpen == 1) {
                Util.send(context, SDUtil.getCacheFilePath(data.getFilehash(),
                        data.getFilename()));
            }
        } else {
            // Without a network nothing is downloaded; the failure view and the net_work message
            // are shown.
            if (!Util.isNetworkAvailableEx(this)) {
                rl_open_file_fail.setVisibility(View.VISIBLE);
                alert(getResources().getString(R.string.net_work));
            } else {
                downFile(data, new FileOpenListener() {
                    @Override
                    public void openFile() {
                        // openFile is called on the download thread, so opening or sending is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (handleTypeOpen == 0) {
                                    Util.openLocalFile(context, SDUtil
                                                    .getCacheFilePath(data.getFilehash(),
                                                                    data.getFilename()),
                                            data.getFilesize());
                                } else if (handleTypeOpen == 1) {
                                    Util.send(context, SDUtil
                                                    .getCacheFilePath(data.getFilehash(),
                                                            data.getFilename()));
                                }

                            }
                        });

                    }
                });

            }
        }
    }

    private void downFile(final FileData data, final FileOpenListener fileOpenListener) {
        final String hid = data.getHid();

        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpEngine httpEngine = HttpEngine.getInstance();
                // The URLs are fetched synchronously on this worker thread; when downloadUrl is
                // set, they are used only for the emptiness check.
                String[] openUrls = httpEngine.getDownloadFileUrlByPath(
                        data.getMountId(), data.getFullpath(), hid);

                HttpClient client = new DefaultHttpClient();
                HttpGet getRequest = null;
                if (openUrls.length <= 0 && downloadUrl == null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            alert(getResources().getString(R.string.file_deleted));
                            // Closes the preview after reporting that the file is gone.
                            finish();
                        }
                    });
                } else {
                    HttpResponse response = null;
                    if (downloadUrl != null) {
                        getRequest = new HttpGet(downloadUrl);
                    } else {
                        getRequest = new HttpGet(openUrls[0]);
                    }

                    try {
                        response = client.execute(getRequest);
                        // Any status other than 200 writes nothing and shows the download error.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            InputStream inputStream = null;
                            inputStream = response.getEntity().getContent();
                            long totalLength = response.getEntity()
                                            .getContentLength();
                            FileOutputStream outputStream = null;
                            // Writes to the cache file under WXConfig.CACHE_DIR plus the hash,
                            // with the file's name, replacing any earlier partial copy.
                            outputStream = new FileOutputStream(SDUtil.getCacheFile(
                                    WXConfig.CACHE_DIR + data.getFilehash(),
                                    data.getFilename()));
                            byte[] buffer = new byte[1024];
                            long byteNow = 0;
                            int charCount = -1;
                            while ((charCount = inputStream.read(buffer)) != -1) {
                                if (isStop) {
                                    break;
                                }
                                outputStream.write(buffer, 0, charCount);
                                byteNow += charCount;
                                Message msg = new Message();
                                msg.what = MSG_UPDATE_PROGRESS;
                                // The percentage is computed in float and truncated, so 300 of
                                // 1200 bytes gives 25. When the server sends no length,
                                // getContentLength is negative and the completion check below does
                                // not match.
                                msg.arg1 = (int) ((float) byteNow / totalLength * 100);
                                mHandler.sendMessage(msg);
                            }
                            // Completion is reported only when the bytes written equal the
                            // declared length; a stopped or short download has its partial file
                            // deleted instead.
                            if (byteNow == totalLength) {
                                Message msg = new Message();
                                msg.what = MSG_CONVERT_COMPLETE;
                                mHandler.sendMessage(msg);
                            } else {
                                Util.deleteFile(SDUtil.getCacheFilePath(mFileData.getFilehash(),
                                                mFileData.getFilename()));
                            }
                            if (isStop && byteNow != totalLength) {
                                Util.deleteFile(SDUtil.getCacheFilePath(mFileData.getFilehash(),
                                                mFileData.getFilename()));
                            }
                            outputStream.close();
                            // Called only when the download completed.
                            if (byteNow == totalLength) {
                                // The open callback runs after the stream is closed, so the opened
                                // file is complete on disk.
                                fileOpenListener.openFile();
                            }
                        } else {
                            // The body of a non-200 response is consumed before the error is
                            // reported.
                            if (response.getEntity() != null) {
                                response.getEntity().consumeContent();
                            }
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_ERROR;
                            mHandler.sendMessage(msg);
                        }

                    } catch (IOException e) {
                        // Every call of openOtherFile here passes mFileData, so deleting through
                        // mFileData removes the file this download was writing.
                        isStop = true;
                        Util.deleteFile(SDUtil.getCacheFilePath(mFileData.getFilehash(),
                                        mFileData.getFilename()));
                        Message msg = new Message();
                        msg.what = MSG_DOWNLOAD_ERROR;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * True for null or for a name that is its own last path element. For example, "a.pdf" passes,
     * while "x/y", "../a.pdf", "." and ".." fail.
     */
    private static boolean isSingleName(String name) {
        return name == null || (!".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name));
    }

    interface FileOpenListener {
        void openFile();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = null;
        switch (v.getId()) {
            // The retry restarts this activity with only filedata, so downloadUrl and the boolean
            // extras fall back to their defaults.
            case R.id.tv_yunpan_download_again:
                intent = new Intent(this, PreviewOtherActivity.class);
                intent.putExtra("filedata", mFileData);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_yunpan_open_type:
                // Open mode 0 uses the cache copy if it is present and downloads otherwise.
                openOtherFile(this,mFileData, 0);
                break;
            case R.id.iv_image_preview_close:
                finish();
                break;
            case R.id.iv_image_preview_download:
                getSendStudentLink(mFileData);
                break;

        }
    }

    /**
     * Asks for a public ("0") link with access type 110 (preview download) and shows the loading
     * dialog with that request. Reply action 118 is the send-to-class request, and error 1 means
     * no network. On code 200 it opens SendClassesActivity with the file and the link.
     */
    private void getSendStudentLink(final FileData fileData) {
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int action, Object data, int error) {
                // A network-off error is handled only for the link action, where it closes the
                // loading dialog; any other action is ignored.
                if (error == HttpEngine.ERRORID_NETDISCONNECT) {
                    if (action == YKHttpEngine.API_ID_FILE_LINK) {
                        UtilDialog.dismissLoadingDialog(PreviewOtherActivity.this);
                        alert(PreviewOtherActivity.this.getResources().getString(R.string.tip_net_is_not_available));
                    }
                    return;
                }

                if (action == YKHttpEngine.API_ID_FILE_LINK) {
                    //发送班级好友：0x76 = 118
                    UtilDialog.dismissLoadingDialog(PreviewOtherActivity.this);
                    if (data == null) {
                        alert(PreviewOtherActivity.this.getResources().getString(R.string.tip_connect_server_failed));
                        return;
                    }
                    ShareLinkData shareLinkData = (ShareLinkData) data;
                    // Codes other than 200 show the server's error message instead of opening the
                    // next screen.
                    if (shareLinkData.getCode() == 200) {
                        try {
                            String linkStr = shareLinkData.getLink();
                            Intent intent = new Intent(PreviewOtherActivity.this, SendClassesActivity.class);
                            intent.putExtra("filedata", fileData);
                            intent.putExtra("file_link", linkStr);
                            intent.putExtra("isGetPicFromYunPan",isGetPicFromYunPan);
                            startActivity(intent);
                        } catch (Exception e) {

                        }

                    } else {
                        alert(shareLinkData.getErrorMsg());
                    }
                }
            }
        }, mShareAction, fileData, "-1", LINK_AUTH_PREVIEW_DOWNLOAD, "", LINK_PERMISSIONS_SCOPE_ALL, "-1");
        // Without a network no request starts (null) and the answer has already come.
        if (mGetLinkTask != null) {
            UtilDialog.showDialogLoading(this,
                    getString(R.string.tip_is_getting_link),
                    mGetLinkTask);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The worker thread is not interrupted; it stops only after its current read returns and
        // then deletes its partial file.
        isStop = true;
    }
}
