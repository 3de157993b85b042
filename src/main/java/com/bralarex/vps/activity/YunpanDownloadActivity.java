/*
 * Screen for downloading a cloud-drive file. onCreate sets the layout and then builds the title
 * bar, filling mFiledata with a fixed path, hash and mount ID and hooking the download text to
 * getUrl. Clicking it asks HttpEngine for the file's URLs by mount ID and hash. The listener keeps
 * the reply in urlData and logs its first URL, or shows a toast if no data came back.
 */
package com.bralarex.vps.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileUrlData;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 云盘文件下载
 */
public class YunpanDownloadActivity extends BaseActivity {
    /**
     * Handle to the running URL request, reassigned on each getUrl call.
     */
    private AsyncTask mFileUrlTask;
    /**
     * Holds the file the request describes; initTitle fills it before any click can call getUrl.
     */
    private FileData mFiledata = new FileData();
    private CommonTitleBar mTitleBar;

    private static AsyncTask mGetLinkTask;
    private FileUrlData urlData;
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_yunpan_download);
        initTitle();
    }

    @Bind(R.id.tv_download)
    TextView tvDownload;

    /**
     * tvDownload must already be bound when this runs, or setOnClickListener throws a
     * NullPointerException.
     */
    private void initTitle() {
        mTitleBar = new CommonTitleBar(this)
                .setMidTitle("下载")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        pullOutActivity();
                    }
                });
        //test
        String fullPath = "01.mp4";
        String fileHash = "4e6287ad80955976f0bfb64185163724ff5971c0";
        int mountId = 1252890;//挂载ID
        // The mount ID and file hash set here are the two values getUrl sends; the path is stored
        // but not sent.
        mFiledata.setFullpath(fullPath);
        mFiledata.setFilehash(fileHash);
        mFiledata.setMountId(mountId);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getUrl();
            }
        });
    }

    /**
     * Each click starts a new request and overwrites mFileUrlTask, so earlier requests are not
     * tracked.
     */
    private void getUrl() {
        // Util gets the current context before HttpEngine is called.
        Util.setContext(this);
        mFileUrlTask = HttpEngine.getInstance().getUrlByFileHash(mFiledata.getMountId(), mFiledata.getFilehash(), "",
                new HttpEngine.DataListener() {
                    @Override
                    public void onReceivedData(int method, Object object, int result) {
                        // A result of 1 returns early, with no toast and urlData unchanged.
                        if (result == 1) {
                            return;
                        }
                        // A null object with any other result is reported to the user as a failure
                        // to connect to the server.
                        if (object != null) {
                            urlData = (FileUrlData) object;
                            LogUtil.d("tag", "urlData===" + urlData.getUrls()[0]);
                        } else {
                            ToastUtil.getInstance().showMyToast("连接服务器失败！");
                        }
                    }
                }, this);
    }


}
